/*
 * Requests the welcome data from one of two backends, chosen by BaseApplication.sIsXinhunan. Each
 * path adds "phone_title" and the device id to that backend's common parameters and issues a GET
 * through Retrofit. The request runs on the RxJava io scheduler and delivers to the caller's
 * observer on the Android main thread.
 */
package cn.com.elrotor.mobile.xhnnews.welcome.api;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.network.Network;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;
import cn.com.elrotor.mobile.network.xhncloud.XhnCloudAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * @Description: 请求欢迎页
 */
public class WelcomeApi {

    public static void fetchWelcome(NetworkObserver observer) {
        // The flag chooses which service, query parameters and response bean are used.
        if (BaseApplication.sIsXinhunan)
            fetchXhnWelcome(observer);
        else
            fetchCloudWelcome(observer);
    }

    public static void fetchXhnWelcome(NetworkObserver observer) {
        Map<String, String> params = XhnAPI.getCommonParams();
        // Only the Xhn endpoint takes an "action" parameter; the cloud endpoint is selected by its
        // path.
        params.put("action", "get_index_lbo");
        params.put("phone_title", "android");
        params.put("udid",Tools.getDeviceId());

        // The request runs on the io scheduler and is observed on the main thread, so observer
        // callbacks can update views.
        Network.createXhnService(WelcomeApiInterface.class)
                .getWelcome(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void fetchCloudWelcome(NetworkObserver observer) {
        Map<String, String> params = XhnCloudAPI.getCommonParams();
        params.put("phone_title", "android");
        params.put("udid",Tools.getDeviceId());
        // Uses the cloud service and returns a CloudWelcomeBean instead of a WelcomeBean.
        Network.createXhnCloudService(WelcomeApiInterface.class)
                .getCloudWelcome(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

}
