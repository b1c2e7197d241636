/*
 * Generic over the view model type S, so setDataToView receives exactly the type the implementing
 * view is declared for.
 */
package cn.com.elrotor.mobile.base.customview;

import android.view.View;

/**
 * The parts a data-binding item view (BaseViewImpl) leaves to its subclass: the layout, how a
 * view model is shown, and what a tap on the item does.
 */
public interface BaseDataBindingView<S> {
    int setViewLayoutId();

    void setDataToView(S viewModel);

    void onRootClick(View view);
}
