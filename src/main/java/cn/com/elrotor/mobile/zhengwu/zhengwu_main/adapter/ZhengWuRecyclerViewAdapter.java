/*
 * Adapter that shows each complaint model in a full-width ZhengwuItemView, binding rows by
 * position against the caller's list.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.base.recyclerview.BaseViewHolder;
import cn.com.elrotor.mobile.zhengwu.views.ZhengWu_itemViewModel;
import cn.com.elrotor.mobile.zhengwu.views.ZhengwuItemView;

import java.util.List;

/**
 * Complaint list: one ZhengwuItemView per row. The list is held by reference, so callers change
 * it and then call refreshList.
 */
public class ZhengWuRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<ZhengWu_itemViewModel> items;

    public ZhengWuRecyclerViewAdapter(List<ZhengWu_itemViewModel> items) {
        this.items = items;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row view is constructed directly, so it gets explicit full-width, wrap-height
        // parameters here.
        ZhengwuItemView itemView = new ZhengwuItemView(parent.getContext(), false);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    /**
     * Redraws every row from the current list.
     */
    public void refreshList() {
        // notifyDataSetChanged rebinds all visible rows without per-item change animations.
        notifyDataSetChanged();
    }
}
