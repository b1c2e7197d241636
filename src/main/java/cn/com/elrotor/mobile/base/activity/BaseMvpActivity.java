/*
 * Activity base that, in onCreate, creates an optional presenter, registers it as a lifecycle
 * observer and attaches this view. It binds ButterKnife views after a layout is set and, in
 * onDestroy, detaches the presenter and unbinds. createPresenter returns null by default, which
 * skips every presenter step.
 */
package cn.com.elrotor.mobile.base.activity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.elrotor.mobile.base.presenter.BasePresenterInterface;
import cn.com.elrotor.mobile.base.presenter.BaseViewInterface;

public class BaseMvpActivity<T extends BasePresenterInterface> extends BaseSlideBackActivity implements BaseViewInterface {

    public T presenter;

    public Unbinder unbinder;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        presenter = createPresenter();
        if (presenter != null) {
            getLifecycle().addObserver(presenter);
            presenter.attachView(this);
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Binding has to follow super.setContentView, because the views are looked up in the
        // layout that call inflates.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    protected T createPresenter() {
        return null;
    }
}
