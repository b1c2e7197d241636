/*
 * Base presenter that keeps a reference to its attached view and can register itself on the
 * default RxBus; detachView drops the view and undoes any registration.
 */
package cn.com.elrotor.mobile.base.presenter;

import android.arch.lifecycle.LifecycleOwner;

import cn.com.elrotor.mobile.base.rxbus.RxBus;

public class BasePresenter<T extends BaseViewInterface> implements BasePresenterInterface<T> {

    public T view=null;
    @Override
    public void attachView(T view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
        unBindRxBus();
    }

    @Override
    public void onCreate(LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(LifecycleOwner owner) {

    }
    /**
     * Set only by bindRxBus, so unBindRxBus unregisters at most once per bind and never when
     * unbound.
     */
    private boolean initRxBus;
    public void bindRxBus() {
        initRxBus=true;
        RxBus.getDefault().register(this);
    }
    public void unBindRxBus(){
        if(initRxBus) {
            initRxBus=false;
            RxBus.getDefault().unRegister(this);
        }
    }
}
