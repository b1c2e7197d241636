/*
 * Shows each Dingyue_list entry's title in the custom_tab_title view of a row built from the
 * layout given to the constructor, with one row per entry.
 */
package cn.com.elrotor.mobile.xhnnews.yongxing.adapter;

import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class YongXingTabLayoutRvAdapter extends BaseQuickAdapter<Dingyue_list, BaseViewHolder> {
    public YongXingTabLayoutRvAdapter(int layoutResId, List<Dingyue_list> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, Dingyue_list item) {
        helper.setText(R.id.custom_tab_title, item.getTitle());
    }
}
