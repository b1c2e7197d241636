/*
 * Binds home-list rows. Each row gets a tag icon chosen by exact title match, hidden when the
 * title has no icon. The abstract is split into its first character and the remainder across two
 * text views, and the row image is loaded with a default placeholder.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.adapter;

import android.widget.ImageView;

import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.xiangying.db.XY_home_item;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 相应首页列表adapter
 */

public class XiangYingRvAdapter extends BaseQuickAdapter<XY_home_item, BaseViewHolder> {

    public XiangYingRvAdapter(int layoutResId, List<XY_home_item> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, XY_home_item item) {

        // -1 means the title has no icon, so the tag view is hidden; in this helper, `setGone(id,
        // true)` shows the view.
        if (getTagIcon(item.getTitle()) != -1) {
            helper.setGone(R.id.fragment_xiangying_tag, true);
            helper.setBackgroundRes(R.id.fragment_xiangying_tag, getTagIcon(item.getTitle()));
        } else {
            helper.setGone(R.id.fragment_xiangying_tag, false);
        }

        String absContent = item.getAbsContent();

        // For "abcd", the first view gets "a" and the second gets "bcd". A one-character or empty
        // abstract leaves the first view empty and puts the whole text in the second. A null
        // abstract throws here.
        if (absContent.length() >= 2) {
            helper.setText(R.id.fragment_xiangying_item_abs0, absContent.substring(0, 1));
            helper.setText(R.id.fragment_xiangying_item_abs1, absContent.substring(1, absContent.length()));
        } else {
            helper.setText(R.id.fragment_xiangying_item_abs0, "");
            helper.setText(R.id.fragment_xiangying_item_abs1, absContent);
        }
        CommonTools.loadImage(mContext, item.getPicUrl(), (ImageView) helper.getView(R.id.fragment_xiangying_item_img), R.mipmap.default_pic_bigimg, R.mipmap.default_pic_bigimg);
    }

    private int getTagIcon(String title) {
        // A String switch throws on a null title, and matching is exact, so any other title falls
        // to -1.
        switch (title) {
            case "推荐":
                return R.mipmap.icon_xiangying_tuijan;
            case "美女":
                return R.mipmap.icon_xiangying_meinv;
            case "漫谈":
                return R.mipmap.icon_xiangying_mantan;
            case "资讯":
                return R.mipmap.icon_xiangying_zixun;
            case "故事":
                return R.mipmap.icon_xiangying_gushi;
            case "秀图":
                return R.mipmap.icon_xiangying_xiutu;
            default:
                return -1;
        }
    }
}
