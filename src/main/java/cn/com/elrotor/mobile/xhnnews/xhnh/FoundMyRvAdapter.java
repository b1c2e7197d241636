/*
 * Binds each article row. The layout id comes from the caller and must contain tv_title and
 * tv_time; the title is set as given, and the add time goes through DateUtil.getTimeAgo to show a
 * relative time.
 */
package cn.com.elrotor.mobile.xhnnews.xhnh;

import cn.com.elrotor.mobile.base.util.DateUtil;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.XhnhDetailBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The articles of one account on FoundMyActivity: title and how long ago it was published.
 */
public class FoundMyRvAdapter extends BaseQuickAdapter<XhnhDetailBean.DataBean.XhnhDetail, BaseViewHolder> {

    public FoundMyRvAdapter(int layoutResId, List<XhnhDetailBean.DataBean.XhnhDetail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, XhnhDetailBean.DataBean.XhnhDetail item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_time, DateUtil.getTimeAgo(item.getAddtime()));
    }
}
