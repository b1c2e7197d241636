/*
 * Gives data models a Context set by create and a CompositeDisposable that gathers their requests
 * until destroy.
 */
package cn.com.elrotor.mobile.base.model;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the data models: holds the context given to create and the model's running requests,
 * which destroy cancels.
 */
public class BaseModel {

    public Context context;
    private CompositeDisposable disposables = new CompositeDisposable();

    public void create(Context context) {
        this.context = context;
    }

    /**
     * Keeps a running request so that destroy can cancel it.
     */
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Cancels every request added so far; the model can still start new ones afterwards.
     */
    public void destroy() {
        // clear, not dispose: the container stays usable, so a disposable added later is kept
        // rather than disposed at once.
        disposables.clear();
    }
}
