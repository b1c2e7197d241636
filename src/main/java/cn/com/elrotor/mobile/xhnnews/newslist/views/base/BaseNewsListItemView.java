/*
 * Base for data-bound news list item views that adds the counter increment. It delegates to a
 * BaseNewsListItemImpl made in the constructor, so subclasses only supply the layout, the binding
 * and click handling.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.base;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.customview.BaseViewImpl;
import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.common.CommonBottomViewModel;

public abstract class BaseNewsListItemView<T extends ViewDataBinding, S extends BaseViewModel> extends BaseViewImpl<T, S> implements BaseNewsListItem {

    /**
     * Created once per view in the constructor, so the field is set before incrementCount can be
     * called.
     */
    private BaseNewsListItemImpl impl;

    public BaseNewsListItemView(Context context, boolean autoClick) {
        super(context, autoClick);
        impl = new BaseNewsListItemImpl();
    }

    @Override
    public void incrementCount(CommonBottomViewModel bottomViewModel, TextView counterTextView) {
        impl.incrementCount(bottomViewModel, counterTextView);
    }
}
