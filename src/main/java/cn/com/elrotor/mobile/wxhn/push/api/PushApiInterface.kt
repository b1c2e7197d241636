package cn.com.elrotor.mobile.wxhn.push.api

import cn.com.elrotor.network.apiresponse.NetworkResponse
import cn.com.elrotor.network.base.VocBaseResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface PushApiInterface {
    /**
     * The version argument fills the {version} path segment; the body is passed through unchanged.
     */
    @POST("api/app/{version}/feedback/add")
    suspend fun  addFeedback(@Path("version") version: String? ,
                             @Body dataBean: RequestBody?): NetworkResponse<VocBaseResponse>
}
