/*
 * A Retrofit interface: getTodayNews sends a GET request to wxhnpush.php with params as the query
 * string and emits the parsed TodayNewsPackage.
 */
package cn.com.elrotor.mobile.xhnmedia.audio.api;

import cn.com.elrotor.mobile.xhnmedia.audio.bean.TodayNewsPackage;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Today's news to listen to, on the Xhn server: params carry action get_news_today, page (from 0)
 * and size.
 */
public interface TodayNewsApi {
    /**
     * Each map entry becomes one query parameter. The path is resolved against the base URL of the
     * Retrofit instance that creates this interface.
     */
    @GET("wxhnpush.php")
    Observable<TodayNewsPackage> getTodayNews(@QueryMap Map<String, String> params);
}
