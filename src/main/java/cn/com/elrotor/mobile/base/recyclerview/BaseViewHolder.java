/*
 * RecyclerView holder around a custom item view; bind hands each row's model to that view.
 */
package cn.com.elrotor.mobile.base.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.customview.IView;

public class BaseViewHolder extends RecyclerView.ViewHolder{
    IView view;
    public BaseViewHolder(IView itemView) {
        // The IView passed in must also be a View, or this cast throws.
        super((View) itemView);
        view = itemView;
    }

    public void bind(@NonNull BaseViewModel model) {
        view.setData(model);
    }
}
