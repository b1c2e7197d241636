/*
 * Declares the three roles of the comment feature and the calls between them. A Presenter takes an
 * id, a page and a zt value to load comments or replies, or posts new ones. It drives a View
 * through list, refresh, bottom-bar, dialog and result methods. A Model does the network work and
 * reports every outcome through a BaseCallbackInterface rather than a return value. The Presenter
 * gets its View through BasePresenterInterface.
 */
package cn.com.elrotor.mobile.xhnnews.comment.contract

import android.content.Context
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.base.presenter.BasePresenterInterface
import cn.com.elrotor.mobile.base.presenter.BaseViewInterface
import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.xhnnews.comment.bean.Comment
import cn.com.elrotor.mobile.xhnnews.comment.bean.CommentBean
import cn.com.elrotor.mobile.xhnnews.comment.bean.MyCommentBean
import cn.com.elrotor.mobile.xhnnews.comment.bean.ReplyBean
import org.json.JSONException

class CommentContract {
    interface Presenter: BasePresenterInterface<View> {
        fun loadComments(id: String, page: Int, zt: String)
        fun loadReplies(id: String, page: Int, zt: String)
        fun postComment(id: String, content: String, type: String)
        fun postReply(id: String, cid: String, content: String, type: String)
    }

    interface View : BaseViewInterface{
        fun showHotComments(comments: List<Comment>)
        fun showLatestComments(comments: List<Comment>)
        fun showBottomBar()
        fun showCommentDialog(userName: String)
        fun startReply(userName: String)
        fun closeCommentDialog()
        fun showRefreshing()
        fun appendComments(comments: List<Comment>)
        fun hideBottomBar()
        fun hideRefreshing()
        fun markEndOfList()
        /**
         * Fully qualified because the nested View interface shadows android.view.View inside this
         * contract.
         */
        fun createItemView(context: Context, title: String): android.view.View
        fun startNewComment()
        fun showResult(result: BaseBean)
    }

    interface Model {
        /**
         * In CommentModel this reshapes the payload with convertCommentData. fetchParsedComments
         * instead builds the list field by field through parseCommentList.
         */
        fun fetchComments(id: String, page: Int, zt: String, callbackInterface: BaseCallbackInterface<CommentBean>)
        fun fetchReplies(id: String, page: Int, zt: String, callbackInterface: BaseCallbackInterface<ReplyBean>)
        fun fetchParsedComments(channelId: String, page: Int, zt: String,callback: BaseCallbackInterface<CommentBean>)
        fun fetchMyComments(page: Int, callbackInterface: BaseCallbackInterface<MyCommentBean>)
        fun postComment(channelId: String, content: String, type: String, callback: BaseCallbackInterface<BaseBean>)
        fun postReply(id: String, cid: String, content: String, type: String, callback: BaseCallbackInterface<BaseBean>)
        fun likeComment(id: String, commentID: String, callbackInterface: BaseCallbackInterface<BaseBean>)
        /**
         * Fills data.dataBean from the raw data field and returns the same instance. CommentModel
         * sets an empty dataBean rather than leaving it null.
         */
        fun convertCommentData(data: CommentBean): CommentBean
        /**
         * Throws when the raw payload is not a JSON array of objects with the expected keys.
         * CommentModel's fetchParsedComments turns that into onFailure.
         */
        @Throws(JSONException::class)
        fun parseCommentList(data: CommentBean): CommentBean
    }
}
