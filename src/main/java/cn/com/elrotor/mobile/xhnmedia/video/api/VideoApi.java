/*
 * A Retrofit interface: fetchVideoMenu sends a GET request to app/getVideoMenu with params as the
 * query string and emits a VideoChannelPackage.
 */
package cn.com.elrotor.mobile.xhnmedia.video.api;

import cn.com.elrotor.mobile.xhnmedia.video.bean.VideoChannelPackage;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The video channels, on the cloud server (XhnCloudAPI.apiRootUrl), with the common parameters.
 */
public interface VideoApi {
    /**
     * The relative path is resolved against the base URL of the Retrofit instance that creates
     * this interface.
     */
    @GET("app/getVideoMenu")
    Observable<VideoChannelPackage> fetchVideoMenu(@QueryMap Map<String, String> params);
}
