/*
 * Binds each department entry to a row built from the caller's layout. BaseQuickAdapter calls
 * convert once for each bound row; it loads gov_pic into the picture view and shows gov_name as
 * the title.
 */
package cn.com.elrotor.mobile.xhnnews.yongxing.adapter;

import android.widget.ImageView;

import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.yongxing.bean.YongXingDeptPackage;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class YongXingDeptListAdapter extends BaseQuickAdapter<YongXingDeptPackage.DataBean, BaseViewHolder> {
    public YongXingDeptListAdapter(int layoutResId, List<YongXingDeptPackage.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YongXingDeptPackage.DataBean item) {

        // The layout must contain item_org_iv_pic, cast here to ImageView, and item_org_tv_title;
        // default_pic is passed for both trailing resource arguments.
        CommonTools.loadImageWithoutCenterCrop(mContext, item.getGov_pic(), (ImageView) helper.getView(R.id.item_org_iv_pic), R.mipmap.default_pic, R.mipmap.default_pic);
        helper.setText(R.id.item_org_tv_title, item.getGov_name());
    }
}
