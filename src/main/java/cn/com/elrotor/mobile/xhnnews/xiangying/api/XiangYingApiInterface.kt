/*
 * Sends every call to the single path wxhnpush.php, relative to the service's base URL, and the
 * action value in the parameters picks the server operation. The GET calls and praise put their
 * map in the query string. uploadImage adds a raw request body, and submitForm sends its map as
 * form fields. The Observable methods suit RxJava chaining, while the Call methods are run with
 * execute.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.api

import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.xhnnews.xiangying.bean.XiangYingPackage
import cn.com.elrotor.mobile.xhnnews.xiangying.bean.XiangYingShowBean
import cn.com.elrotor.mobile.xhnnews.xiangying.bean.XiangYingTypeBean
import cn.com.elrotor.mobile.xhnnews.xiangying.bean.XiangYingUploadImageBean

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface XiangYingApiInterface {
    @GET("wxhnpush.php")
    fun getMain(@QueryMap map: Map<String, String>): Observable<XiangYingPackage>

    @GET("wxhnpush.php")
    fun getShowList(@QueryMap map: Map<String, String>): Observable<XiangYingShowBean>

    @GET("wxhnpush.php")
    fun getTypes(@QueryMap params: Map<String, String>): Observable<XiangYingTypeBean>

    @POST("wxhnpush.php")
    fun uploadImage(@QueryMap params: Map<String, String>, @Body info: RequestBody): Call<XiangYingUploadImageBean>

    @POST("wxhnpush.php")
    fun praise(@QueryMap map: Map<String, String>): Observable<BaseBean>

    @POST("wxhnpush.php")
    @FormUrlEncoded
    fun submitForm(@FieldMap map: Map<String, String>): Call<BaseBean>
}
