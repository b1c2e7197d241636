/*
 * Declares the two Retrofit GET endpoints that WelcomeApi calls. Each one takes its whole query
 * string from a parameter map and returns an RxJava Observable of its own response bean.
 */
package cn.com.elrotor.mobile.xhnnews.welcome.api;

import cn.com.elrotor.mobile.xhnnews.welcome.bean.WelcomeBean;
import cn.com.elrotor.mobile.xhnnews.welcome.bean.cloud.CloudWelcomeBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * @Description:打开APP的ApiInterface
 */
public interface WelcomeApiInterface {
    /**
     * The relative path resolves against the base URL of the service that creates this interface.
     */
    @GET("wxhnpush.php")
    Observable<WelcomeBean> getWelcome(@QueryMap Map<String, String> params);

    /**
     * Called only through the cloud service created in WelcomeApi.fetchCloudWelcome.
     */
    @GET("app/getStart")
    Observable<CloudWelcomeBean> getCloudWelcome(@QueryMap Map<String, String> params);
}
