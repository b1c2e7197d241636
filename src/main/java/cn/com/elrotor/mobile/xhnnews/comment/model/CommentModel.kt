/*
 * Runs the comment network requests and turns each response into BaseCallbackInterface calls. Each
 * method gives a NetworkObserver, built with this model, to a static API object. Its onResult
 * forwards the bean, for some endpoints after reshaping it on the io scheduler and moving back to
 * the main thread. onBeanResult wraps the error bean for onFailure, and onFinished calls onFinish.
 * fetchComments reshapes the payload with convertCommentData, while fetchParsedComments builds the
 * list by hand with parseCommentList. likeNews also stores the liked news id in shared preferences
 * before it reports success.
 */
package cn.com.elrotor.mobile.xhnnews.comment.model

import android.annotation.SuppressLint
import cn.com.elrotor.mobile.base.application.BaseApplication
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.base.model.BaseModel
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.base.util.GsonUtils
import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.network.ErrorHandler
import cn.com.elrotor.mobile.network.NetworkObserver
import cn.com.elrotor.mobile.network.RESULT
import cn.com.elrotor.mobile.xhnnews.comment.api.CommentApi
import cn.com.elrotor.mobile.xhnnews.comment.bean.Comment
import cn.com.elrotor.mobile.xhnnews.comment.bean.CommentBean
import cn.com.elrotor.mobile.xhnnews.comment.bean.MyCommentBean
import cn.com.elrotor.mobile.xhnnews.comment.bean.ReplyBean
import cn.com.elrotor.mobile.xhnnews.comment.contract.CommentContract
import cn.com.elrotor.mobile.xhnnews.detail.api.NewsDetailApi
import cn.com.elrotor.mobile.xhnnews.xiangwen.api.XWApi
import cn.com.elrotor.mobile.xhnnews.xiangwen.bean.XWPinglunPackage
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONException

/**
 * The Disposables returned by the subscribe calls below are discarded, so the lint check for
 * unused results is silenced for the whole class.
 */
@SuppressLint("CheckResult")
class CommentModel : BaseModel(), CommentContract.Model {

    override fun fetchComments(id: String, page: Int, zt: String, callbackInterface: BaseCallbackInterface<CommentBean>) {
        CommentApi.getNewsComments(id, page, zt, object : NetworkObserver<CommentBean>(this){
            override fun onResult(data: CommentBean) {
                // convertCommentData runs on the io scheduler, off the thread that delivered the
                // result. Only the converted bean is moved back to the main thread for onSuccess.
                val commentBeanObservable = Observable.just(data).observeOn(Schedulers.io())
                        .map { convertCommentData(it) }
                commentBeanObservable.observeOn(AndroidSchedulers.mainThread())
                        .subscribe { callbackInterface.onSuccess(it) }
            }

            override fun onBeanResult(error: BaseBean) {
                // The error bean is wrapped in a CommentBean so onFailure receives the callback's
                // declared type.
                callbackInterface.onFailure(CommentBean(error))
            }

            override fun onFinished() {
                callbackInterface.onFinish()
            }

        })
    }

    override fun fetchReplies(id: String, page: Int, zt: String, callbackInterface: BaseCallbackInterface<ReplyBean>) {
        CommentApi.getReplies(id, page, zt, object : NetworkObserver<ReplyBean>(this){
            override fun onResult(data: ReplyBean) {
                // Replies get no conversion; the bean is only passed on to onSuccess on the main
                // thread.
                val replyBeanObservable = Observable.just(data).observeOn(AndroidSchedulers.mainThread())
                replyBeanObservable.subscribe(Consumer { callbackInterface.onSuccess(it) })
            }

            override fun onBeanResult(error: BaseBean) {
                callbackInterface.onFailure(ReplyBean(error))
            }

            override fun onFinished() {
                callbackInterface.onFinish()
            }
        })
    }

    /**
     * Parsing runs on the io scheduler. A missing key, a non-array payload or a non-numeric time
     * lands in the error consumer. There it becomes a CommentBean failure carrying 0,
     * RESULT.CODE_ZERO and ErrorHandler's message for that throwable.
     */
    override fun fetchParsedComments(channelId: String, page: Int, zt: String, callbackInterface: BaseCallbackInterface<CommentBean>) {
        CommentApi.getCommentList(channelId, page, zt, object : NetworkObserver<CommentBean>(this){
            override fun onResult(data: CommentBean) {
                Observable.just(data).observeOn(Schedulers.io())
                        .map {
                            parseCommentList(it) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer { callbackInterface.onSuccess(it) },
                                Consumer<Throwable> { callbackInterface.onFailure(CommentBean(0, RESULT.CODE_ZERO, ErrorHandler.getErrorMessage(it))) })
            }

            override fun onBeanResult(error: BaseBean) {
                callbackInterface.onFailure(CommentBean(error))
            }

            override fun onFinished() {
                callbackInterface.onFinish()
            }

        })
    }

    /**
     * Forwards the bean unchanged on the thread that calls onResult, with no main-thread step as
     * in the other fetches.
     */
    override fun fetchMyComments(page: Int, callbackInterface: BaseCallbackInterface<MyCommentBean>) {
        CommentApi.getMyComments(page, object : NetworkObserver<MyCommentBean>(this){
            override fun onResult(data: MyCommentBean) {
                callbackInterface.onSuccess(data)
            }

            override fun onBeanResult(error: BaseBean) {
                callbackInterface.onFailure(MyCommentBean(error))
            }

            override fun onFinished() {
                callbackInterface.onFinish()
            }

        })
    }

    /**
     * Posts a new comment under channelId; success is passed to the callback on the main thread.
     */
    override fun postComment(channelId: String, content: String, type: String, callback: BaseCallbackInterface<BaseBean>) {
        CommentApi.postComment(channelId, content, type, object : NetworkObserver<BaseBean>(this){
            override fun onResult(data: BaseBean) {
                Observable.just(data).observeOn(AndroidSchedulers.mainThread()).subscribe{
                    callback.onSuccess(it)
                }
            }

            override fun onBeanResult(error: BaseBean) {
                // Builds a new BaseBean from the error before passing it to onFailure.
                callback.onFailure(BaseBean(error))
            }

            override fun onFinished() {
                callback.onFinish()
            }
        })
    }

    /**
     * Like postComment, but also sends cid so the content is posted as a reply.
     */
    override fun postReply(id: String, cid: String, content: String, type: String, callback: BaseCallbackInterface<BaseBean>) {
        CommentApi.postReply(id, cid, content, type, object : NetworkObserver<BaseBean>(this){
            override fun onResult(data: BaseBean) {
                Observable.just(data).observeOn(AndroidSchedulers.mainThread()).subscribe{
                    callback.onSuccess(it)
                }
            }

            override fun onBeanResult(error: BaseBean) {
                callback.onFailure(BaseBean(error))
            }

            override fun onFinished() {
                callback.onFinish()
            }
        })
    }

    /**
     * Liking a comment goes through CommentApi.updateComment with the channel id and the comment
     * id.
     */
    override fun likeComment(id: String, commentID: String, callbackInterface: BaseCallbackInterface<BaseBean>) {
        CommentApi.updateComment(id, commentID, object : NetworkObserver<BaseBean>(this){
            override fun onResult(data: BaseBean) {
                Observable.just(data).observeOn(AndroidSchedulers.mainThread()).subscribe{
                    callbackInterface.onSuccess(it)
                }
            }

            override fun onBeanResult(error: BaseBean) {
                callbackInterface.onFailure(BaseBean(error))
            }

            override fun onFinished() {
                callbackInterface.onFinish()
            }

        })
    }

    /**
     * Posts through XWApi instead of CommentApi. Both the result and the error go to the callback
     * directly, with no scheduler change.
     */
    fun submitXiangwenComment(id: String, isNews: String, content: String, callbackInterface: BaseCallbackInterface<BaseBean>){
        XWApi.addComment(id, isNews, content, object : NetworkObserver<XWPinglunPackage>(this){
            override fun onResult(model: XWPinglunPackage) {
                callbackInterface.onSuccess(model)
            }

            override fun onBeanResult(error: BaseBean) {
                callbackInterface.onFailure(error)
            }

            override fun onFinished() {
                callbackInterface.onFinish()
            }

        })
    }

    /**
     * Likes a news item through NewsDetailApi.updateNews and stores the like locally as well.
     */
    fun likeNews(id: String, callbackInterface: BaseCallbackInterface<BaseBean>){
        NewsDetailApi.updateNews(id, object : NetworkObserver<BaseBean>(this){
            override fun onResult(value: BaseBean) {
                // doOnNext runs before the downstream steps, so the id is already written to
                // shared preferences on the io scheduler when onSuccess runs on the main thread.
                Observable.just(value).observeOn(Schedulers.io())
                        .doOnNext {
                            SharedPreferencesTools.setNewsZan(BaseApplication.INSTANCE, id)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { callbackInterface.onSuccess(it) }

            }

            override fun onBeanResult(error: BaseBean) {
                callbackInterface.onFailure(error)
            }

            override fun onFinished() {
                callbackInterface.onFinish()
            }

        })
    }

    /**
     * Serializes the untyped data field to JSON with GsonUtils.toJson and reads it back as a
     * CommentDataBean, so the payload becomes a typed bean. When that read gives null, an empty
     * CommentDataBean takes its place, so callers never see a null dataBean.
     */
    override fun convertCommentData(data: CommentBean): CommentBean{
        data.dataBean = GsonUtils.fromLocalJson(GsonUtils.toJson(data.data), CommentBean.CommentDataBean::class.java)
        if (data.dataBean == null) {
            data.dataBean = CommentBean.CommentDataBean()
        }
        return data
    }

    /**
     * Needs data.data to serialize to a JSON array of objects, each with id, title, content,
     * author and time. A non-array payload or a missing key throws JSONException. A time that is
     * not a whole number throws NumberFormatException. Either one aborts the whole list.
     */
    @Throws(JSONException::class)
    override fun parseCommentList(data: CommentBean):CommentBean {
        val jsonArray = JSONArray(GsonUtils.toJson(data.data))
        val commentList: MutableList<Comment> = mutableListOf()
        // 通过接口返回的 Data 直接构建 JSONArray 转模型
        data.dataBean = CommentBean.CommentDataBean()
        if (jsonArray.length() > 0) {
            for (i in 0 until jsonArray.length()) {
                val jsonObj = jsonArray.getJSONObject(i)
                val comment: Comment = Comment()
                comment.ID = jsonObj.getString("id")
                comment.Title = jsonObj.getString("title")
                comment.Content = jsonObj.getString("content")
                comment.UserName = jsonObj.getString("author")
                // time must be a numeric string, for example "12345" becomes 12345L, stored
                // without conversion.
                comment.AddTime = jsonObj.getString("time").toLong()
                commentList.add(comment)
            }
        }
        // Comments keep the array's order. An empty array adds nothing, and the bean still carries
        // the new empty dataBean. The same instance passed in is returned.
        data.dataBean.list.data.addAll(commentList)
        return data
    }
}
