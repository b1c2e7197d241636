/*
 * Adapter for the 办事 list that creates one full-width ZhengwuBanshiListItemView per section and
 * binds the section model at each position. The list is the caller's own, so changes to it appear
 * only after a notify call.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.base.recyclerview.BaseViewHolder;
import cn.com.elrotor.mobile.zhengwu.views.ZhengWuBanShiListItemViewMode;
import cn.com.elrotor.mobile.zhengwu.views.ZhengwuBanshiListItemView;

import java.util.List;

/**
 * The 办事 sections: one ZhengwuBanshiListItemView (a title over a grid) per section, over the
 * caller's list.
 */
public class ZhengWuBanshiRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<ZhengWuBanShiListItemViewMode> items;

    public ZhengWuBanshiRecyclerViewAdapter(List<ZhengWuBanShiListItemViewMode> items) {
        this.items = items;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view comes from its constructor, not a layout file, so the row's layout parameters
        // are set here to fill the width.
        ZhengwuBanshiListItemView itemView = new ZhengwuBanshiListItemView(parent.getContext(), false);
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
        // With no list, the adapter reports zero sections.
        return items == null ? 0 : items.size();
    }
}
