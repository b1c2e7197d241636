/*
 * RecyclerView adapter that turns each view model into a full-width TitleGridView. Every section
 * shares the same action listener and grid item listener, and binding is passed on to
 * BaseViewHolder.
 */
package cn.com.elrotor.mobile.xhnnews.dingyue;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.customview.IActionListener;
import cn.com.elrotor.mobile.base.recyclerview.BaseViewHolder;
import cn.com.elrotor.mobile.xhnnews.dingyue.views.TitleGridView;

import java.util.List;

/**
 * The category sections of the subscription panel: one TitleGridView (title and channel grid)
 * per TitleGridViewModel; taps on a channel go to the given item listener.
 */
public class DingyueRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * The list is held as given, not copied, so changes to it need the usual notify calls.
     */
    private List<BaseViewModel> items;
    private IActionListener actionListener;
    private AdapterView.OnItemClickListener itemClickListener;

    public DingyueRecyclerViewAdapter(List<BaseViewModel> items, IActionListener actionListener,
                                      AdapterView.OnItemClickListener itemClickListener) {
        this.items = items;
        this.actionListener = actionListener;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position uses the same view type and the same view, so one holder can be reused
        // for any section.
        TitleGridView view = new TitleGridView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        // Both listeners are set once, when the holder is created, so rebinding a recycled holder
        // keeps them.
        view.setActionListener(actionListener);
        view.setGridItemClickListener(itemClickListener);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no sections rather than throwing.
        return items == null ? 0 : items.size();
    }
}
