/*
 * Builds the news home's pages from the channel list. getItem picks a fragment for each channel,
 * and instantiateItem and destroyItem keep a position-keyed record of the live pages for getPage.
 * getItemPosition makes every page be rebuilt on each change. Fragments with their own screens
 * receive their channel through an argument bundle; news lists receive it through
 * NewsListFragment.createInstance.
 */
package cn.com.elrotor.mobile.xhnnews.dingyue;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list;
import cn.com.elrotor.mobile.xhnnews.newslist.NewsListFragment;
import cn.com.elrotor.mobile.xhnnews.xhnh.XHNHFragment;
import cn.com.elrotor.mobile.xhnnews.xiangwen.XiangWenMainFragment;
import cn.com.elrotor.mobile.xhnnews.xiangying.ui.XiangYingFragment;
import cn.com.elrotor.mobile.xhnnews.xiangzheng.XiangzhengFragment;

import java.util.List;

/**
 * The pages of the news home, one per subscribed channel, titled with the channel's name. The
 * channels with their own screens (象问 2638, 象应 2736, 象征 2637, 新湖南号 3, on the Xhn app)
 * get those; every other channel gets its news list. The list is read live, so after the caller
 * changes it notifyDataSetChanged rebuilds the pages.
 */
public class NewsIndicatorAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private List<Dingyue_list> channels;
    /**
     * The title of the screen hosting the pages.
     */
    private String title;
    /**
     * Holds only the pages the pager has currently created; an entry goes when the pager destroys
     * its page.
     */
    private SparseArray<Fragment> pages = new SparseArray<>();

    public NewsIndicatorAdapter(Context context, FragmentManager fm, List<Dingyue_list> channels, String title) {
        super(fm);
        this.context = context;
        this.channels = channels;
        this.title = title;
    }

    @Override
    public Fragment getItem(int position) {
        Dingyue_list channel = channels.get(position);
        String classId = String.valueOf(channel.getClassId());
        // The own-screen branches apply only when the app_type string resource is "0"; otherwise
        // every channel falls through to the news list.
        boolean isXhn = context.getString(R.string.app_type).equals("0");
        Fragment fragment;
        if (isXhn && classId.equals("2638")) {
            fragment = new XiangWenMainFragment();
        } else if (isXhn && classId.equals("2736")) {
            fragment = new XiangYingFragment();
        } else if (isXhn && classId.equals("2637")) {
            fragment = new XiangzhengFragment();
        } else if (isXhn && classId.equals("3")) {
            fragment = new XHNHFragment();
        } else {
            // News lists return here directly, without the bundle below.
            return NewsListFragment.createInstance(channel.getName(), classId, channel.getLbo(), 0, "",
                    false, channel.getIsArea() == 1, 0, true);
        }
        // Each own-screen fragment gets the channel's id, name and lbo, plus three fixed flags.
        Bundle args = new Bundle();
        args.putString("classId", classId);
        args.putString("title", channel.getName());
        args.putString("lbo", channel.getLbo());
        args.putBoolean("show_search", false);
        args.putBoolean("goTop", true);
        args.putBoolean("isColumnActivity", false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Recorded after the superclass creates or restores the fragment, so getPage returns the
        // very instance on screen.
        pages.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Cleared before the superclass removes the fragment, so getPage never hands out a
        // destroyed page.
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The page shown at position, or null while it is not created.
     */
    public Fragment getPage(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        // A null list means no pages; otherwise getItem and getPageTitle index the list without
        // checks.
        return channels == null ? 0 : channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).getName();
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, since channels may have been added, removed
     * or moved.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
