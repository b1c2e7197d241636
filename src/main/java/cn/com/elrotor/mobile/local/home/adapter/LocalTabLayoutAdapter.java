/*
 * Feeds a ViewPager with one news-list fragment per local channel, building each page from the
 * channel's title, classid and lbo. instantiateItem and destroyItem keep a position-keyed cache of
 * weak references, so getCachedFragment can return a live page without keeping it in memory.
 * Because getItemPosition answers POSITION_NONE for every page, calling notifyDataSetChanged after
 * setChannels makes the pager drop and rebuild all pages. getPositionByClassId maps a channel
 * class id back to its tab index.
 */
package cn.com.elrotor.mobile.local.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.local.api.beans.LocalChannelsBean;
import cn.com.elrotor.mobile.xhnnews.newslist.NewsListFragment;

import java.lang.ref.WeakReference;
import java.util.List;

public class LocalTabLayoutAdapter extends FragmentStatePagerAdapter {

    private List<LocalChannelsBean.Channel> channels;
    /**
     * Weak references let a destroyed or collected fragment drop out of the cache; entries are
     * keyed by pager position, not by channel.
     */
    private final SparseArrayCompat<WeakReference<Fragment>> fragmentCache;

    public LocalTabLayoutAdapter(FragmentManager fm, List<LocalChannelsBean.Channel> channels) {
        super(fm);
        this.channels = channels;
        // The initial capacity comes from the list size, so the constructor needs a non-null
        // channel list.
        fragmentCache = new SparseArrayCompat<WeakReference<Fragment>>(channels.size());
    }

    public void setChannels(List<LocalChannelsBean.Channel> channels) {
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (channels !=null && channels.size() > 0) {
            LocalChannelsBean.Channel channel = channels.get(position);
            // String.valueOf turns the channel's classid into the text form the fragment factory
            // takes.
            fragment = NewsListFragment.newLocalInstance(channel.title, String.valueOf(channel.classid), channel.lbo);
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass either restores a saved fragment state or calls getItem; whichever
        // fragment comes back replaces any earlier cache entry for this position.
        Object item =super.instantiateItem(container, position);
        if (item instanceof Fragment){
            fragmentCache.put(position, new WeakReference<Fragment>((Fragment)item));
        }
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 先从缓存中移除，再交给父类销毁
        fragmentCache.remove(position);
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

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public Fragment getCachedFragment(int position) {
        final WeakReference<Fragment> weakFragmentRef = fragmentCache.get(position);
        // Null when nothing is cached for the position or the fragment has already been garbage
        // collected.
        return weakFragmentRef != null ? weakFragmentRef.get() : null;
    }

    public int getPositionByClassId(String classId){
        int position = -1;
        // Returns -1 for a null or empty id and when no channel matches.
        if(!TextUtils.isEmpty(classId)){
            for(LocalChannelsBean.Channel item:channels){
                // Matching uses classId.equals(item.classid), so only a classid equal to the given
                // string counts.
                if(classId.equals(item.classid)){
                    // indexOf scans the list again and returns the first element equal to the
                    // matched channel.
                    position = channels.indexOf(item);
                    break;
                }
            }
        }
        return position;
    }

}
