/*
 * Rewrites the headers of every outgoing request before passing it on. The User-Agent becomes the
 * Config cache key for the app version followed by the system WebView user agent. The headers from
 * XhnAPI.getHeaders and getDeviceHeaders are then appended.
 */
package cn.com.elrotor.mobile.network;

import android.webkit.WebSettings;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        //创建请求体，将请求头必须信息放入底层请求
        Request.Builder newRequest = request.newBuilder();

        // Removing first leaves exactly one User-Agent; addHeader alone would keep any existing
        // value alongside the new one.
        newRequest.removeHeader("User-Agent");
        //重新为User-Agent赋值
        newRequest.addHeader("User-Agent", Config.buildCacheKey(Tools.getVersion()) + WebSettings.getDefaultUserAgent(BaseApplication.INSTANCE));

        //添加XhnAPI提供的请求头
        Map<String, String> headers = XhnAPI.getHeaders();
        for (String key: headers.keySet()) {
            // addHeader appends, so a name already on the request ends up with two values rather
            // than being replaced.
            newRequest.addHeader(key, headers.get(key));
        }
        Map<String,String> deployHeaders = XhnAPI.getDeviceHeaders();
        for (String key:deployHeaders.keySet()){
            newRequest.addHeader(key,deployHeaders.get(key));
        }
        return chain.proceed(newRequest.build());
    }


}
