/*
 * Builds the get_local_channels request from the common parameters and runs it through the
 * Retrofit service on an io thread. The parsed answer, or any error, reaches the caller's observer
 * on the Android main thread.
 */
package cn.com.elrotor.mobile.local.api;

import cn.com.elrotor.mobile.local.api.beans.LocalChannelsBean;
import cn.com.elrotor.mobile.network.Network;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Requests of the local tab.
 */
public class LocalApi {

    /**
     * Fetches every city with its channels; the observer is called on the main thread.
     */
    public static void getLocalChannels(Observer<LocalChannelsBean> observer) {
        Map<String, String> params = XhnAPI.getCommonParams();
        // The action value is what selects the operation at the single endpoint that
        // LocalApiInterface declares.
        params.put("action", "get_local_channels");
        Network.createXhnService(LocalApiInterface.class)
                .getLocalChannels(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
