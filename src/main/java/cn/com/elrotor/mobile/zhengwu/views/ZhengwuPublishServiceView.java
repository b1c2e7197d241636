/*
 * Service row that shares the banshi grid layout and model with ZhengwuBanshiListItemView and
 * binds the model's adapter to the grid; a tap is handled by the base class's jump.
 */
package cn.com.elrotor.mobile.zhengwu.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import cn.com.elrotor.mobile.xhnnews.newslist.views.base.BaseNewsListItemView;
import cn.com.elrotor.mobile.zhengwu.R;
import cn.com.elrotor.mobile.zhengwu.databinding.WenzhengBanshiListItemBinding;

@SuppressLint("ViewConstructor")
public class ZhengwuPublishServiceView extends BaseNewsListItemView<WenzhengBanshiListItemBinding, ZhengWuBanShiListItemViewMode> {

    public ZhengwuPublishServiceView(Context context, boolean isDisplayInList) {
        super(context, isDisplayInList);
    }

    @Override
    public int setViewLayoutId() {
        return R.layout.wenzheng_banshi_list_item;
    }

    @Override
    public void setDataToView(ZhengWuBanShiListItemViewMode viewModel) {
        getDataBinding().setViewModel(viewModel);
        // getNumColumns is not applied here, so the grid keeps whatever column count it already
        // has.
        getDataBinding().gridView.setAdapter(viewModel.getAdapter());
    }

    @Override
    public void onRootClick(View view) {
        jump(view);
    }
}
