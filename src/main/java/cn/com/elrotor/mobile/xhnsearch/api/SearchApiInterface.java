/*
 * Retrofit service with a single GET whose whole query comes from the caller's map, answered as an
 * RxJava Observable.
 */
package cn.com.elrotor.mobile.xhnsearch.api;

import cn.com.elrotor.mobile.xhnsearch.api.beans.XhnSearchResultBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * News search on the Xhn server: the "action" entry of params (get_news_search) picks the
 * operation, "word" is the keyword and "page" the page from 0.
 */
public interface SearchApiInterface {
    /**
     * The path is relative to the Retrofit base URL, and every entry of params becomes a query
     * parameter.
     */
    @GET("wxhnpush.php")
    Observable<XhnSearchResultBean> search(@QueryMap Map<String, String> params);
}
