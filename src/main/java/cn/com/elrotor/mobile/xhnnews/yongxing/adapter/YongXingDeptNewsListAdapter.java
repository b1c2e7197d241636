/*
 * Binds each department news item to a plain news row. BaseQuickAdapter calls convert once for
 * each bound row; it loads the item's pic into the picture view and shows its title.
 */
package cn.com.elrotor.mobile.xhnnews.yongxing.adapter;

import android.widget.ImageView;

import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.yongxing.bean.YongXingDeptNewsListPackage;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class YongXingDeptNewsListAdapter extends BaseQuickAdapter<YongXingDeptNewsListPackage.DataBeanX.DataBean, BaseViewHolder> {
    public YongXingDeptNewsListAdapter(int layoutResId, List<YongXingDeptNewsListPackage.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YongXingDeptNewsListPackage.DataBeanX.DataBean item) {

        // The layout given to the constructor must contain news_list_normal_img, an ImageView, and
        // news_list_normal_title; only pic is used here, not BigPic or ypic.
        CommonTools.loadImageWithoutCenterCrop(mContext, item.getPic(), (ImageView) helper.getView(R.id.news_list_normal_img), R.mipmap.default_pic, R.mipmap.default_pic);
        helper.setText(R.id.news_list_normal_title, item.getTitle());
    }
}
