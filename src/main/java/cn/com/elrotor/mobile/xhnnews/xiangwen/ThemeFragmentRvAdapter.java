/*
 * Binds each XW_my_zhuti to a row: title, category, time, view and like counts, and a location
 * with its icon that is hidden when the location is empty. It keeps the same list it hands to
 * BaseQuickAdapter so it can tell whether a row is the last one.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen;

import android.text.TextUtils;

import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_my_zhuti;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ThemeFragmentRvAdapter extends BaseQuickAdapter<XW_my_zhuti, BaseViewHolder> {
    private List<XW_my_zhuti> datas;

    public ThemeFragmentRvAdapter(int layoutResId, List<XW_my_zhuti> datas) {
        super(layoutResId, datas);
        this.datas = datas;
    }

    @Override
    protected void convert(BaseViewHolder helper, XW_my_zhuti item) {
        helper.setText(R.id.fragment_theme_item_title, item.getTitle());
        helper.setText(R.id.fragment_theme_item_type, item.getCat_name());
        helper.setText(R.id.fragment_theme_item_time, item.getFormat_time());
        if (TextUtils.isEmpty(item.getLocation())) {
            helper.setGone(R.id.iv_loc, false);
            helper.setGone(R.id.fragment_theme_item_location, false);
        } else {
            helper.setText(R.id.fragment_theme_item_location, item.getLocation());
            helper.setGone(R.id.iv_loc, true);
            helper.setGone(R.id.fragment_theme_item_location, true);
        }
        helper.setText(R.id.views_tv, item.getViews());
        // Appending "" turns the count into a String; an int passed to setText would be read as a
        // resource id.
        helper.setText(R.id.likes_tv, item.getZan() + "");
        // Makes the bottom divider visible for every row except the last, by comparing against the
        // list held since construction.
        if (helper.getPosition() != datas.size() - 1) {
            helper.setGone(R.id.fragment_theme_item_bottom_view, true);
        }
    }
}
