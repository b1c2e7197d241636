/*
 * Fetches the 问政 Lbo data from the cloud service and passes the result to a callback. It builds
 * the shared request parameters plus the device id, calls getLboIndex on a service created by
 * Network, and maps the observer's result, error bean and finish events onto the callback's
 * onSuccess, onFailure and onFinish.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.model;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.Network;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.network.xhncloud.XhnCloudAPI;
import cn.com.elrotor.mobile.zhengwu.api.ZhengWuApiInterface;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.WenZhengLboPackage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class IWenZhengLboItemModel extends BaseModel {
    /*
     * @brief 查询问政Lbo
     * */
    public void loadLboItems(final BaseCallbackInterface<WenZhengLboPackage> callback) {
        // The cast requires getCommonParams to return a HashMap at runtime; any other Map type
        // throws ClassCastException here.
        HashMap<String, String> params = (HashMap<String, String>) XhnCloudAPI.getCommonParams();
        // Adds the device identifier as "udid" to the shared parameters before the request is
        // built.
        params.put("udid", Tools.getDeviceId());
        ZhengWuApiInterface zhengWuApiInterface = Network.createXhnCloudService(ZhengWuApiInterface.class);
        // The request runs on the IO scheduler and results are observed on the Android main
        // thread, so callback methods may update views directly.
        zhengWuApiInterface.getLboIndex(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetworkObserver<WenZhengLboPackage>(this) {
            @Override
            public void onResult(final WenZhengLboPackage wzlp) {
                callback.onSuccess(wzlp);
            }

            @Override
            public void onBeanResult(BaseBean baseBean) {
                // An error bean is wrapped in a new WenZhengLboPackage so onFailure always gets
                // the same type as onSuccess.
                callback.onFailure(new WenZhengLboPackage(baseBean));
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });
    }
}
