/*
 * Binds each XW_shoucang favourite to a fragment_fav_item row with its title, category, formatted
 * time, location and share description. It also registers the delete button as a child click,
 * which CollectFragment receives in onItemChildClick.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen;

import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_shoucang;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CollectFragmentRvAdapter extends BaseQuickAdapter<XW_shoucang, BaseViewHolder> {
    public CollectFragmentRvAdapter(int layoutResId, List<XW_shoucang> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, XW_shoucang item) {
        helper.setText(R.id.fragment_fav_item_title, item.getTitle());
        helper.setText(R.id.fragment_fav_item_type, item.getCategory());
        helper.setText(R.id.fragment_fav_item_time, item.getFormat_time());
        // Both branches set the location icon, so a recycled row never keeps the previous item's
        // state; the icon is visible only when the location is non-null and non-empty.
        if (null!= item.getLocation() && !item.getLocation().isEmpty()) {
            helper.setGone(R.id.fragment_fav_item_location_im, true);
        } else {
            helper.setGone(R.id.fragment_fav_item_location_im, false);
        }
        helper.setText(R.id.fragment_fav_item_location, item.getLocation());
        helper.setText(R.id.fragment_fav_item_desc, item.getShare_desc());

        helper.addOnClickListener(R.id.fragment_fav_item_del);

    }

}
