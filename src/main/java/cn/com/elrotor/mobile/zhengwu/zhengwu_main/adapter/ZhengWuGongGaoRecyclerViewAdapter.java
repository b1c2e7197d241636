/*
 * Adapter for the 公告 list that creates a full-width ZhengwuGonggaoListItemView for every group and
 * binds the group model by position. It reads the caller's list directly, so edits to that list
 * show only once the adapter is notified.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.base.recyclerview.BaseViewHolder;
import cn.com.elrotor.mobile.zhengwu.views.ZhengwuGonggaoListItemView;
import cn.com.elrotor.mobile.zhengwu.views.ZhengwuGonggao_list_itemViewModel;

import java.util.List;

/**
 * The 公告 groups: one ZhengwuGonggaoListItemView (a title over a news list) per group, over the
 * caller's list.
 */
public class ZhengWuGongGaoRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<ZhengwuGonggao_list_itemViewModel> items;

    public ZhengWuGongGaoRecyclerViewAdapter(List<ZhengwuGonggao_list_itemViewModel> items) {
        this.items = items;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Built in code rather than inflated, so layout parameters are set here: full width,
        // height from content.
        ZhengwuGonggaoListItemView itemView = new ZhengwuGonggaoListItemView(parent.getContext(), false);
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
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }
}
