/*
 * Registers, through AutoService, an error-report service that sends the details of a failed
 * request to the push server. postErrorToServer puts the URL, parameters, headers and response
 * into a PostErrorBody, stores that JSON as the data field of a PushDataBean, encrypts the bean's
 * JSON with NativeUtils.rsaEncryptionPublic and Base64-encodes it into a JSON-typed body. The post
 * runs on a GlobalScope coroutine and its outcome is only logged, so callers get nothing back.
 */
package cn.com.elrotor.mobile.wxhn.pushapi

import android.util.Log
import cn.com.elrotor.Base64
import cn.com.elrotor.NativeUtils
import cn.com.elrotor.mobile.base.application.BaseApplication
import cn.com.elrotor.mobile.base.autoservice.IApiErrorReportService
import cn.com.elrotor.mobile.base.util.GsonUtils
import cn.com.elrotor.network.PushCoroutineApi
import cn.com.elrotor.network.apiresponse.NetworkResponse
import cn.com.elrotor.network.pushapi.PushErrorApiInterface
import com.google.auto.service.AutoService
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody

@AutoService(IApiErrorReportService::class)
class ApiErrorService : IApiErrorReportService {
    fun getTag(): String {
        return tag
    }

    /**
     * Tag for the failure logs; the success case logs under postErrorToServer instead.
     */
    private val tag = "PushErrorInstance"

    override fun postErrorToServer(url: String?, requestParams: String?, requestHeader: String?, response: String?)  {
        // Only URLs containing feedback/error are dropped; a null or empty URL is still reported.
        if(!url.isNullOrEmpty() && url.contains("feedback/error")) {
            return
        }
        try {
            val err = PostErrorBody()
            err.url = url
            err.response = response
            err.requestHeader = requestHeader
            err.requestParams = requestParams
            val dataBean = PushDataBean()
            dataBean.data = GsonUtils.toJson(err)
            // The whole PushDataBean JSON, not just the error JSON, is what gets encrypted and
            // then Base64-encoded into the body text.
            val encryptedBody: String = Base64.encode(NativeUtils.rsaEncryptionPublic(GsonUtils.toJson(dataBean).toByteArray(), BaseApplication.INSTANCE))

            val requestBody = RequestBody.create(MediaType.get("application/json"), encryptedBody)

            // The launch returns at once, so the post finishes after postErrorToServer has
            // returned; the surrounding try covers building the body, not anything that fails
            // inside the coroutine.
            GlobalScope.launch() {
                val response = PushCoroutineApi.getService(
                    PushErrorApiInterface::class.java
                ).postError("v3",requestBody)
                // All four NetworkResponse cases are only logged, with no retry.
                when (response) {
                    is NetworkResponse.ApiError -> Log.e(getTag(), "Response:" + GsonUtils.toJson(response.body))
                    is NetworkResponse.NetworkError -> Log.e(getTag(), "Response:" + GsonUtils.toJson(response.error))
                    is NetworkResponse.Success -> Log.d("postErrorToServer", "success")
                    is NetworkResponse.UnknownError -> Log.e(getTag(), "Response:" + GsonUtils.toJson(response.error))
                }
            }
        } catch (e: Exception) {
        }
    }


}
