/*
 * Requests the service classes on every call and passes the answer straight to the callback;
 * nothing is stored between calls, so each call goes to the network.
 */
package model;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.zhengwu.api.ZhengWuApi;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.PublicServicePackage;

/**
 * The 政务服务 classes with their news (portal/special/people). Nothing is cached.
 */
public class PublicServiceModel extends BaseModel {

    public void getPublicService(final BaseCallbackInterface<PublicServicePackage> callback) {
        ZhengWuApi.getPublicServiceList(new NetworkObserver<PublicServicePackage>(this) {
            @Override
            public void onResult(PublicServicePackage data) {
                callback.onSuccess(data);
            }

            @Override
            public void onBeanResult(BaseBean errorBean) {
                // A failure becomes a PublicServicePackage built from the error bean, so callers
                // handle one type in both branches.
                callback.onFailure(new PublicServicePackage(errorBean));
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });
    }
}
