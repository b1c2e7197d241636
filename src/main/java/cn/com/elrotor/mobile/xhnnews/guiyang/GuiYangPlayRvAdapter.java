/*
 * Binds each NewsMenu to a list item: the title is split into its first character and the
 * remainder across two text views, and the item picture is loaded into the image view.
 */
package cn.com.elrotor.mobile.xhnnews.guiyang;

import android.widget.ImageView;

import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.newslist.db.NewsMenu;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GuiYangPlayRvAdapter extends BaseQuickAdapter<NewsMenu, BaseViewHolder> {

    public GuiYangPlayRvAdapter(int layoutResId, List<NewsMenu> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsMenu item) {
        String title = item.Title;
        // For "News", the first view gets "N" and the second gets "ews". For a title of zero or
        // one character, the first view is cleared and the whole title goes to the second.
        if (title.length() >= 2) {
            helper.setText(R.id.fragment_xiangying_item_abs0, title.substring(0, 1));
            helper.setText(R.id.fragment_xiangying_item_abs1, title.substring(1, title.length()));
        } else {
            helper.setText(R.id.fragment_xiangying_item_abs0, "");
            helper.setText(R.id.fragment_xiangying_item_abs1, title);
        }
        // The same default image is passed for both fallback drawable arguments.
        CommonTools.loadImage(mContext, item.pic, (ImageView) helper.getView(R.id.fragment_xiangying_item_img), R.mipmap.default_pic_bigimg, R.mipmap.default_pic_bigimg);
    }
}
