/*
 * Sets up one shared OkHttpClient and hands out Retrofit service proxies built on it for several
 * root URLs, along with Base64 helpers and connectivity checks. init must run before any create
 * call, because buildService passes the static httpClient to Retrofit. Later init calls update the
 * context and values but keep the first client. Every create method resolves a root URL and goes
 * through buildService, which caches one proxy per interface name and URL. Glide image loading is
 * pointed at the same client.
 */
package cn.com.elrotor.mobile.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.elrotor.mobile.network.xhn.XhnAPI;
import cn.com.elrotor.mobile.network.xhncloud.XhnCloudAPI;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 *  网络访问：获取任意类型的Callback解析器
 */
public class Network {

    public static Context appContext;
    private static OkHttpClient httpClient;
    /**
     * Maps an interface name plus root URL to its Retrofit proxy. WeakHashMap holds keys weakly,
     * so an entry can be removed by garbage collection and is then rebuilt on the next request.
     */
    private static WeakHashMap<String, Object> serviceCache  = new WeakHashMap<>();
    //网络请求超时设置：单位秒
    private static final int TIMEOUT_SECONDS=10;
    /**
     * 初始化
     *
     * @param context   应用的Context
     * @param debug     是否打印日志
     * @param app       写入XhnCloudAPI.blankValue的值
     * @param put       写入XhnCloudAPI.appIdValue的值
     */
    public static void init(Context context, boolean debug, String app, String put) {
        appContext = context;
        // The flag set here decides whether the body-logging interceptor is added when the client
        // is first built. A later init with a different value changes the flag but not the
        // existing client.
        Config.logEnabled = debug;
        XhnCloudAPI.blankValue = app;
        XhnCloudAPI.appIdValue = put;

        // http client
        if (httpClient == null) {
            OkHttpClient okHttpClient = new OkHttpClient();
            OkHttpClient.Builder builder = okHttpClient.newBuilder();
            builder.readTimeout(TIMEOUT_SECONDS,TimeUnit.SECONDS);
            builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            // Disables the HTTP cache; the cast selects the cache(Cache) overload for the null
            // argument.
            builder.cache((Cache)null);
            //内部自定义header信息
            builder.addInterceptor(new RequestInterceptor());
            //打印日志的OkHttp拦截器
            if (Config.logEnabled) {
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                // OkHttp runs application interceptors in the order added, so the headers from
                // RequestInterceptor are already present when this logs, and
                // LocalServerInterceptor runs last.
                builder.addInterceptor(loggingInterceptor);
            }
            //服务器设置：-Dxhn.server 指向本机服务器
            builder.addInterceptor(new LocalServerInterceptor());

            httpClient = builder.build();
        }
        //图片加载（Glide）也走这个客户端，同样跟随服务器设置
        Glide.get(context).getRegistry().replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(httpClient));
    }

    /**
     * 通过接口'类型'和'根地址'，创建请求接口
     * @param rootUrl   根地址
     * @param service   接口类型
     */
    public static synchronized <T> T createService(String rootUrl, Class<T> service) {
        // Unchecked cast of buildService's result, which is null when service is null or rootUrl
        // is empty.
        return (T) buildService(service, rootUrl);
    }

    /**
     * 构建推送接口
     */
    public static synchronized <T> T createPushService(Class<T> service) {
        String rootUrl = "https://push.newsapp.example/";
        return (T) buildService(service, rootUrl);
    }

    public static synchronized <T> T createXhnService(Class<T> service) {
        // The root URL is read from a static field at call time; if it is still empty,
        // buildService returns null.
        return (T) buildService(service, XhnAPI.mobileAppUrl);
    }

    public static synchronized <T> T createApiService(Class<T> service) {
        return (T) buildService(service, XhnAPI.xhnApiUrl);
    }

    public static synchronized <T> T createXhnCloudService(Class<T> service) {
        return (T) buildService(service, XhnCloudAPI.apiRootUrl);
    }

    public static synchronized <T> T createXhnCloudBackupService(Class<T> service) {
        return (T) buildService(service, XhnCloudAPI.cloudBaseUrl);
    }

    public static synchronized <T> T createTsService(Class<T> service) {
        String rootUrl = "https://ts.newsapp.example/";
        return (T) buildService(service, rootUrl);
    }

    /**
     * 创建请求接口
     */
    private static synchronized Object buildService(Class service, String rootUrl) {
        // Both arguments are required; otherwise the result is null and no exception is thrown.
        if (service != null && !TextUtils.isEmpty(rootUrl)) {
            //相同服务器地址下的同一类型接口只创建一次
            String cacheKey = service.getName() + rootUrl;
            Object key = serviceCache.get(cacheKey);
            if (key == null) {
                // Retrofit rejects a base URL whose path does not end in "/", so every root URL
                // passed here must end with one.
                key = new Retrofit.Builder()
                        .client(httpClient)
                        .baseUrl(rootUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build().create(service);
                serviceCache.put(cacheKey, key);
            }

            return key;
        } else {
            return null;
        }
    }



    /**
     * 通过base64编码字符串
     * @param pw 待编码字符串
     * @return base64编码后的字符串
     */
    public static String encodeBase64(String pw){
        // DEFAULT does not set NO_WRAP, so the output wraps long lines and ends with a newline.
        return Base64.encodeToString(pw.getBytes(), Base64.DEFAULT);
    }

    /**
     * 通过base64解码字符串
     * @param pw    待解码字符串
     * @return  base64解码后的字符串
     */
    public static String decodeBase64(String pw){
        // Invalid Base64 input makes decode throw IllegalArgumentException; the bytes are turned
        // into text with the platform default charset.
        return new String(Base64.decode(pw.getBytes(), Base64.DEFAULT));
    }

    /**
     * 判断当前网络状态
     * @param activity  网络请求的界面
     * @return 网络状态：0、网络不可用(-2)或可用(1)
     */
    public static int getNetworkStatus(Context activity) {
        // The result is 0, -2 or 1. A null context (-1) yields 1, and ConnectivityManager's mobile
        // type yields 1 only when debugEnabled is true or the user has allowed mobile data
        // (allowNoNetwork).
        int netType = getNetworkType(activity);
        // The mobile check comes first, so a connected mobile network without either flag yields
        // 0.
        if (netType == ConnectivityManager.TYPE_MOBILE && !Config.debugEnabled && !Config.allowNoNetwork) {
            return 0;
        }
        // -2 is what getNetworkType returns when there is no connected network or no
        // ConnectivityManager.
        if (netType == RESULT.NETWORK_UNAVAILABLE) {
            return RESULT.NETWORK_UNAVAILABLE;
        }

        return 1;
    }

    /**
     * 获取当前网络类型
     * @return 网络类型，未连接时为-2，context为空时为-1
     */
    public static int getNetworkType(Context context) {
        // Stays -1 only when context is null.
        int netType = -1;
        if (context != null) {

            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            //判断 ConnectivityManager 非空
            if (connMgr == null) {
                // A missing system service is treated the same as having no network.
                netType = RESULT.NETWORK_UNAVAILABLE;
                return netType;
            }
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

            //判断 NetworkInfo 非空且已连接
            if (networkInfo == null || !networkInfo.isConnected()) {
                netType = RESULT.NETWORK_UNAVAILABLE;
                return netType;
            }

            if (networkInfo != null) {
                // The active network's ConnectivityManager type, for example TYPE_MOBILE (0) or
                // TYPE_WIFI (1).
                netType = networkInfo.getType();
            }
        }
        return netType;
    }
}
