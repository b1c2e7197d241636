/*
 * Presenter contract that is also a lifecycle observer: once added to a Lifecycle, the annotations
 * route its ON_CREATE and ON_DESTROY events to onCreate and onDestroy.
 */
package cn.com.elrotor.mobile.base.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

public interface BasePresenterInterface<T extends BaseViewInterface> extends LifecycleObserver {
    void attachView(T view);
    void detachView();
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate(LifecycleOwner owner);
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner);
}
