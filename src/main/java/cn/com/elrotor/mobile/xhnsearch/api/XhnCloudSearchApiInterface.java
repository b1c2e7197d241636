/*
 * Retrofit declarations for two form-encoded POST searches on the cloud service, news/search and
 * wen/search. Each returns an Observable that SearchApi subscribes to on the io scheduler.
 */
package cn.com.elrotor.mobile.xhnsearch.api;

import cn.com.elrotor.mobile.xhnsearch.api.beans.WenzhengSearchResultBean;
import cn.com.elrotor.mobile.xhnsearch.api.beans.XhnSearchResultBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface XhnCloudSearchApiInterface {
    /**
     * Every parameter is a String, so callers convert page numbers before calling.
     */
    @FormUrlEncoded
    @POST("news/search")
    Observable<XhnSearchResultBean> searchXhnCloud(@Field("appid") String appid,
                                          @Field("version") String version,
                                          @Field("page") String page,
                                          @Field("keyword") String keyword);

    @FormUrlEncoded
    @POST("wen/search")
    Observable<WenzhengSearchResultBean> searchWenzheng(@Field("act") String act,
                                                   @Field("version") String version,
                                                   @Field("token") String xhnAppToken,
                                                   @Field("page") String page,
                                                   @Field("keyword") String keyword);
}
