/*
 * Adapts an RxJava Observer to simpler callbacks: onResult for usable data and onBeanResult for
 * empty, zero-state or failed responses. onFinished runs after completion or error. Each
 * subscription is handed to the given BaseModel through addDisposable.
 */
package cn.com.elrotor.mobile.network;

import android.text.TextUtils;

import cn.com.elrotor.mobile.base.model.BaseModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 只需在onResult中编写客户端处理逻辑，其他错误、结束等回调自动在父类中实现
 */
public abstract class NetworkObserver<T> implements Observer<T> {
    //网络请求发送时所在的BaseModel或者ViewModel
    private BaseModel model;

    public NetworkObserver(BaseModel model) {
        this.model = model;
    }

    /**
     * 网络请求成功且服务器正常返回时调用，返回数据为对应泛型T
     */
    public abstract void onResult(T data);

    /**
     * 服务器返回空数据、statecode为0的BaseBean或网络请求出错时调用
     *
     * @param bean 错误信息
     */
    public abstract void onBeanResult(BaseBean bean);

    /**
     * 请求完成或出错后调用，可重写此方法
     */
    public void onFinished() {
    }

    @Override
    public void onNext(T data) {

        //服务器返回异常数据处理
        if (data == null || (data instanceof String && TextUtils.isEmpty((String) data))) {
            onBeanResult(new BaseBean(0,RESULT.CODE_ZERO, RESULT.MSG_ERROR));
        } else if (data instanceof BaseBean && ((BaseBean) data).statecode==0) {
            //未得到数据的情况
            onBeanResult((BaseBean) data);
        } else {
            //成功得到数据的情况
            onResult(data);
        }
    }

    //访问网络出错时处理
    @Override
    public void onError(Throwable error) {
        // The failure becomes a bean with state 0 carrying ErrorHandler's message. RxJava ends a
        // stream with either onError or onComplete, so onFinished runs once either way.
        onBeanResult(new BaseBean(0,RESULT.CODE_ZERO,ErrorHandler.getErrorMessage(error)));
        onFinished();
    }

    @Override
    public void onComplete() {
        onFinished();
    }

    @Override
    public void onSubscribe(Disposable d) {
        //将网络请求添加到BaseModel的容器中
        if (model != null) {
            model.addDisposable(d);
        }
    }
}
