package cn.com.elrotor.mobile.topic.api;

import cn.com.elrotor.mobile.topic.detail.bean.TopicDetailBean;
import cn.com.elrotor.mobile.topic.home.tabfragment.hotcomment.bean.HotComment;
import cn.com.elrotor.mobile.xhnnews.api.beans.NewsListBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * The topic (话题) endpoints of the Xhn REST api, under huati/.
 */
public interface TopicApiInterface {
    /**
     * 话题详情
     */
    @GET("huati/detail/{id}")
    Observable<TopicDetailBean> getTopicDetail(@Path("id") String topicId, @QueryMap Map<String, String> params);

    /**
     * 热门话题, items in data.value
     */
    @GET("huati/hot")
    Observable<NewsListBean> getHotTopics(@QueryMap Map<String, String> params);

    /**
     * 热评榜 of a ranking period
     */
    @GET("huati/hotcomment")
    Observable<HotComment> getHotComments(@QueryMap Map<String, String> params);

    /**
     * 热文榜 of a ranking period; the raw JSON, items in data.value
     */
    @GET("huati/hotnews")
    Observable<ResponseBody> getHotNews(@QueryMap Map<String, String> params);
}
