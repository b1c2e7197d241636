/*
 * Sends the topic screens' requests. Each method builds freshly signed parameters with the current
 * time, adds its own keys, gets a service from createApi and hands the Observable to subscribe.
 * subscribe switches threads and attaches the caller's observer. Cancelling is up to that
 * observer, which receives the Disposable in onSubscribe.
 */
package cn.com.elrotor.mobile.topic.api;

import cn.com.elrotor.mobile.network.Network;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;
import cn.com.elrotor.mobile.topic.detail.bean.TopicDetailBean;
import cn.com.elrotor.mobile.topic.home.tabfragment.hotcomment.bean.HotComment;
import cn.com.elrotor.mobile.xhnnews.api.beans.NewsListBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Requests of the topic screens. Parameters are signed for the "huati" scope; each request runs
 * on the io scheduler and reaches its observer on the main thread. interval is the ranking period
 * chosen in HotRankView (0 the first).
 */
public class TopicApi {

    /**
     * 话题详情
     */
    public static void requestTopicDetail(String topicId, Observer<TopicDetailBean> observer) {
        Map<String, String> params = XhnAPI.getParams("huati");
        params.put("id", topicId);
        // The id goes both as the method argument and as the "id" parameter.
        subscribe(createApi().getTopicDetail(topicId, params), observer);
    }

    /**
     * 热门话题
     */
    public static void getHotTopics(Observer<NewsListBean> observer) {
        subscribe(createApi().getHotTopics(XhnAPI.getParams("huati")), observer);
    }

    /**
     * 热评榜
     */
    public static void getHotComments(int interval, Observer<HotComment> observer) {
        Map<String, String> params = XhnAPI.getParams("huati");
        params.put("interval", String.valueOf(interval));
        subscribe(createApi().getHotComments(params), observer);
    }

    /**
     * 热文榜
     */
    public static void getHotNews(int interval, Observer<ResponseBody> observer) {
        Map<String, String> params = XhnAPI.getParams("huati");
        params.put("interval", String.valueOf(interval));
        // Delivered as a raw ResponseBody, so parsing is left to the observer.
        subscribe(createApi().getHotNews(params), observer);
    }

    private static TopicApiInterface createApi() {
        // A new service is created for each request.
        return Network.createApiService(TopicApiInterface.class);
    }

    private static <T> void subscribe(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
