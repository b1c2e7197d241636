/*
 * Declares the Retrofit GET endpoints of the cloud backend, each taking its whole query from a
 * parameter map. NewsApi creates it through Network.createXhnCloudService.
 */
package cn.com.elrotor.mobile.xhnnews.api;

import cn.com.elrotor.mobile.xhnnews.api.beans.DingyueListBean;
import cn.com.elrotor.mobile.xhnnews.api.beans.LboListBean;
import cn.com.elrotor.mobile.xhnnews.api.beans.NewsListBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface XhnCloudNewsListApiInterface {
    @GET("news/getlist")
    Observable<NewsListBean> getNewsList(@QueryMap Map<String, String> params);

    @GET("topicnews/getlist")
    Observable<NewsListBean> getTopicNewsList(@QueryMap Map<String, String> params);

    @GET("livelihood/getlist")
    Observable<NewsListBean> getLivelihoodList(@QueryMap Map<String, String> params);

    @GET("app/getAllMenu")
    Observable<DingyueListBean> getAllMenu(@QueryMap Map<String, String> params);

    /**
     * Same path as getNewsList; only the declared return type differs, so the same kind of query
     * is parsed as LboListBean.
     */
    @GET("news/getlist")
    Observable<LboListBean> getNewsLboList(@QueryMap Map<String, String> params);

}
