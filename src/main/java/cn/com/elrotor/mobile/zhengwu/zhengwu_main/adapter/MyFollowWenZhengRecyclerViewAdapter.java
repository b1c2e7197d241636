/*
 * RecyclerView adapter that builds a full-width MyWenZhengFollowView for each row and binds it to
 * the model at that position. It keeps the caller's list by reference, so the caller must notify
 * the adapter after changing it.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.base.recyclerview.BaseViewHolder;
import cn.com.elrotor.mobile.zhengwu.views.MyWenZhengFollowView;
import cn.com.elrotor.mobile.zhengwu.views.MyWenZhengFollowViewModel;

import java.util.List;

/**
 * The complaints the user followed up on: one MyWenZhengFollowView per row, over the caller's
 * list.
 */
public class MyFollowWenZhengRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<MyWenZhengFollowViewModel> items;

    public MyFollowWenZhengRecyclerViewAdapter(List<MyWenZhengFollowViewModel> items) {
        this.items = items;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row view is created in code rather than inflated into the parent, so its layout
        // parameters are set here: full width, height from content.
        MyWenZhengFollowView itemView = new MyWenZhengFollowView(parent.getContext(), false);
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
}
