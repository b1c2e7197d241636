/*
 * Wraps the comment endpoints of CommentApiInterface in static helpers. Each asynchronous helper
 * starts from a parameter map from XhnAPI, adds its own fields, creates the Retrofit service
 * through Network, subscribes on the IO scheduler and delivers results to the caller's Observer on
 * the Android main thread. getCommentList differs by using token parameters and the
 * createTsService service, while uploadImage and postNewsSync run synchronously and return the
 * parsed body.
 */
package cn.com.elrotor.mobile.xhnnews.comment.api

import cn.com.elrotor.mobile.base.application.BaseApplication
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.base.util.CommonTools
import cn.com.elrotor.mobile.base.util.Tools
import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.network.Network
import cn.com.elrotor.mobile.network.xhn.XhnAPI
import cn.com.elrotor.mobile.xhnnews.comment.bean.CommentBean
import cn.com.elrotor.mobile.xhnnews.comment.bean.MyCommentBean
import cn.com.elrotor.mobile.xhnnews.comment.bean.ReplyBean
import cn.com.elrotor.mobile.xhnnews.comment.bean.UploadImageBean

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody

class CommentApi {
    /**
     * Members live in the companion object so callers use CommentApi.getNewsComments(...) and the
     * others without an instance.
     */
    companion object {
        /**
         * 按新闻获取评论
         */
        fun getNewsComments(id: String, page: Int, zt: String, observer: Observer<CommentBean>) {
            // The news id travels in the URL path of comment/{newsid}; page and zt go as query
            // parameters.
            val map = XhnAPI.getSignedParams("comment")
            map.put("page", page.toString())
            map.put("type", zt)
            // subscribeOn moves the request to Schedulers.io(), and observeOn makes the observer's
            // callbacks run on the main thread, so the observer may touch views directly.
            Network.createApiService(CommentApiInterface::class.java)
                .fetchComments(id, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)

        }

        /**
         * 获取评论列表
         */
        fun getCommentList(id: String, page: Int, isNews: String, observer: Observer<CommentBean>) {
            // Posts a form to api.php where op=cmts selects the action; the page size is fixed at
            // 10 rows per page.
            val map = XhnAPI.getTokenParams()
            map.put("op", "cmts")
            map.put("id", id)
            map.put("isNews", isNews)
            // uid comes from the stored user info, and the device id is sent alongside it.
            map.put("uid", SharedPreferencesTools.getUserInfo(BaseApplication.INSTANCE, "uid"))
            map.put("device_id", Tools.getDeviceId())
            map.put("page", page.toString())
            map.put("limit", "10")
            Network.createTsService(CommentApiInterface::class.java)
                .getCommentList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        }


        /**
         * 我的评论列表
         */
        fun getMyComments(page: Int, observer: Observer<MyCommentBean>) {
            // Sends only the signed base map plus page, as a GET query to comment/my.
            val map = XhnAPI.getSignedParams("comment")
            map.put("page", page.toString())
            Network.createApiService(CommentApiInterface::class.java)
                .getMyComments(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)

        }

        /**
         * 某条新闻的评论回复列表
         */
        fun getReplies(aid: String, page: Int, zt: String, observer: Observer<ReplyBean>) {
            val map = XhnAPI.getSignedParams("comment")
            map.put("page", page.toString())
            // The aid argument is sent under the key id, unlike getNewsComments where the id goes
            // in the path.
            map.put("id", aid)
            map.put("type", zt)
            Network.createApiService(CommentApiInterface::class.java)
                .getReplies(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        }

        /**
         * 发表评论
         */
        fun postComment(id: String, content: String, type: String, observer: Observer<BaseBean>) {
            // Posting and replying sign with the news scope rather than comment; postComment also
            // adds the user's stored city name.
            val map = XhnAPI.getSignedParams("news")
            map.put("id", id)
            map.put("content", content)
            map.put("type", type)
            map.put("cityname", SharedPreferencesTools.getRealCtiy(BaseApplication.INSTANCE))
            Network.createApiService(CommentApiInterface::class.java)
                .postComment(map)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        }

        /**
         * 回复评论
         */
        fun postReply(id: String, cid: String, content: String, type: String, observer: Observer<BaseBean>) {
            val map = XhnAPI.getSignedParams("news")
            // Same fields as postComment plus cid, and without cityname.
            map.put("id", id)
            map.put("cid", cid)
            map.put("content", content)
            map.put("type", type)
            Network.createApiService(CommentApiInterface::class.java)
                .postReply(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        }

        /**
         * 更新评论
         */
        fun updateComment(id: String, commentID: String, observer: Observer<BaseBean>) {
            val map = XhnAPI.getSignedParams("comment")
            // The id goes into the path of comment/{newsid} and the comment id into the PUT form
            // body as cid.
            map.put("cid", commentID)
            Network.createApiService(CommentApiInterface::class.java)
                .updateComment(id, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)

        }

        /**
         * 上传图片
         */
        fun uploadImage(news_id: String, file: File): UploadImageBean? {
            // Runs on the calling thread via execute(), so it must be called off the main thread,
            // where Android rejects network I/O. execute() throws IOException on network failure,
            // and body() is null for a non-2xx response, hence the nullable return type.
            val map = XhnAPI.getSignedParams("upload")
            map.put("news_id", news_id)
            // The whole file is read into a byte array and sent as a raw octet-stream body, while
            // the signed parameters and news_id go in the query string.
            val body = RequestBody.create(MediaType.parse("application/octet-stream"), CommonTools.fileToByte(file))
            return Network.createApiService(CommentApiInterface::class.java).uploadImage(map, body).execute().body()
        }

        /**
         * 发表评论同步
         */
        fun postNewsSync(map: Map<String, String>): BaseBean? {
            // The caller supplies the complete form map, including any signing; this posts it to
            // the same news path as postComment but blocks until the response arrives.
            return Network.createApiService(CommentApiInterface::class.java)
                .postNewsSync(map).execute().body()
        }
    }
}
