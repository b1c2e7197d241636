/*
 * Row view that shows a nested, vertically laid-out RecyclerView of announcements, whose adapter
 * is taken from a ZhengwuGonggao_list_itemViewModel. Tapping the row goes through the base class's
 * jump.
 */
package cn.com.elrotor.mobile.zhengwu.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.com.elrotor.mobile.xhnnews.newslist.views.base.BaseNewsListItemView;
import cn.com.elrotor.mobile.zhengwu.R;
import cn.com.elrotor.mobile.zhengwu.databinding.WenzhengGonggaoListItemBinding;

@SuppressLint("ViewConstructor")
public class ZhengwuGonggaoListItemView extends BaseNewsListItemView<WenzhengGonggaoListItemBinding, ZhengwuGonggao_list_itemViewModel> {

    /**
     * Kept so that a LinearLayoutManager can be built on each bind.
     */
    private Context context;

    public ZhengwuGonggaoListItemView(Context context, boolean isDisplayInList) {
        super(context, isDisplayInList);
        this.context = context;
    }

    @Override
    public int setViewLayoutId() {
        return R.layout.wenzheng_gonggao_list_item;
    }

    @Override
    public void setDataToView(ZhengwuGonggao_list_itemViewModel viewModel) {
        getDataBinding().setViewModel(viewModel);
        // A new LinearLayoutManager is attached on every bind, so a recycled row never reuses the
        // layout manager it had before.
        getDataBinding().recyclerView.setLayoutManager(new LinearLayoutManager(context));
        getDataBinding().recyclerView.setAdapter(viewModel.getAdapter());

        // 取消接收焦点
        getDataBinding().recyclerView.setFocusableInTouchMode(false);
        // With touch-mode focus turned off, the inner list is not meant to take focus, which keeps
        // the outer list from jumping to it.
        getDataBinding().recyclerView.requestFocus();
    }

    @Override
    public void onRootClick(View view) {
        jump(view);
    }

}
