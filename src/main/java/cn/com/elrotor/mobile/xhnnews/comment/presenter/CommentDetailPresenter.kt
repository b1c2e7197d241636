/*
 * Drives a comment-detail screen. It loads pages of replies under one original comment, likes a
 * comment and posts a reply, passing each model callback result on to the attached view. The
 * constructor attaches the view and creates one CommentModel, and every request goes through it;
 * detachView detaches first and then destroys that model. Each request passes an anonymous
 * callback: onSuccess or onFailure updates the view, and onFinish hides the refresh indicator or
 * closes dialogs. A successful reply load also stores the returned news link, which getNewsUrl
 * hands out later.
 */
package cn.com.elrotor.mobile.xhnnews.comment.presenter

import android.text.TextUtils
import android.view.View
import cn.com.elrotor.mobile.base.application.BaseApplication
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.base.presenter.BasePresenter
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.comment.bean.Comment
import cn.com.elrotor.mobile.xhnnews.comment.bean.ReplyBean
import cn.com.elrotor.mobile.xhnnews.comment.contract.CommentDetailContract
import cn.com.elrotor.mobile.xhnnews.comment.model.CommentModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CommentDetailPresenter(view: CommentDetailContract.View) : BasePresenter<CommentDetailContract.View>(), CommentDetailContract.Presenter {

    /**
     * The one model instance shared by loading, liking and posting; it is created in init after
     * attachView and destroyed in detachView.
     */
    private val commentModel: CommentModel

    /**
     * Stays an empty string until the first successful reply load. Each later success overwrites
     * it, so it holds the link from the most recently returned page.
     */
    private var newsUrl: String = ""

    init {
        attachView(view)
        commentModel = CommentModel()
    }

    /**
     * Fetches one page of replies for id. A page of 1 or lower counts as the first page, which
     * replaces the original comment and the list; any higher page is appended. onFinish hides the
     * refresh indicator after either outcome.
     */
    override fun loadCommentDetail(id: String, page: Int, zt: String) {
        commentModel.fetchReplies(id, page, zt, object : BaseCallbackInterface<ReplyBean> {
            override fun onFailure(o: ReplyBean?) {
                handleReplyFailure(o)
            }

            override fun onSuccess(o: ReplyBean) {
                handleReplySuccess(o)
            }

            private fun handleReplySuccess(value: ReplyBean) {
                // Observable.just with no scheduler emits synchronously, so the view updates run
                // on the thread that delivered onSuccess, before handleReplySuccess returns.
                Observable.just(value)
                        .subscribe(object : Consumer<ReplyBean> {
                            @Throws(Exception::class)
                            override fun accept(bean: ReplyBean) {
                                updateReplies(bean)
                            }

                            private fun updateReplies(bean: ReplyBean) {
                                // Reads from value rather than the bean parameter; both are the
                                // same emitted object.
                                val commentList = value.data.data
                                newsUrl = value.data.news.url

                                if (page <= 1) {
                                    // The original comment is shown again on every first-page
                                    // load, so a reload from page 1 refreshes the header as well
                                    // as the list.
                                    view?.showComment(value.data.origial)
                                    view?.showComments(commentList)

                                    // An empty first page shows the placeholder image. 1 to 9
                                    // items call markEndOfList. 10 or more call neither.
                                    if (commentList.isEmpty()) {
                                        view.showEmpty(R.mipmap.no_comment)
                                    } else if (commentList.size < 10) {
                                        view?.markEndOfList()
                                    }
                                } else {
                                    view?.appendComments(commentList)
                                    // On later pages only a count under 10 calls markEndOfList.
                                    // Exactly 10 items leave the list as if more may follow.
                                    if (commentList.size < 10) {
                                        view?.markEndOfList()
                                    }
                                }
                            }
                        })
            }

            private fun handleReplyFailure(bean: ReplyBean?) {
                view?.showError(true, bean?.message!!)
            }

            override fun onFinish() {
                view?.hideRefreshing()
            }
        })
    }

    /**
     * Sends a like for commentID under id. On success the comment's ID is saved to shared
     * preferences, and then its count goes up by one and is shown on zanView. A failure changes
     * neither. onFinish dismisses the progress dialog in both cases.
     */
    override fun likeComment(id: String, commentID: String, comment: Comment, zanView: View) {
        commentModel.likeComment(id, commentID, object : BaseCallbackInterface<BaseBean> {
            override fun onFailure(o: BaseBean) {
                handleLikeFailure(o)
            }

            override fun onSuccess(o: BaseBean) {
                handleLikeSuccess(o)
            }

            private fun handleLikeSuccess(value: BaseBean) {
                // The first observeOn runs the preferences write on an IO thread. The second moves
                // back to the main thread, so showZanCount touches the view there, and only after
                // the write has run.
                Observable.just(comment)
                        .observeOn(Schedulers.io())
                        .doOnNext(Consumer<Comment> {
                            SharedPreferencesTools.setCommentZan(BaseApplication.INSTANCE, it.ID)
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<Comment> {
                            @Throws(Exception::class)
                            override fun accept(item: Comment) {
                                // item is the same Comment reference that was passed to just, so
                                // incrementing comment.upvote also changes item.upvote; an upvote
                                // of 5 becomes 6 and "6" is shown.
                                comment.upvote++
                                view.showZanCount(item.upvote.toString(), zanView)
                            }
                        })
            }

            override fun onFinish() {
                view?.dismissCustomDialog()
            }

            private fun handleLikeFailure(o: BaseBean) {}
        })
    }

    /**
     * Posts content as a reply to reply_id under news_id. Success shows the refresh indicator and
     * toasts the server message. Failure hands the returned bean to showResult.
     */
    override fun postComment(news_id: String, reply_id: String, content: String, zt: String) {
        commentModel.postReply(news_id, reply_id, content, zt, object : BaseCallbackInterface<BaseBean> {
            override fun onFailure(o: BaseBean) {
                handlePostFailure(o)
            }

            override fun onSuccess(o: BaseBean) {
                handlePostSuccess(o)
            }

            private fun handlePostSuccess(value: BaseBean) {
                view?.showRefreshing()
                view?.showToast(value.message)
            }

            private fun handlePostFailure(cacheAndError: BaseBean) {
                view.showResult(cacheAndError)
            }

            override fun onFinish() {
                // closeReplyDialog and the progress dialog dismissal sit in onFinish, not in the
                // success branch.
                view?.closeReplyDialog()
                view?.dismissCustomDialog()
            }
        })
    }

    /**
     * Returns true only when the text, trimmed on both ends, is at least 2 characters long.
     * Otherwise it shows one of two toasts and returns false.
     */
    fun isContentValid(content: String): Boolean {
        // trim characters <= ' ' from both ends
        var start = 0
        var end = content.length - 1
        var valid = false
        // When the first character above ' ' is found from the start, valid flips and the scan
        // switches to the end. For "  a ", start moves from 0 to 2, end drops from 3 to 2, and the
        // next check breaks on 'a', leaving "a". An all-space string pushes start past end.
        while (start <= end) {
            val c = if (valid) end else start
            if (content[c] <= ' ') {
                if (!valid) start++
                if (valid) end--
            } else {
                if (valid) break
                valid = true
            }
        }

        // end is inclusive, hence end + 1. Empty input has start 0 and end -1, which gives an
        // empty string.
        val cpyed = content.subSequence(start, end + 1).toString()

        if (TextUtils.isEmpty(cpyed)) {
            MyToast.show(BaseApplication.INSTANCE, BaseApplication.INSTANCE.resources.getString(R.string.comm_empty))
            return false
        } else if (cpyed.length <= 1) {
            MyToast.show(BaseApplication.INSTANCE, BaseApplication.INSTANCE.getString(R.string.comm_short))
            return false
        }

        return true
    }

    fun getNewsUrl(): String {
        return newsUrl
    }

    /**
     * The view is detached through super before the model is destroyed.
     */
    override fun detachView() {
        super.detachView()
        commentModel.destroy()
    }
}
