/*
 * Declares the Retrofit endpoints behind XhnhApi. Every method uses the same path, wxhnpush.php,
 * and the requests differ only by the "action" entry in the parameter map, so the map's keys
 * decide the operation, not the method name. Each call returns an Observable that sends the
 * request when it is subscribed to.
 */
package cn.com.elrotor.mobile.xhnnews.xhnh.api

import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.XhnhBean
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.XhnhDetailBean
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.XhnhFollowBean
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.XhnhFollowTypeBean
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.XhnhNoFollowBean
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface XhnhApiInterface {
    @GET("wxhnpush.php")
    fun getWeixinView(@QueryMap params: Map<String, String>): Observable<XhnhBean>

    @GET("wxhnpush.php")
    fun setWeixinStore(@QueryMap params: Map<String, String>): Observable<BaseBean>

    /**
     * 获取订阅列表
     */
    @GET("wxhnpush.php")
    fun getWeixinList(@QueryMap params: Map<String, String>): Observable<XhnhFollowTypeBean>

    /**
     * Unlike the other endpoints, this one is a form-encoded POST, so the map goes into the
     * request body instead of the query string.
     */
    @POST("wxhnpush.php")
    @FormUrlEncoded
    fun setWeixinInfo(@FieldMap params: Map<String, String>): Observable<BaseBean>

    /**
     * 获取一个订阅号下的详情
     */
    @GET("wxhnpush.php")
    fun getWeixinMedia(@QueryMap params: Map<String, String>): Observable<XhnhDetailBean>

    @GET("wxhnpush.php")
    fun getWeixinMy(@QueryMap params: Map<String, String>): Observable<XhnhFollowBean>

    @GET("wxhnpush.php")
    fun getWeixinGzh(@QueryMap params: Map<String, String>): Observable<XhnhNoFollowBean>
}
