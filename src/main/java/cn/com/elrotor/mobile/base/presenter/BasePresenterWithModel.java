/*
 * Presenter that owns a model for the life of its lifecycle owner: onCreate builds and starts the
 * model before the subclass hook runs, and onDestroy stops the model before the other hook runs.
 */
package cn.com.elrotor.mobile.base.presenter;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.CallSuper;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.model.BaseModel;

public abstract class BasePresenterWithModel<T extends BaseViewInterface, M extends BaseModel> implements BasePresenterInterface<T> {


    public M model;
    public T view=null;

    @CallSuper
    @Override
    public void onCreate(LifecycleOwner owner) {
        // createModel may return null, which skips the model steps but still runs the hook;
        // because of CallSuper, overrides must call super.
        model = createModel();
        if (model != null) {
            model.create(BaseApplication.INSTANCE);
        }
        onLifecycleOwnerCreated();
    }

    public abstract M createModel();

    public abstract void onLifecycleOwnerCreated();

    @CallSuper
    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (model != null)
            model.destroy();
        onLifecycleOwnerDestroy();
    }

    public abstract void onLifecycleOwnerDestroy();

    @Override
    public void attachView(T view) {
        this.view = view;
    }
    @Override
    public void detachView() {
        this.view = null;
    }

}
