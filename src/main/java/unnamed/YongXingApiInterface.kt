/*
 * Declares the two GET endpoints called by YongXingApi. Each @QueryMap entry becomes a query
 * parameter, and the parsed response arrives as an RxJava Observable.
 */
package unnamed

import cn.com.elrotor.mobile.xhnnews.yongxing.bean.YongXingDeptNewsListPackage
import cn.com.elrotor.mobile.xhnnews.yongxing.bean.YongXingDeptPackage

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * 获取部门列表的http接口声明
 */

interface YongXingApiInterface {


    @GET("gov/getGovList")
    fun fetchGovList(@QueryMap map: Map<String, @JvmSuppressWildcards String>): Observable<YongXingDeptPackage>



    @GET("news/getzhengwu")
    fun fetchNewsList(@QueryMap map: Map<String, @JvmSuppressWildcards String>): Observable<YongXingDeptNewsListPackage>

}
