/*
 * Adds a third outcome beside success and failure, for data that did not change.
 */
package cn.com.elrotor.mobile.base.model;

/**
 * Callback of a request whose data may be unchanged: onNoRefresh when the stored copy is still
 * current.
 */
public interface NoRefreshCallbackInterface<T> extends BaseCallbackInterface<T> {
    void onNoRefresh();
}
