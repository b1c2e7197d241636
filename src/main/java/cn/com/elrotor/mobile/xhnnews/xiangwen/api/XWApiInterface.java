/*
 * Declares the Retrofit service that XWApi calls. All ten methods POST to the same relative path
 * "api.php", so the server tells actions apart by the "op" value inside the parameters, not by
 * URL. The reactive methods return an Observable for XWApi to schedule, while submitForm and
 * uploadImage return a Call that is run synchronously with execute().
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.api;

import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWAreaPackage;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWDetailPackage;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWMainPackage;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWMyplPackage;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWMyztPackage;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWPinglunPackage;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWUploadImageBean;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWZanPackage;
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWlistPackage;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface XWApiInterface {

    /**
     * FieldMap together with FormUrlEncoded sends each map entry as a field of an
     * application/x-www-form-urlencoded body.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BaseBean> submitForm(@FieldMap Map<String, String> params);

    @POST("api.php")
    Call<XWUploadImageBean> uploadImage(@QueryMap Map<String, String> params, @Body RequestBody image);

    @FormUrlEncoded
    @POST("api.php")
    Observable<XWAreaPackage> fetchAreas(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api.php")
    Observable<XWDetailPackage> fetchDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api.php")
    Observable<XWMainPackage> fetchMain(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api.php")
    Observable<XWlistPackage> fetchList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api.php")
    Observable<XWMyplPackage> fetchMyComments(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api.php")
    Observable<XWMyztPackage> fetchMyTopics(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api.php")
    Observable<XWPinglunPackage> addComment(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api.php")
    Observable<XWZanPackage> praise(@FieldMap Map<String, String> params);
}
