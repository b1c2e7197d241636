/*
 * Row view that binds a ZhengWuBanShiListItemViewMode to a GridView, taking both the adapter and
 * the column count from the model. A tap on the row is handled by the base class's jump.
 */
package cn.com.elrotor.mobile.zhengwu.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import cn.com.elrotor.mobile.xhnnews.newslist.views.base.BaseNewsListItemView;
import cn.com.elrotor.mobile.zhengwu.R;
import cn.com.elrotor.mobile.zhengwu.databinding.WenzhengBanshiListItemBinding;

@SuppressLint("ViewConstructor")
public class ZhengwuBanshiListItemView extends BaseNewsListItemView<WenzhengBanshiListItemBinding, ZhengWuBanShiListItemViewMode> {

    public ZhengwuBanshiListItemView(Context context, boolean isDisplayInList) {
        super(context, isDisplayInList);
    }

    @Override
    public int setViewLayoutId() {
        return R.layout.wenzheng_banshi_list_item;
    }

    @Override
    public void setDataToView(ZhengWuBanShiListItemViewMode viewModel) {
        getDataBinding().setViewModel(viewModel);
        // The adapter is owned by the view model, so rebinding a recycled row points its grid at
        // whatever adapter the new model carries.
        getDataBinding().gridView.setAdapter(viewModel.getAdapter());
        // Unlike ZhengwuPublishServiceView, this view applies the model's column count, which
        // defaults to 3.
        getDataBinding().gridView.setNumColumns(viewModel.getNumColumns());
    }

    @Override
    public void onRootClick(View view) {
        jump(view);
    }
}
