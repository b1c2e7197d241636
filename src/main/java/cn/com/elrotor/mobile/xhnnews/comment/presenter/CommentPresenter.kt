/*
 * Drives a comment-list screen. It loads pages of hot and regular comments through two fetch paths
 * and posts top-level comments, replies and nested comments, passing each model callback result on
 * to the attached view. One CommentModel, created in init right after attachView, serves every
 * request, and detachView destroys it after detaching. Both load methods send success into the
 * same view calls: replace or append the regular list, show hot comments, show a placeholder or
 * mark the end. They differ only in the model method and in which page counts as first. The three
 * post methods share one shape: success shows refreshing and a toast, failure goes to showResult,
 * and onFinish closes the comment dialog and the progress dialog.
 */
package cn.com.elrotor.mobile.xhnnews.comment.presenter

import android.text.TextUtils
import cn.com.elrotor.mobile.base.application.BaseApplication
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.base.presenter.BasePresenter
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.comment.bean.CommentBean
import cn.com.elrotor.mobile.xhnnews.comment.contract.CommentContract
import cn.com.elrotor.mobile.xhnnews.comment.model.CommentModel
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class CommentPresenter(view: CommentContract.View) : BasePresenter<CommentContract.View>(), CommentContract.Presenter {

    /**
     * The one model instance used by every load and post; it is created in init and destroyed in
     * detachView.
     */
    private val commentModel: CommentModel

    init {
        attachView(view)
        commentModel = CommentModel()
    }

    /**
     * Fetches one page of comments for id through fetchComments. Pages 1 or lower count as the
     * first page.
     */
    override fun loadComments(id: String, page: Int, zt: String) {
        commentModel.fetchComments(id, page, zt, object : BaseCallbackInterface<CommentBean> {
            override fun onSuccess(o: CommentBean) {
                handleCommentSuccess(o)
            }

            override fun onFailure(o: CommentBean?) {
                handleCommentFailure(o)
            }

            // hideRefreshing is called from onFinish, not from the success or failure handler.
            override fun onFinish() {
                view?.hideRefreshing()
            }

            private fun handleCommentSuccess(value: CommentBean) {
                // With no scheduler, just emits synchronously, so the view calls below run on the
                // thread that delivered onSuccess.
                Observable.just(value)
                        .subscribe(object : Consumer<CommentBean> {
                            @Throws(Exception::class)
                            override fun accept(bean: CommentBean) {
                                updateComments(bean)
                            }

                            private fun updateComments(bean: CommentBean) {
                                // Both lists are read from value, which is the same object as the
                                // bean parameter.
                                val hotList = value.dataBean.hot
                                val commentList = value.dataBean.list.data

                                // On the first page the regular list goes to showLatestComments and
                                // the hot list to showHotComments. Later pages only pass the regular
                                // list to appendComments and never touch the hot list.
                                if (page <= 1) {
                                    view?.showLatestComments(commentList)
                                    view?.showHotComments(hotList)

                                    // A first page with 1 to 9 items calls markEndOfList. 10 or
                                    // more skip it, and an empty page shows the placeholder
                                    // instead.
                                    if (commentList.isEmpty()) {
                                        view?.showEmpty(R.mipmap.no_comment)
                                    } else if (commentList.size < 10) {
                                        view?.markEndOfList()
                                    }
                                } else {
                                    view?.appendComments(commentList)
                                    if (commentList.size < 10) {
                                        view?.markEndOfList()
                                    }
                                }
                            }
                        })
            }

            // Passes the failure bean's message to showError with true. The refresh indicator is
            // still hidden afterwards by onFinish.
            private fun handleCommentFailure(bean: CommentBean?) = view?.showError(true, bean?.message!!)
        })
    }

    /**
     * Same view updates as loadComments, but fetched through fetchParsedComments. Page 0 with no
     * items shows the placeholder, while page 1 with no items appends nothing and marks the end.
     */
    override fun loadReplies(id: String, page: Int, zt: String) {
        commentModel.fetchParsedComments(id, page, zt, object : BaseCallbackInterface<CommentBean> {
            override fun onFailure(o: CommentBean?) {
                handleReplyFailure(o)
            }

            override fun onSuccess(o: CommentBean) {
                handleReplySuccess(o)
            }

            override fun onFinish() {
                view?.hideRefreshing()
            }
            fun handleReplySuccess(value: CommentBean){
                Observable.just(value)
                        .subscribe(object : Consumer<CommentBean> {
                            @Throws(Exception::class)
                            override fun accept(bean: CommentBean) {
                                updateReplies(bean)
                            }

                            private fun updateReplies(bean: CommentBean) {
                                val hotList = value.dataBean.hot
                                val commentList = value.dataBean.list.data

                                // Only page 0 or below takes the first-page branch here. Page 1
                                // already goes to appendComments, unlike in loadComments.
                                if (page <= 0) {
                                    view?.showLatestComments(commentList)
                                    view?.showHotComments(hotList)

                                    if (commentList.isEmpty()) {
                                        view?.showEmpty(R.mipmap.no_comment)
                                    } else if (commentList.size < 10) {
                                        view?.markEndOfList()
                                    }
                                } else {
                                    view?.appendComments(commentList)
                                    // For example, page 2 with 7 items appends those 7 and marks
                                    // the end, because 7 is under 10.
                                    if (commentList.size < 10) {
                                        view?.markEndOfList()
                                    }
                                }
                            }
                        })
            }
            fun handleReplyFailure(bean: CommentBean?) {
                view?.showError(true, bean?.message!!)
            }
        })
    }

    /**
     * Posts content as a top-level comment on news_id. Success shows the refresh indicator and
     * toasts the server message.
     */
    override fun postComment(news_id: String, content: String, zt: String) {
        commentModel.postComment(news_id, content, zt, object : BaseCallbackInterface<BaseBean> {
            override fun onSuccess(o: BaseBean) {
                handlePostSuccess(o)
            }

            override fun onFailure(o: BaseBean?) {
                handlePostFailure(o)
            }

            // Success calls showRefreshing, while onFinish calls closeCommentDialog and dismisses
            // the progress dialog with no check on the outcome.
            override fun onFinish() {
                view?.closeCommentDialog()
                view?.dismissCustomDialog()
            }
            fun handlePostSuccess(value: BaseBean) {
                view?.showRefreshing()
                view?.showToast(value.message)
            }
            // A failed post passes the failure bean to showResult, as postReply and
            // postNestedComment do.
            fun handlePostFailure(bean: BaseBean?) {
                // A null failure bean makes no view call here, so only the dialog closing in
                // onFinish runs.
                bean?.let { view?.showResult(it) }
            }
        })
    }

    /**
     * Posts content as a reply to reply_id under news_id, with the same handling as postComment
     * except that the failure bean is not nullable.
     */
    override fun postReply(news_id: String, reply_id: String, content: String, zt: String) {
        commentModel.postReply(news_id, reply_id, content, zt, object : BaseCallbackInterface<BaseBean> {
            override fun onSuccess(o: BaseBean) {
                handleReplySuccess(o)
            }

            override fun onFailure(o: BaseBean) {
                handleReplyFailure(o)
            }

            override fun onFinish() {
                view?.closeCommentDialog()
                view?.dismissCustomDialog()
            }
            fun handleReplySuccess(value: BaseBean) {
                view?.showRefreshing()
                view?.showToast(value.message)
            }
            fun handleReplyFailure(cacheAndError: BaseBean) {
                view?.showResult(cacheAndError)
            }
        })
    }

    /**
     * Sends content for did through submitXiangwenComment, with the same success, failure and
     * finish handling as postReply.
     */
    fun postNestedComment(did: String, content: String, zt: String){
        commentModel.submitXiangwenComment(did, content, zt, object : BaseCallbackInterface<BaseBean> {
            override fun onSuccess(o: BaseBean) {
                handleSuccess(o)
            }

            override fun onFailure(o: BaseBean) {
                handleFailure(o)
            }

            override fun onFinish() {
                view?.closeCommentDialog()
                view?.dismissCustomDialog()
            }

            fun handleSuccess(value: BaseBean) {
                view?.showRefreshing()
                view?.showToast(value.message)
            }
            fun handleFailure(cacheAndError: BaseBean) {
                view?.showResult(cacheAndError)
            }
        })
    }

    /**
     * Returns true only when the text, trimmed on both ends, is at least 2 characters long. For "
     * hi\n" the trim leaves "hi", so it returns true with no toast.
     */
    fun isContentValid(content: String): Boolean {
        // trim characters <= ' ' from both ends
        var start = 0
        var end = content.length - 1
        var valid = false
        while (start <= end) {
            val c = if (valid) end else start
            // Every character at or below ' ' counts as trimmable, which includes space, tab,
            // newline and other control characters.
            if (content[c] <= ' ') {
                if (!valid) start++
                if (valid) end--
            } else {
                if (valid) break
                valid = true
            }
        }

        val cpyed = content.subSequence(start, end + 1).toString()

        // An empty result shows the empty-comment toast. A single character shows the too-short
        // toast. Both return false.
        if (TextUtils.isEmpty(cpyed)) {
            MyToast.show(BaseApplication.INSTANCE, BaseApplication.INSTANCE.resources.getString(R.string.comm_empty))
            return false
        } else if (cpyed.length <= 1) {
            MyToast.show(BaseApplication.INSTANCE, BaseApplication.INSTANCE.getString(R.string.comm_short))
            return false
        }

        return true
    }

    /**
     * Detaches the view through super first, then destroys the shared model.
     */
    override fun detachView() {
        super.detachView()
        commentModel.destroy()
    }
}
