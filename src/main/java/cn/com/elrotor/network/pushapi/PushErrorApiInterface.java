/*
 * Declares the error-report endpoint; because it returns NetworkResponse, PushCoroutineApi's
 * adapter turns the call into a blocking request that reports failure as a value.
 */
package cn.com.elrotor.network.pushapi;

import cn.com.elrotor.network.apiresponse.NetworkResponse;
import cn.com.elrotor.network.base.VocBaseResponse;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Error reports to the push server (through PushCoroutineApi). The call blocks, so it runs inside
 * the caller's coroutine.
 */
public interface PushErrorApiInterface {
    /**
     * version fills the {version} path segment; a RequestBody is sent as given, without going
     * through the Gson converter.
     */
    @POST("api/app/{version}/feedback/error")
    NetworkResponse<VocBaseResponse> postError(@Path("version") String version, @Body RequestBody body);
}
