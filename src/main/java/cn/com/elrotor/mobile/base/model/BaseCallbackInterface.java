/*
 * Generic over T, so a failure arrives in the same type as a success.
 */
package cn.com.elrotor.mobile.base.model;

/**
 * Result callback of a model request: onSuccess or onFailure with the response (or the error
 * bean), then onFinish.
 */
public interface BaseCallbackInterface<T> {
    void onSuccess(T data);

    void onFailure(T data);

    void onFinish();
}
