/*
 * Sends a comment with the given id and text through ZhengWuApi and passes the outcome to the
 * caller's callback. A parsed reply goes to onSuccess, an error bean is wrapped in a
 * WenzhengPostCommentPackage for onFailure, and the observer's onFinished calls onFinish. Nothing
 * is cached or returned; the result arrives only through the callback.
 */
package model;

import android.content.Context;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.zhengwu.api.ZhengWuApi;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.WenzhengPostCommentPackage;

public class WenZhengPostCommentModel extends BaseModel {
    public WenZhengPostCommentModel(Context context) {
        this.context = context;
    }

    public void postComment(String id, String content, BaseCallbackInterface<WenzhengPostCommentPackage> callback) {
        ZhengWuApi.postComment(context, id, content, new NetworkObserver<WenzhengPostCommentPackage>(this) {
            @Override
            public void onResult(WenzhengPostCommentPackage wenzhengPostCommentPackage) {
                callback.onSuccess(wenzhengPostCommentPackage);
            }

            @Override
            public void onBeanResult(BaseBean errorBean) {
                callback.onFailure(new WenzhengPostCommentPackage(errorBean));
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });
    }
}
