/*
 * Declares one GET endpoint whose query string comes entirely from the caller's map, returned as
 * an RxJava Observable of the parsed bean.
 */
package cn.com.elrotor.mobile.local.api;

import cn.com.elrotor.mobile.local.api.beans.LocalChannelsBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Retrofit service of the local tab; the "action" parameter picks the operation.
 */
public interface LocalApiInterface {

    @GET("wxhnpush.php")
    Observable<LocalChannelsBean> getLocalChannels(@QueryMap Map<String, String> params);
}
