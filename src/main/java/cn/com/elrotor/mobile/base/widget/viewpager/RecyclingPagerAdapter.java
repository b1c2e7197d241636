/*
 * instantiateItem takes a scrapped view of the page's type, if one exists, passes it to getView
 * and adds the result to the container. destroyItem removes the view and files it in the scrap
 * list for its type. The page object is the view itself, which isViewFromObject depends on.
 */
package cn.com.elrotor.mobile.base.widget.viewpager;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter that works like a list adapter: pages come from getView, and a page's view is kept
 * when it leaves the pager and handed back to getView as convertView for a later page of the same
 * view type.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    /**
     * Detached views per view type.
     */
    private final SparseArray<List<View>> scrapViews = new SparseArray<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        View convertView = null;
        // The most recently scrapped view is taken from the end of the list; otherwise convertView
        // stays null.
        List<View> scrap = scrapViews.get(viewType);
        if (scrap != null && !scrap.isEmpty()) {
            convertView = scrap.remove(scrap.size() - 1);
        }
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The type is read for the position being destroyed. getItemViewType must therefore give
        // that position the same type it had when the view was built.
        int viewType = getItemViewType(position);
        List<View> scrap = scrapViews.get(viewType);
        if (scrap == null) {
            scrap = new ArrayList<>();
            scrapViews.put(viewType, scrap);
        }
        scrap.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * View type of the page at position; views are only reused between pages of the same type.
     */
    public int getItemViewType(int position) {
        // The default puts every page in one type, so any scrapped view can be reused for any
        // page.
        return 0;
    }

    /**
     * Returns the page view for position, reusing convertView when it is not null.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);
}
