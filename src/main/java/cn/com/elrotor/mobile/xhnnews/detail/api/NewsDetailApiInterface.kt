/*
 * Declares the Retrofit endpoints that NewsDetailApi calls, each returning an RxJava Observable
 * that runs when subscribed. The paths are relative, so the host comes from whichever Network
 * factory creates the service.
 */
package cn.com.elrotor.mobile.xhnnews.detail.api

import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.xhnnews.detail.bean.DetailTextBean
import cn.com.elrotor.mobile.xhnnews.detail.bean.NewsDetailPackage

import io.reactivex.Observable

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface NewsDetailApiInterface {
    /**
     * Both wxhnpush.php endpoints share one path; the "action" entry in the query map chooses
     * which operation the server performs.
     */
    @GET("wxhnpush.php")
    fun getNewsContent(@QueryMap map: Map<String, String>): Observable<NewsDetailPackage>

    @GET("wxhnpush.php")
    fun getNewsText(@QueryMap map: Map<String, String>): Observable<DetailTextBean>

    /**
     * FormUrlEncoded is required for FieldMap, so the map entries become the PUT body while the id
     * fills the {newsid} path segment.
     */
    @FormUrlEncoded
    @PUT("news/{newsid}")
    fun updateNews(
        @Path("newsid") id: String,
        @FieldMap map: Map<String, String>
    ): Observable<BaseBean>

    /**
     * Both cloud endpoints return NewsDetailPackage, so one Observer type handles either branch
     * chosen by zt.
     */
    @GET("news/getcontent")
    fun getNewsDetail(@QueryMap map: Map<String, String>): Observable<NewsDetailPackage>

    @GET("topicnews/getcontent")
    fun getTopicNewsContent(@QueryMap map: Map<String, String>): Observable<NewsDetailPackage>
}
