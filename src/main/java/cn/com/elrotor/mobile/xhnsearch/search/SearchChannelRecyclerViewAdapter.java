/*
 * RecyclerView adapter that shows channel search results, one ChannelView per model set by
 * setItems. Each row is a new ChannelView wrapped in a BaseViewHolder, and binding hands that
 * row's model to holder.bind.
 */
package cn.com.elrotor.mobile.xhnsearch.search;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.recyclerview.BaseViewHolder;
import cn.com.elrotor.mobile.xhnsearch.search.channelview.ChannelView;

import java.util.List;

/**
 * 返回频道结果
 *
 */
public class SearchChannelRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference as given; null means no rows.
     */
    private List<BaseViewModel> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createChannelHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChannelHolder((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Reports 0 when no list has been set yet.
        return (items != null && items.size() > 0) ? items.size() : 0;
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void setItems(List<BaseViewModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public BaseViewHolder createChannelHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored, so every row uses the same channel view.
        return new BaseViewHolder(new ChannelView(viewGroup.getContext()));
    }

    public void bindChannelHolder(BaseViewHolder holder, int position) {
        holder.bind(items.get(position));
    }
}
