/*
 * Retrofit declarations of the endpoints; each method POSTs to a path relative to the base URL of
 * the service that Network builds from this interface. Most send the map as url-encoded form
 * fields and return an RxJava Observable, which performs the request only when subscribed.
 * uploadPic and addWen return a Call instead, which ZhengWuApi runs synchronously with execute.
 */
package cn.com.elrotor.mobile.zhengwu.api;

import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.zhengwu.bean.Type.TypePackage;
import cn.com.elrotor.mobile.zhengwu.bean.jiandu.JianduNewsClassPackage;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.MyFollowWenZhengListPackage;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.PublicServicePackage;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.WenZhengComplainsHotlineListPackage;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.WenZhengListPackage;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.WenzhengPostCommentPackage;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.ZhengWuUploadImageBean;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.bean.AreaPackage;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.bean.AreaTreePackage;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.WenZhengLboPackage;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.WenZhengPackage;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.WenZhengTypeNewsPackage;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ZhengWuApiInterface {
    /**
     * Area lookups, parsed into the address picker's AreaPackage and AreaTreePackage beans.
     */
    @FormUrlEncoded
    @POST("area/getAreaId")
    Observable<AreaPackage> getAreaId(@FieldMap Map<String, String> options);

    /**
     * No FormUrlEncoded here because the body is a raw RequestBody, so the map goes into the query
     * string instead.
     */
    @POST("upload/uploadpic")
    Call<ZhengWuUploadImageBean> uploadPic(@QueryMap Map<String, String> options, @Body RequestBody body);
    @FormUrlEncoded
    @POST("area/getArea")
    Observable<AreaTreePackage> getArea(@FieldMap Map<String, String> options);
    @FormUrlEncoded
    @POST("livelihood/getclass")
    Observable<JianduNewsClassPackage> getJianduClass(@FieldMap Map<String, String> options);

    //我要发问获取部门类型列表
    @FormUrlEncoded
    @POST("wen/getType")
    Observable<TypePackage> getType(@FieldMap Map<String, String> options);

    //我的跟帖
    @FormUrlEncoded
    @POST("wen/getmyreply")
    Observable<MyFollowWenZhengListPackage> getMyReply(@FieldMap Map<String, String> options);


    //我的发问
    @FormUrlEncoded
    @POST("wen/getmywen")
    Observable<WenZhengListPackage> getMyWen(@FieldMap Map<String, String> options);

    //投诉热线列表
    @FormUrlEncoded
    @POST("wen/getTelList")
    Observable<WenZhengComplainsHotlineListPackage> getTelList(@FieldMap Map<String, String> options);


    /**
     * Shares the wen/getlist path with getListPage; the two differ only in the class the response
     * is parsed into.
     */
    @FormUrlEncoded
    @POST("wen/getlist")
    Observable<WenZhengListPackage> getList(@FieldMap Map<String, String> options);

    //发表评论
    @FormUrlEncoded
    @POST("wen/addPost")
    Observable<WenzhengPostCommentPackage> addPost(@FieldMap Map<String, String> options);

    /**
     * Same request as getList, parsed into WenZhengPackage instead.
     */
    @FormUrlEncoded
    @POST("wen/getlist")
    Observable<WenZhengPackage> getListPage(@FieldMap Map<String, String> options);

    //获取惠民直播和轮播图
    @FormUrlEncoded
    @POST("livelihood/index")
    Observable<WenZhengLboPackage> getLboIndex(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("livelihood/type_news")
    Observable<WenZhengTypeNewsPackage> getTypeNews(@FieldMap Map<String, String> options);

    /**
     * Returns a Call so that addWenZheng can execute it synchronously and read the BaseBean
     * result.
     */
    @FormUrlEncoded
    @POST("wen/add")
    Call<BaseBean> addWen(@FieldMap Map<String, String> options);

    //公共服务-政务服务
    @FormUrlEncoded
    @POST("portal/special/people")
    Observable<PublicServicePackage> getSpecialPeople(@FieldMap Map<String, String> options);
}
