/*
 * Declares two Retrofit GET endpoints. One puts classId into the huati/news/{classId} path and
 * also takes a query map, and the other sends only a query map to wxhnpush.php.
 */
package cn.com.elrotor.mobile.xhnnews.api;

import cn.com.elrotor.mobile.xhnnews.api.beans.NewsListBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface XhnNewNewsListApiInterface {
    @GET("huati/news/{classId}")
    Observable<NewsListBean> getHuatiNewsList(
            @Path("classId") String classId,
            @QueryMap Map<String, String> params
    );

    @GET("wxhnpush.php")
    Observable<NewsListBean> getPushNewsList(
            @QueryMap Map<String, String> params
    );
}
