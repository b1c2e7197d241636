/*
 * Shows a list of BaseViewModel entries as CityView rows. Each row gets the same IActionListener
 * when it is created, and binding hands the entry at that position to the holder. The list is
 * stored by reference, so the owner can change it and then notify the adapter.
 */
package cn.com.elrotor.mobile.local.localselection;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.customview.IActionListener;
import cn.com.elrotor.mobile.base.recyclerview.BaseViewHolder;
import cn.com.elrotor.mobile.local.localselection.views.CityView;

import java.util.ArrayList;

public class CityListViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Shared with the caller and not copied, so changes made by the owner appear after a notify
     * call.
     */
    private ArrayList<BaseViewModel> viewModels;

    //响应事件最低层的接口
    private IActionListener actionListener;

    public CityListViewAdapter(ArrayList<BaseViewModel> viewModels, IActionListener actionListener) {
        this.viewModels = viewModels;
        this.notifyDataSetChanged();
        this.actionListener = actionListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and yields zero rows.
        if (viewModels != null && viewModels.size() > 0) {
            return viewModels.size();
        } else {
            return 0;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is a CityView whatever the viewType, sized to fill the parent's width.
        CityView cityView = new CityView(parent.getContext());
        cityView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        cityView.setActionListener(actionListener);

        return new BaseViewHolder(cityView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Relies on position being within viewModels, which holds while the list matches the size
        // last reported by getItemCount.
        holder.bind(viewModels.get(position));
    }
}
