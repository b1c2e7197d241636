/*
 * Declares two Retrofit calls to the push server, each taking the API version as a path segment.
 * addFeedback is a suspend call that posts a prebuilt request body and returns a NetworkResponse
 * wrapper, so coroutine callers branch on the result case rather than catching exceptions.
 * updateToken is a form-encoded POST returning an RxJava Observable, so the caller decides when it
 * runs by subscribing.
 */
package cn.com.elrotor.mobile.wxhn.push.api

import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.network.apiresponse.NetworkResponse
import cn.com.elrotor.network.base.VocBaseResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface PushApiInterface {
    /**
     * The body's content type comes from the RequestBody the caller builds; Retrofit rejects a
     * null value for the version path segment.
     */
    @POST("api/app/{version}/feedback/add")
    suspend fun  addFeedback(@Path("version") version: String? ,
                             @Body dataBean: RequestBody?): NetworkResponse<VocBaseResponse>

    /**
     * Uploads the push device token with what the push server keeps about the device: its
     * owner, place, model and whether notifications and location are allowed.
     */
    @FormUrlEncoded
    @POST("api/app/{version}/token/update")
    fun updateToken(@Path("version") version: String?,
                    @Field("appid") appid: String?,
                    @Field("token") token: String?,
                    @Field("udid") udid: String?,
                    @Field("enabled") enabled: String?,
                    @Field("brand") brand: String?,
                    @Field("model") model: String?,
                    @Field("uid") uid: String?,
                    @Field("lng") lng: String?,
                    @Field("lat") lat: String?,
                    @Field("country") country: String?,
                    @Field("province") province: String?,
                    @Field("city") city: String?,
                    @Field("district") district: String?,
                    @Field("username") username: String?,
                    @Field("mobile") mobile: String?,
                    @Field("sdk_version") sdkVersion: String?,
                    @Field("app_version_code") appVersionCode: String?,
                    @Field("os_version") osVersion: String?,
                    @Field("rooted") rooted: String?,
                    @Field("notification_enabled") notificationEnabled: String?,
                    @Field("location_enabled") locationEnabled: String?): Observable<BaseBean>
}
