/*
 * Extends BaseFragment with a view that is either inflated from a layout id and bound by
 * ButterKnife, or supplied by a subclass as a data-binding view, plus a presenter that is created
 * once and attached to each new view. onCreateView prepares contentView and the presenter before
 * delegating to the base onCreateView, which returns contentView. onViewCreated then runs init,
 * and onDestroyView detaches the presenter and unbinds ButterKnife.
 */
package cn.com.elrotor.mobile.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.elrotor.mobile.base.presenter.BasePresenterInterface;
import cn.com.elrotor.mobile.base.presenter.BaseViewInterface;

public abstract class BaseMvpFragment<T extends BasePresenterInterface> extends BaseFragment implements BaseViewInterface {
    public T presenter;
    public Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (!isUserDataBinding()){
            // The inflated view is cached and reused when the view is recreated. ButterKnife is
            // bound again each time the view is created.
            if ((contentView == null) && getActivity() != null) {
                contentView = inflater.inflate(setContentView(), container, false);
            }
            unbinder = ButterKnife.bind(this, contentView);
            // A reused view may still sit in its previous parent; a view can have only one parent,
            // so it is removed before the container adds it again.
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) parent.removeView(contentView);
        }else {
          // The default getDataBindingView returns null, so a subclass that overrides
          // isUserDataBinding must also override this method to supply a view.
          contentView = getDataBindingView(container);
        }
        // The presenter is registered as a lifecycle observer only when it is first created; when
        // the view is recreated, it is only attached again.
        if (presenter == null) {
            presenter = createPresenter();
            if (presenter != null) {
                this.getLifecycle().addObserver(presenter);
                presenter.attachView(this);
            }
        } else {
            presenter.attachView(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs only while the fragment is added to its activity.
        if (isAdded()) init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(presenter!=null) presenter.detachView();
        if (unbinder != null) unbinder.unbind();
    }

    protected T createPresenter() {
        // Returning null leaves presenter null, so onCreateView tries createPresenter again each
        // time the view is created.
        return null;
    }

    protected abstract int setContentView();

    public abstract void init();

    public View getDataBindingView(ViewGroup container){
        return null;
    }

    public boolean isUserDataBinding(){
        return false;
    }
}
