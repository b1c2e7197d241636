/*
 * Base pager adapter that shows one ImageView per item of a generic list and leaves filling and
 * click handling to subclasses through setViewPagerItem and viewPagerItemClick. getView builds or
 * reuses the ImageView, maps the pager position to a list index with getPosition, then calls both
 * hooks. When infinite looping is on, getCount reports a huge count and getPosition folds any
 * position back into the list. notifyData swaps the list and tells the pager to refresh.
 */
package cn.com.elrotor.mobile.base.widget.viewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.elrotor.mobile.base.R;

import java.util.List;

public abstract class AutoScrollBaseAdapter<T> extends RecyclingPagerAdapter {

    protected Context context;
    protected List<T> autoScrollList;
    private int size = -1;
    private boolean isInfiniteLoop;

    public AutoScrollBaseAdapter(Context context, List<T> autoScrollList) {
        this.autoScrollList = autoScrollList;
        this.context = context;
        this.isInfiniteLoop = false;
    }

    public void notifyData(List<T> autoScrollList) {
        this.autoScrollList = autoScrollList;
        notifyDataSetChanged();
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null or empty list. Otherwise, with looping on, it returns
        // Integer.MAX_VALUE so the pager can keep scrolling forward; without looping it returns
        // the real size.
        return autoScrollList != null && autoScrollList.size() > 0
                ? (isInfiniteLoop ? Integer.MAX_VALUE : autoScrollList.size()) : 0;
    }

    /**
     * get really position
     *
     * @param position
     * @return
     */
    private int getPosition(int position) {
        // Modulo keeps the index inside the list when looping: position 7 with 3 items gives 7 % 3
        // = 1. This relies on getCount having returned 0 for an empty list, so a zero divisor is
        // never reached.
        return isInfiniteLoop ? position % autoScrollList.size() : position;
    }

    /**
     * set infinite loop
     *
     * @param isInfiniteLoop
     */
    public AutoScrollBaseAdapter<T> setInfiniteLoop(boolean isInfiniteLoop) {
        // Only stores the flag; getCount and getPosition read it on each call, and nothing is
        // notified here. Returns this so calls can be chained.
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder viewHolder;
        // A null view means a new ImageView is built, given the default picture and tagged with
        // its holder. A non-null view gets its holder back from the same tag key, so that key must
        // match in both branches.
        if (null == view) {
            viewHolder = new ViewHolder();
            view = viewHolder.imageView = new ImageView(context);
            viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.imageView.setImageResource(R.mipmap.default_pic_bigimg);
            view.setTag(R.string.holder_view_pager_key, viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag(R.string.holder_view_pager_key);
        }

        setViewPagerItem(position, view, viewHolder.imageView, autoScrollList.get(getPosition(position)));
        // A new listener is set on every bind, so a reused ImageView reports the list index of its
        // current item, not an old one.
        viewHolder.imageView.setOnClickListener(new ItemClick(viewHolder.imageView, getPosition(position)));

        return view;
    }

    protected abstract void setViewPagerItem(int position, View view, ImageView imageView, T t);

    protected abstract void viewPagerItemClick(List<T> autoScrollList, int position, ImageView view);

    public static class ViewHolder {
        ImageView imageView;
    }

    private class ItemClick implements View.OnClickListener {

        private ImageView imageView;
        private int position;

        private ItemClick(ImageView imageView, int position) {
            this.imageView = imageView;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            viewPagerItemClick(autoScrollList, position, imageView);
        }
    }

}
