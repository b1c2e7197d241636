/*
 * Supplies the two pages of a fragment-state pager: position 0 is a TopicHotNewsFragment and any
 * other position a HotCommentFragment, each titled from string resources. getFragment creates each
 * page once, with "interval" set to 0 and "obj" set by position, and keeps it in a map keyed by
 * position. Later page requests and updateInterval reach the same instances through that map, and
 * getFragments exposes it to callers.
 */
package cn.com.elrotor.mobile.topic.home.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.topic.R;
import cn.com.elrotor.mobile.topic.home.tabfragment.BaseTopicHomeMvpFragment;
import cn.com.elrotor.mobile.topic.home.tabfragment.hotcomment.HotCommentFragment;
import cn.com.elrotor.mobile.topic.home.tabfragment.hotnews.TopicHotNewsFragment;

import java.util.HashMap;

import xyz.santeri.wvp.WrappingFragmentStatePagerAdapter;

public class TopicTabLayoutAdapter extends WrappingFragmentStatePagerAdapter {


    /**
     * Cache of created pages by pager position; entries stay once added, because destroyItem here
     * does not remove them.
     */
    private HashMap<Integer, BaseTopicHomeMvpFragment> fragments = new HashMap<>();


    public TopicTabLayoutAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override public Fragment getItem(int position) {
        return getFragment(position);
    }

    public BaseTopicHomeMvpFragment getFragment(int pos) {
        Bundle args = new Bundle();
        BaseTopicHomeMvpFragment fragment;
        // A page that already exists is returned as is, so its arguments are set only once, when
        // it is created.
        BaseTopicHomeMvpFragment tem = fragments.get(pos);
        if (tem == null) {
            if (pos == 0) {
                fragment = new TopicHotNewsFragment();
                args.putInt("interval",0);
                args.putInt("obj",0);
                fragments.put(0, fragment);
            } else {
                fragment = new HotCommentFragment();
                args.putInt("interval",0);
                // Position 0 gets obj 0 and every other position gets obj 1, which
                // HotCommentFragment reads into its objType in onAttach.
                args.putInt("obj",1);
            }
            fragment.setArguments(args);
            fragments.put(pos, fragment);
        } else {
            fragment = fragments.get(pos);
        }

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public HashMap<Integer, BaseTopicHomeMvpFragment> getFragments() {
        return fragments;
    }

    @Override public int getCount() {
        // Fixed at two pages, so the pager asks getFragment only for positions 0 and 1, which are
        // the keys updateInterval looks up.
        return 2;
    }

    @Override public CharSequence getPageTitle(int position) {

        // Titles come from the application instance, so no fragment or activity context is needed
        // to build them.
        return BaseApplication.INSTANCE.getString(position == 0 ? R.string.hot_article : R.string.hot_follow);
    }

    @Override public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    /**
     * Updates only positions already in the map; getFragment puts them there on first request.
     */
    public void updateInterval(int interval){
        // A page not yet created is skipped here and later starts with interval 0 from its
        // arguments.
        BaseTopicHomeMvpFragment news = fragments.get(0);
        BaseTopicHomeMvpFragment comment = fragments.get(1);
        if (news != null) news.setInterval(interval);//更新fragment的interval
        if (comment != null) comment.setInterval(interval);
    }
}
