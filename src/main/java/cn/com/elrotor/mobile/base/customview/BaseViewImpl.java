/*
 * Base custom view that inflates a data-binding layout into itself, optionally wrapped in a swipe
 * menu whose right button posts a removal event for the item over RxBus. setData stores the view
 * model, lets the subclass fill the views and flushes pending bindings. Clicks on the bound root
 * go to the action listener first and then to onRootClick. Lombok's @Data adds accessors for the
 * other fields.
 */
package cn.com.elrotor.mobile.base.customview;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.elrotor.mobile.base.R;
import cn.com.elrotor.mobile.base.databinding.EasySwipeMenuLayoutBinding;
import cn.com.elrotor.mobile.base.router.IntentUtil;
import cn.com.elrotor.mobile.base.rxbus.RxBus;

import lombok.Data;

@Data
public abstract class BaseViewImpl<T extends ViewDataBinding, S extends BaseViewModel> extends LinearLayout implements View.OnClickListener, BaseDataBindingView<S>, IView<S> {

    private T dataBinding;
    private S viewModel;
    private IActionListener mListener;
    private EasySwipeMenuLayoutBinding easySwipeMenuLayoutBinding;

    // Written out (Lombok would make them too) because Kotlin subclasses are compiled before Lombok runs.
    public T getDataBinding() {
        return dataBinding;
    }

    public S getViewModel() {
        return viewModel;
    }

    /**
     * Only this constructor can turn on the swipe menu; the constructors used by layout inflation
     * always build the plain view.
     */
    public BaseViewImpl(Context context, boolean isSwipeMenuEnable) {
        super(context);
        init(isSwipeMenuEnable);
    }

    public BaseViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(false);
    }

    public BaseViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(false);
    }

    public BaseViewImpl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(false);
    }

    @Override
    public View getRootView() {
        return dataBinding.getRoot();
    }

    /**
     * Runs from the constructors, so setViewLayoutId is called before subclass fields are
     * initialized and must not depend on them. A layout id of 0 inflates nothing and leaves
     * dataBinding null.
     */
    public void init(boolean isSwipeMenuEnable) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //检测是否正确初始化
        if (setViewLayoutId() != 0) {
            // Inflated without attaching, so it can be placed either directly in this view or
            // inside the swipe menu's main container.
            dataBinding = DataBindingUtil.inflate(inflater, setViewLayoutId(),
                    this, false);
            dataBinding.getRoot().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onAction(v, viewModel);
                    }
                    onRootClick(v);
                }
            });
            if (isSwipeMenuEnable) {
                easySwipeMenuLayoutBinding = DataBindingUtil.inflate(inflater
                        , R.layout.easy_swipe_menu_layout
                        , this
                        , false);
                easySwipeMenuLayoutBinding.main.addView(dataBinding.getRoot());
                addView(easySwipeMenuLayoutBinding.getRoot());
                easySwipeMenuLayoutBinding.right.setOnClickListener(this);
            } else {
                addView(dataBinding.getRoot());
            }
        }
    }

    @Override
    public void setData(S data) {
        viewModel = data;
        setDataToView(viewModel);
        if (dataBinding != null) {
            // Flushes the bindings now, so the views show the new model at once instead of on the
            // next frame.
            dataBinding.executePendingBindings();
        }
    }

    @Override
    public void setStyle(int style) {

    }

    @Override
    public void setActionListener(IActionListener mListener) {
        this.mListener = mListener;
    }

    public void jump(View view) {
        IntentUtil.startIntent(view.getContext(), viewModel.router, view);
    }

    @Override
    public void onClick(View view) {
        // Handles clicks on the swipe menu's right button by asking, over the bus, for the current
        // model's item to be removed.
        RxBus.getDefault().post(new RemoveRecyclerviewItemEvent(viewModel));
    }
}
