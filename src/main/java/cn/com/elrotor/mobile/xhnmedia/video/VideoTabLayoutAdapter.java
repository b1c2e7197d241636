/*
 * FragmentStatePagerAdapter that builds one page per video channel, giving each new fragment a
 * Bundle with the channel's id, title, a shared tab tag and its position. Created pages are
 * tracked by position through weak references in instantiateItem and dropped in destroyItem, so
 * getFragmentAt can reach a live page without keeping it alive.
 */
package cn.com.elrotor.mobile.xhnmedia.video;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.base.util.CommonClassFinder;
import cn.com.elrotor.mobile.xhnmedia.video.table.VideoChannel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class VideoTabLayoutAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<VideoChannel> channels;
    private final String tabTag;
    private final Context context;
    /**
     * Weak references let a page fragment be collected, so a stored entry can still return null.
     */
    private final SparseArrayCompat<WeakReference<Fragment>> fragmentRefs;

    public VideoTabLayoutAdapter(Context context, FragmentManager fm, ArrayList<VideoChannel> channels, String tabTag) {
        super(fm);
        this.channels = channels;
        // channels is used here to size the array, so it must not be null, and the list is shared
        // with the caller and not copied.
        fragmentRefs = new SparseArrayCompat<>(channels.size());
        this.tabTag = tabTag;//页签标记
        this.context = context;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        if (channels != null && channels.size() > 0) {
            Bundle bundle = new Bundle();
            VideoChannel itemChannel = channels.get(position);
            bundle.putString("classId", itemChannel.classid);//频道id标识
            bundle.putString("title", itemChannel.title);//频道名称
            bundle.putString("tabTag", tabTag);//页签标记
            bundle.putInt("position", position);
            // The fragment class comes from CommonClassFinder, and if that gives null the page
            // item is null and no arguments are set.
            fragment = CommonClassFinder.getNewsFragment(context);
            if (fragment != null)
                fragment.setArguments(bundle);
        }

        return fragment;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may restore an existing fragment rather than call getItem, so recording here
        // covers both new and restored pages.
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            // record the fragment in our SparseArray
            fragmentRefs.put(position, new WeakReference<>((Fragment) obj));
        }

        return obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before the page is destroyed, so getFragmentAt no longer returns
        // it.
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).title;
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    public Fragment getFragmentAt(int position) {
        WeakReference<Fragment> ref = fragmentRefs.get(position);
        // Gives null if the page was never created, was destroyed, or has been collected.
        return ref != null ? ref.get() : null;
    }
}
