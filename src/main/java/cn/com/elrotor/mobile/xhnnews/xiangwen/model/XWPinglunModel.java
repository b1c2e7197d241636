/*
 * Sends a new comment and relays the outcome: addComment hands id, isNews and the text to XWApi
 * and forwards the answer, storing nothing on the device.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.model;

import android.content.Context;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.xhnnews.xiangwen.api.XWApi;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWPinglunPackage;

/**
 * Comments on xiangwen posts.
 */
public class XWPinglunModel extends BaseModel {

    public XWPinglunModel(Context context) {
        this.context = context;
    }

    /**
     * Posts a comment; the callback gets the XWPinglunPackage (a BaseBean whose message is shown)
     * on success and on failure, then onFinish.
     */
    public void addComment(String id, String isNews, String content, final BaseCallbackInterface callback) {
        // The id, isNews and content go to the server exactly as given.
        XWApi.addComment(id, isNews, content, new NetworkObserver<XWPinglunPackage>(this) {
            @Override
            public void onResult(XWPinglunPackage data) {
                callback.onSuccess(data);
            }

            @Override
            public void onBeanResult(BaseBean bean) {
                // Wrapping the BaseBean gives failure the same type as success, so the callback
                // can treat both as XWPinglunPackage.
                callback.onFailure(new XWPinglunPackage(bean));
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });
    }
}
