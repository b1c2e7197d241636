/*
 * Declares the Presenter and View for a single comment with its replies. The Presenter loads the
 * detail page by page, likes a comment and posts a reply identified by channel and comment ids.
 * The View shows the comment, fills or appends the reply list, toggles refreshing and the bottom
 * bar, and updates a like count on a given view.
 */
package cn.com.elrotor.mobile.xhnnews.comment.contract

import cn.com.elrotor.mobile.base.presenter.BasePresenterInterface
import cn.com.elrotor.mobile.base.presenter.BaseViewInterface
import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.xhnnews.comment.bean.Comment

class CommentDetailContract {
    interface Presenter : BasePresenterInterface<View>{
        fun loadCommentDetail(id: String, page: Int, zt: String)
        /**
         * Takes the Comment being liked and its like view alongside the channel and comment ids.
         */
        fun likeComment(channelId: String, cid: String, comment: Comment, likeView: android.view.View)
        fun postComment(channelId: String, cid: String, content: String, type: String)
    }

    interface View : BaseViewInterface {
        /**
         * The parameter is nullable, so implementations must handle a missing comment.
         */
        fun showComment(it: Comment?)
        fun showReplyDialog(userName: String)
        fun appendComments(commentsList: List<Comment>)
        fun hideBottomBar()
        fun showComments(commentsList: List<Comment>)
        fun markEndOfList()
        fun hideRefreshing()
        fun showRefreshing()
        fun startReply(userName: String)
        /**
         * Takes the target view with the count, so a presenter can hand back the likeView it
         * received in likeComment.
         */
        fun showZanCount(zanNum: String, likesView: android.view.View)
        fun showBottomBar()
        fun closeReplyDialog()
        fun showResult(result: BaseBean)
    }
}
