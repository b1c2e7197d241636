/*
 * A Retrofit interface: getSpecialData sends a GET request to special/getVideoData with params as
 * the query string and emits one XinguiyangPackage.
 */
package cn.com.elrotor.mobile.xhnmedia.special.api;

import cn.com.elrotor.mobile.xhnmedia.special.bean.XinguiyangPackage;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Data of the customized video page, on XhnCloudAPI.specialApiUrl: the live channels and the
 * programme replays in one answer.
 */
public interface SpecialApi {
    /**
     * The relative path is resolved against the base URL of the Retrofit instance that creates
     * this interface.
     */
    @GET("special/getVideoData")
    Observable<XinguiyangPackage> getSpecialData(@QueryMap Map<String, String> params);
}
