/*
 * Declares the Retrofit endpoints used by CommentApi. Reads use GET with a query map, writes use
 * form-encoded POST or PUT with a field map, and {newsid} path segments take the news id. Methods
 * returning Observable are put on RxJava schedulers by the caller, while the two returning Call
 * are executed synchronously.
 */
package cn.com.elrotor.mobile.xhnnews.comment.api

import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.xhnnews.comment.bean.CommentBean
import cn.com.elrotor.mobile.xhnnews.comment.bean.MyCommentBean
import cn.com.elrotor.mobile.xhnnews.comment.bean.ReplyBean
import cn.com.elrotor.mobile.xhnnews.comment.bean.UploadImageBean

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * postComment and postNewsSync hit the same news endpoint with the same form encoding and differ
 * only in returning an Observable or a blocking Call. uploadImage is not form-encoded because its
 * body is a raw RequestBody.
 */
interface CommentApiInterface {
    /**
     * 我的评论列表
     */
    @GET("comment/my")
    fun getMyComments(@QueryMap map: Map<String, String>): Observable<MyCommentBean>

    /**
     * 某条新闻的评论回复列表
     */
    @GET("comment/reply")
    fun getReplies(@QueryMap map: Map<String, String>): Observable<ReplyBean>

    /**
     * 发表评论
     */
    @FormUrlEncoded
    @POST("news")
    fun postComment(@FieldMap map: Map<String, String>): Observable<BaseBean>

    /**
     * 回复评论
     */
    @FormUrlEncoded
    @POST("news/reply")
    fun postReply(@FieldMap map: Map<String, String>): Observable<BaseBean>

    /**
     * 更新评论
     */
    @FormUrlEncoded
    @PUT("comment/{newsid}")
    fun updateComment(@Path("newsid") newsID: String, @FieldMap map: Map<String, String>): Observable<BaseBean>

    /**
     * 按新闻获取评论列表
     */
    @GET("comment/{newsid}")
    fun fetchComments(@Path("newsid") newsID: String, @QueryMap map: Map<String, String>): Observable<CommentBean>

    /**
     * 获取评论列表
     */
    @FormUrlEncoded
    @POST("api.php")
    fun getCommentList(@FieldMap map: Map<String, String>): Observable<CommentBean>

    /**
     * 上传图片
     */
    @POST("upload")
    fun uploadImage(@QueryMap map: Map<String, String>, @Body file: RequestBody): Call<UploadImageBean>

    /**
     * 发表评论同步
     */
    @FormUrlEncoded
    @POST("news")
    fun postNewsSync(@FieldMap map: Map<String, String>): Call<BaseBean>
}
