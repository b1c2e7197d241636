/*
 * Logs a request's URL, headers and connection, then passes the request down the chain unchanged.
 * Afterwards it logs the response's URL, headers, connection, elapsed time and body object, and
 * returns the response untouched.
 */
package cn.com.elrotor.mobile.network;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用于打印okhttp网络请求信息
 */

public class MyInterceptor implements Interceptor {
    private final String logTag="http";
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long t1=System.nanoTime();
        Log.d(logTag, "Sending request to "+request.url());
        Log.d(logTag, "request headers "+request.headers());
        Log.d(logTag, "request connection "+chain.connection());
        Response response = chain.proceed(request);
        long t2=System.nanoTime();
        Log.d(logTag, "Received response for "+response.request().url());
        Log.d(logTag, "response headers "+response.headers());
        Log.d(logTag, "response connection "+chain.connection());
        // Dividing the nanoTime difference by 1e6 gives milliseconds as a double; for example,
        // 12,500,000 ns prints 12.5.
        Log.d(logTag, "spend time "+(t2-t1)/1e6d);
        // String concatenation uses the body object's toString; nothing reads the body here, so it
        // is left for the caller.
        Log.d(logTag, "body "+response.body());

        return response;
    }
}
