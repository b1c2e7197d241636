/*
 * Adapts a list of BaseViewModel items to a RecyclerView in which every row, whatever its view
 * type, is a HotTopicView wrapped in a BaseViewHolder. setItems replaces the list and redraws all
 * rows, and onBindViewHolder casts each holder back to BaseViewHolder and hands it the model at
 * that position.
 */
package cn.com.elrotor.mobile.topic.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.recyclerview.BaseViewHolder;
import cn.com.elrotor.mobile.topic.home.views.hottopic.HotTopicView;

import java.util.List;

public class HotTopicRecyclerViewAdapter extends RecyclerView.Adapter {

    private List<BaseViewModel> items;
    @Override

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    public void setItems(List<BaseViewModel> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setItems is
        // called without bindItem touching a null list.
        return items != null && items.size() > 0 ? items.size():0;
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType){
        return new BaseViewHolder(new HotTopicView(parent.getContext(),parent));
    }

    public void bindItem(BaseViewHolder holder, int position){
        holder.bind(items.get(position));
    }
}
