/*
 * Pager adapter that turns each ZhengwuOpenColumn into one NewsListFragment tab titled with its
 * classCN. Pages are created on demand by getItem. Because getItemPosition reports every page as
 * gone, calling notifyDataSetChanged after editing the shared column list re-requests every page
 * from getItem.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_gongkai.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.com.elrotor.mobile.xhnnews.newslist.NewsListFragment;
import cn.com.elrotor.mobile.zhengwu.db.table.ZhengwuOpenColumn;

import java.util.List;

/**
 * One tab per 政务公开 class: each page is a news list of that class, loaded as a 政务 list
 * (list type 6) with the class's type_id as column id. The column list is held by reference.
 */
public class ZhengwugongkaiTabLayoutAdapter extends FragmentStatePagerAdapter {
    /**
     * NewsListFragment's list type for 政务 columns.
     */
    private static final int ZHENGWU_LIST_TYPE = 6;

    private Context context;
    private List<ZhengwuOpenColumn> columns;

    public ZhengwugongkaiTabLayoutAdapter(FragmentManager fm, Context context, List<ZhengwuOpenColumn> columns) {
        super(fm);
        this.context = context;
        this.columns = columns;
    }

    @Override
    public Fragment getItem(int position) {
        ZhengwuOpenColumn column = columns.get(position);
        // type_id becomes the fragment's column id as a string, and classCN is passed as the first
        // argument, matching the tab title.
        return NewsListFragment.newInstanceWithWhat(column.getClassCN(), String.valueOf(column.getType_id()), "", ZHENGWU_LIST_TYPE);
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return columns == null ? 0 : columns.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return columns.get(position).getClassCN();
    }

    @Override
    public int getItemPosition(Object object) {
        // Rebuild every page when the column list changes.
        return POSITION_NONE;
    }
}
