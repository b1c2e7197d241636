/*
 * Adds two empty-result signals to the base callback, keeping its success, failure and finish
 * calls.
 */
package cn.com.elrotor.mobile.base.model;

/**
 * Callback of a paged list request: onNoData when the first page is empty, onNoMore when a later
 * page is.
 */
public interface BaseListCallbackInterface<T> extends BaseCallbackInterface<T> {
    void onNoData();

    void onNoMore();
}
