/*
 * Sends a Zhuanti index request and hands the parsed reply to the caller's observer. Both methods
 * start from XhnAPI's common parameters, add action get_zhtindex and the id as classid, then post
 * through a Retrofit service: fetchZhuanti through the Xhn service for an Xhn_Zhuanti,
 * fetchZhuantiPackage through the cloud service for an XhnCloudZhuantiPackage. The request runs on
 * the RxJava io scheduler and the observer is called on the Android main thread.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti.Api;

import cn.com.elrotor.mobile.network.Network;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;
import cn.com.elrotor.mobile.xhnnews.zhuanti.db.xhn.Xhn_Zhuanti;
import cn.com.elrotor.mobile.xhnnews.zhuanti.parser.bean.XhnCloudZhuantiPackage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class ZhuantiApi {

    public static void fetchZhuanti(int ZhuantiId, NetworkObserver<Xhn_Zhuanti> networkObserver) {
        Map<String, String> params = XhnAPI.getCommonParams();

        params.put("action", "get_zhtindex");
        // The id is sent as its decimal string, so 1024 becomes classid=1024.
        params.put("classid", String.valueOf(ZhuantiId));

        Observable<Xhn_Zhuanti> observable = Network.createXhnService(ZhuantiApiInterface.class).postZhuanti(params);

        // When the service yields no Observable the observer is never subscribed, so it gets no
        // result, error or completion.
        if (observable != null) {
            observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(networkObserver);
        }
    }



    public static void fetchZhuantiPackage(int ZhuantiId, NetworkObserver<XhnCloudZhuantiPackage> networkObserver) {
        Map<String, String> params = XhnAPI.getCommonParams();

        params.put("action", "get_zhtindex");
        params.put("classid", String.valueOf(ZhuantiId));

        Observable<XhnCloudZhuantiPackage> observable = Network.createXhnCloudService(ZhuantiApiInterface.class).postTopicIndex(params);

        if (observable != null) {
            observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(networkObserver);
        }
    }
}
