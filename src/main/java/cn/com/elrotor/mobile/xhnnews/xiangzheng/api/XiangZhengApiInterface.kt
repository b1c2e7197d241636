/*
 * Declares the Retrofit GET to wxhnpush.php, which takes its query parameters as a map and emits
 * one parsed XiangZhengLeadBean.
 */
package cn.com.elrotor.mobile.xhnnews.xiangzheng.api

import cn.com.elrotor.mobile.xhnnews.xiangzheng.bean.XiangZhengLeadBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface XiangZhengApiInterface {

    @GET("wxhnpush.php")
    fun fetchLeaders(@QueryMap params: Map<String, String>): Observable<XiangZhengLeadBean>
}
