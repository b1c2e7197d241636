/*
 * Sends OkHttp requests to a server chosen at runtime through a system property, and leaves them
 * unchanged while the property is empty or unset.
 */
package cn.com.elrotor.mobile.network;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The server setting: when the system property xhn.server (e.g. http://127.0.0.1:8080) is set,
 * every request goes to that server instead, with the original host as the first path segment,
 * so https://host/a/b?x=1 becomes http://127.0.0.1:8080/host/a/b?x=1. Unset, requests go out as
 * they are.
 */
public class LocalServerInterceptor implements Interceptor {
    public static final String SERVER_PROPERTY = "xhn.server";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The property is read on every request, so setting or clearing it affects the next call
        // without rebuilding the client.
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            return chain.proceed(request);
        }
        // HttpUrl.get throws IllegalArgumentException when the property isn't a valid http or
        // https URL.
        HttpUrl target = HttpUrl.get(server);
        HttpUrl url = request.url();
        HttpUrl rewritten = url.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .encodedPath("/" + url.host() + url.encodedPath())
                .build();
        return chain.proceed(request.newBuilder().url(rewritten).build());
    }
}
