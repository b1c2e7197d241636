/*
 * Builds the two pages of a topic's detail pager. Page 0 is a comment fragment configured through
 * a Bundle carrying the topic's id and url. Position 1 is a related-news list built from the id
 * and the class id. Page titles come from string resources chosen by the same position-0 test.
 */
package cn.com.elrotor.mobile.topic.detail.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.topic.R;
import cn.com.elrotor.mobile.xhnnews.comment.CommentMvpFragment;
import cn.com.elrotor.mobile.xhnnews.newslist.NewsListFragment;

public class TopicDetailAdapter extends FragmentStatePagerAdapter {
    /**
     * Kept for the adapter's lifetime and read each time getItem builds a page, so a page the
     * state adapter destroys and recreates gets the same constructor values again.
     */
    private String url, newsId;
    private int classId;

    public TopicDetailAdapter(FragmentManager fm, String newsId, String url, int classId) {
        super(fm);
        this.url = url;
        this.newsId = newsId;
        this.classId = classId;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        Bundle bundle = new Bundle();
        // Only position 0 gets the comment fragment; with getCount fixed at 2, the else branch
        // serves only position 1.
        if (position == 0) {
            fragment = new CommentMvpFragment();
            // Arguments are set before the fragment is returned, so they are in place before the
            // pager adds it.
            bundle.putBoolean("isTopic", true);
            bundle.putString("news_id", newsId);
            bundle.putString("url", url);
            bundle.putBoolean("isAddDefaultPadding", true);
            fragment.setArguments(bundle);
        } else {
            // The related-articles list is given newsId and classId; the empty strings and the 5
            // are passed through as they stand.
            fragment = NewsListFragment.newInstanceWithPadding("", 5, newsId, "", classId);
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

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the application-wide context, so titles resolve even when no activity is at hand;
        // position 0 gets the interactive title and any other position the related-articles title.
        return BaseApplication.INSTANCE.getString(position == 0 ?  R.string.interactive:R.string.related_articles);
    }

    @Override
    public int getCount() {
        // Fixed at 2, which matches the two branches in getItem and getPageTitle.
        return 2;
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }
}
