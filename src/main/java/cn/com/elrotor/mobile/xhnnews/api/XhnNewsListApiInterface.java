/*
 * Declares Retrofit GET calls that all target wxhnpush.php with a query map. The parameters the
 * caller adds, such as action, select the operation, and the declared return type decides how the
 * reply is parsed. NewsApi uses these calls for plain news lists, the get_dingyue_all and
 * get_news_list requests on the sIsXinhunan branch, and get_push_list.
 */
package cn.com.elrotor.mobile.xhnnews.api;

import cn.com.elrotor.mobile.xhnnews.api.beans.ChannelUpateBean;
import cn.com.elrotor.mobile.xhnnews.api.beans.DingyueListBean;
import cn.com.elrotor.mobile.xhnnews.api.beans.LboListBean;
import cn.com.elrotor.mobile.xhnnews.api.beans.NewsListBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface XhnNewsListApiInterface {
    /**
     * Called by NewsApi.loadNewsList for news-app types other than HuaTi and ZhuanTi, with the
     * action from getActionName when one exists.
     */
    @GET("wxhnpush.php")
    Observable<NewsListBean> getNewsPushList(
            @QueryMap Map<String, String> params
    );

    @GET("wxhnpush.php")
    Observable<ChannelUpateBean> getChannelUpdate(
            @QueryMap Map<String, String> params
    );

    /**
     * 获取订阅类表
     * @param params 参数
     */
    @GET("wxhnpush.php")
    Observable<DingyueListBean> getDingyueList(@QueryMap Map<String,String> params);

    /**
     * 走马灯列表
     * @param params 参数
     */
    @GET("wxhnpush.php")
    Observable<LboListBean> getLboList(@QueryMap Map<String,String> params);

    /**
     * 推送列表
     * @param params 参数
     */
    @GET("wxhnpush.php")
    Observable<NewsListBean> getUserPushList(@QueryMap Map<String, String> params);
}
