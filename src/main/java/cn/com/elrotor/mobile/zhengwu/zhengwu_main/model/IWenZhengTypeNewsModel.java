/*
 * Requests the 问政 recommendation list through ZhengWuApi and forwards the outcome to a raw
 * callback. A successful WenZhengTypeNewsPackage goes to onSuccess, an error bean is wrapped into
 * a WenZhengTypeNewsPackage for onFailure, and onFinish follows both.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.model;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.zhengwu.api.ZhengWuApi;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.WenZhengTypeNewsPackage;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.WenZhengTypeNewsViewModel;

public class IWenZhengTypeNewsModel extends BaseModel {
    /*
     * @brief 获取问政推荐
     * */
    public void loadTypeNews(final BaseCallbackInterface callback) {
        ZhengWuApi.getTypeNewsList(new NetworkObserver<WenZhengTypeNewsPackage>(this) {
            @Override
            public void onResult(WenZhengTypeNewsPackage wenZhengTypeNewsPackage) {
                WenZhengTypeNewsViewModel wenZhengTypeNewsViewModel = new WenZhengTypeNewsViewModel(wenZhengTypeNewsPackage);
                wenZhengTypeNewsViewModel.wenZhengTypeNewsPackage = wenZhengTypeNewsPackage;
                // The callback receives the package itself, so listeners should expect a
                // WenZhengTypeNewsPackage, not a WenZhengTypeNewsViewModel.
                callback.onSuccess(wenZhengTypeNewsPackage);
            }

            @Override
            public void onBeanResult(BaseBean baseBean) {
                // The raw callback type lets any object pass here; this wrapper keeps failure data
                // the same class as success data.
                callback.onFailure(new WenZhengTypeNewsPackage(baseBean));
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });
    }
}
