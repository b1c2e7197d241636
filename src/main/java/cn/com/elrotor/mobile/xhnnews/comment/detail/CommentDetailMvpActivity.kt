/*
 * Shows one comment's reply thread: a header view holding the parent comment above a paged list of
 * replies, with a bottom bar that opens a reply dialog. onCreate reads the intent extras, sets up
 * the list and then triggers an auto-refresh, whose onRefresh asks CommentDetailPresenter for page
 * 1. The presenter answers through the view callbacks showComment, showComments, appendComments,
 * markEndOfList, showError and hideRefreshing. The page counter is shared by onRefresh,
 * onLoadMoreRequested and showError. A reply goes from the dialog to replyDialogCallBack, which
 * adds replyPrefix to the text and posts it, while the bottom bar stays hidden for as long as the
 * dialog is open.
 */
package cn.com.elrotor.mobile.xhnnews.comment.detail

import android.Manifest
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import cn.com.elrotor.mobile.base.activity.BaseMvpActivity
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.base.presenter.BasePresenterInterface
import cn.com.elrotor.mobile.base.umeng.Monitor
import cn.com.elrotor.mobile.base.util.CircleTransform
import cn.com.elrotor.mobile.base.util.CommonTools
import cn.com.elrotor.mobile.base.util.DateUtil
import cn.com.elrotor.mobile.base.util.DexterExt
import cn.com.elrotor.mobile.base.util.ICommentCallback
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.base.widget.CommentDialog
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.network.ErrorID
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.comment.adapter.CommentRvAdapter
import cn.com.elrotor.mobile.xhnnews.comment.bean.Comment
import cn.com.elrotor.mobile.xhnnews.comment.contract.CommentDetailContract
import cn.com.elrotor.mobile.xhnnews.comment.presenter.CommentDetailPresenter
import cn.com.elrotor.mobile.xhnnews.comment.weight.CommentNineGridLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_comment_detail.*

@Route(path = "/comment/reply")
class CommentDetailMvpActivity : BaseMvpActivity<BasePresenterInterface<*>>(), View.OnClickListener, CommentDetailContract.View, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    // Assigned in initRecyclerView, which runs from onCreate, so every presenter callback that
    // touches the adapter relies on onCreate having finished first.
    private lateinit var mRvAdapter: CommentRvAdapter

    // Read from the "zt" extra, 0 when absent, and passed as a string to every load and post call.
    private var ztType: Int = 0
    /**
     * 进入页面后是否直接打开回复输入框
     */
    private var beginComment = false
    // Article id, used only when posting a reply and for monitor events.
    private var newsId = ""
    // Id of the comment whose replies are listed; it is also the target passed to postComment.
    private var replyId = ""
    /**
     * 指定回复的用户名前缀符号
     */
    private var replyPrefix = ""
    // Used only at startup, to open a reply to this user automatically.
    private var replyUserName = ""
    /**
     * heardView
     */
    private var itemView: View? = null

    // 1-based page number. onRefresh resets it to 1, onLoadMoreRequested increments it before the
    // request, and showError steps it back when a load-more fails. Example: with pages 1 and 2
    // loaded, the next request asks for 3; if it fails the counter returns to 2, so the retry asks
    // for 3 again.
    private var page = 1
    // Replaced each time showReplyDialog runs, so closeReplyDialog acts only on the latest dialog;
    // it stays null until the first dialog opens.
    private var commentDialog: CommentDialog? = null
    // One callback instance is shared by every dialog created in showReplyDialog.
    private val replyDialogCallBack = object: ICommentCallback {
        override fun addComment(content: String) {
            // Invalid content is dropped here: no progress dialog is shown and no request is made.
            if ((presenter as CommentDetailPresenter).isContentValid(content)) {
                showCustomDialog(R.string.submit)
                (presenter as CommentDetailPresenter).postComment(newsId, replyId, replyPrefix + content,
                        ztType.toString())
                // The monitor event receives the bare text, while the post above sends replyPrefix
                // + content.
                Monitor.instance().onNewsPaperNetMonitorEvent(4, newsId, (presenter as CommentDetailPresenter).getNewsUrl(), content)
            }
        }

        // The bottom bar is hidden while the reply dialog is open (see showReplyDialog), so closing
        // the dialog brings it back.
        override fun dismiss() {
            showBottomBar()
        }
    }

    // Every use of presenter below casts it to CommentDetailPresenter; the cast holds because
    // createPresenter returns this object.
    protected fun newPresenter(): CommentDetailPresenter {
        return CommentDetailPresenter(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment_detail)
        // Runs after setContentView because it looks up content_ll in the layout that was just
        // inflated.
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById<View>(R.id.content_ll))
        initCommonTitleBar("评论详情", this)

        // initData reads its values straight from the intent extras, not from injected fields.
        ARouter.getInstance().inject(this)
        initData()
    }

    // Handles both the title bar's back button and the bottom bar button; an empty user name opens
    // a plain reply with no prefix.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.common_left -> {
                Monitor.instance().onEvent("commentpage_back")
                finish()
            }
            R.id.btn_pinglun -> {
                startReply("")
            }
        }
    }

    // A pull-to-refresh always restarts from page 1.
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        page = 1
        (presenter as CommentDetailPresenter).loadCommentDetail(replyId, page, ztType.toString())
    }

    // The page is incremented before the call, so the request asks for the next page.
    override fun onLoadMoreRequested() {
        (presenter as CommentDetailPresenter).loadCommentDetail(replyId, ++page, ztType.toString())
    }

    // Opens a reply to the tapped row's author and returns false.
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int): Boolean {
        if (view != null && view.id == R.id.comment_reply) {
            val userName = (adapter.data[position] as Comment).UserName
            startReply(userName)
        }
        return false
    }

    override fun showRefreshing() {
        comment_smartLayout.autoRefresh()
    }

    // Adds a later page to the end of the list.
    override fun appendComments(commentList: List<Comment>) {
        mRvAdapter.addData(commentList)
    }

    // Replaces the whole list with a first page and passes the article URL to the adapter.
    override fun showComments(commentList: List<Comment>) {

        mRvAdapter.setNewData(commentList)
        mRvAdapter.setPageUrl((presenter as CommentDetailPresenter).getNewsUrl())
    }

    // Turns off load-more for good. The toast appears only when more than PAGE_SIZE items are
    // shown: 10 items end silently, while 15 show the toast.
    override fun markEndOfList() {
        mRvAdapter.setEnableLoadMore(false)
        if (mRvAdapter.data.size > PAGE_SIZE) {
            MyToast.show(mContext, "没有更多了")
        }
    }

    // isPull is not used here. The base showError receives whether the list is empty, and a failed
    // load-more rolls back page so the same page is requested again.
    override fun showError(isPull: Boolean, error: String?) {
        val commentList: List<Comment> = mRvAdapter.data
        showError(commentList.isEmpty())
        MyToast.show(mContext, error)
        if (mRvAdapter.isLoading) {
            page--
            mRvAdapter.loadMoreFail()
        }
    }

    // Passes the error id to ErrorID.handleErrorCode, then shows the server's message.
    override fun showResult(baseBean: BaseBean) {
        ErrorID.handleErrorCode(mContext, baseBean.ErrorID)
        MyToast.show(mContext, baseBean.message)
    }

    // Stops whichever indicator is running, the refresh header or the adapter's load-more footer.
    override fun hideRefreshing() {
        if (comment_smartLayout.isRefreshing) {
            comment_smartLayout.finishRefresh()
        }
        if (mRvAdapter.isLoading) {
            mRvAdapter.loadMoreComplete()
        }
    }

    // An empty count leaves the view as it is; otherwise flipper child 1 is shown, the same child
    // showComment uses for a comment the user has liked.
    override fun showZanCount(zanNum: String, likesView: View) {
        if (!TextUtils.isEmpty(zanNum)) {
            likesView.findViewById<TextView>(R.id.lv_Item_likes_count).text = zanNum
            likesView.findViewById<ViewFlipper>(R.id.comment_like_vf).displayedChild = 1
        }
    }

    // Dismisses the dialog first, then clears its text.
    override fun closeReplyDialog() {
        commentDialog?.dismiss()
        commentDialog?.clearContent()
    }

    override fun startReply(userName: String) {
        showReplyDialog(userName)
    }

    // The dialog opens only after the READ_PHONE_STATE check succeeds. replyPrefix is set here and
    // read later by addComment, so a post always carries the prefix of the most recently opened
    // dialog.
    override fun showReplyDialog(userName: String) {
        DexterExt.checkMethodPermission(mContext, Manifest.permission.READ_PHONE_STATE, object : DexterExt.CheckPermissionCallback() {
            override fun checkSuccess() {
                replyPrefix = if (!TextUtils.isEmpty(userName)) "回复 $userName：" else ""
                commentDialog = CommentDialog.newInstance(replyDialogCallBack, replyPrefix)
                commentDialog?.show(fragmentManager, "commentDialog")
                this@CommentDetailMvpActivity.hideBottomBar()
            }
        })

    }

    // Animates only when the bar is not already shown, so repeated calls do not replay the
    // animation.
    override fun showBottomBar() {
        if (!detail_bottom?.isShown!!) {
            val up2down = AnimationUtils
                    .loadAnimation(mContext,
                            R.anim.push_bottom_in)
            detail_bottom?.run {
                startAnimation(up2down)
                visibility = View.VISIBLE
            }
        }
    }

    // INVISIBLE keeps the bar's layout space, so the list does not shift while the dialog is open.
    override fun hideBottomBar() {
        if (detail_bottom?.isShown!!) {
            val down2up = AnimationUtils
                    .loadAnimation(mContext,
                            R.anim.push_bottom_out)
            detail_bottom?.run {
                startAnimation(down2up)
                visibility = View.INVISIBLE
            }
        }
    }

    override fun createPresenter(): BasePresenterInterface<*> {
        return newPresenter()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        readIntentExtras()
        initRecyclerView()
        bindListeners()
    }

    // Missing extras fall back to 0, "" or false.
    private fun readIntentExtras() {
        val intent = intent
        ztType = intent?.getIntExtra("zt", 0) ?: 0
        newsId = intent?.getStringExtra("news_id") ?: ""
        replyId = intent?.getStringExtra("reply_id") ?: ""
        replyUserName = intent?.getStringExtra("reply_username") ?: ""
        beginComment = intent?.getBooleanExtra("beginComment", false)?:false
    }

    private fun bindListeners() {
        btn_pinglun.setOnClickListener(this)
        // The reply dialog opens automatically only when beginComment is set and both replyId and
        // replyUserName are non-empty.
        if (beginComment && !TextUtils.isEmpty(replyId) && !TextUtils.isEmpty(replyUserName)) {
            startReply(replyUserName)
        }
        // autoRefresh fires onRefresh, which starts the first load.
        showRefreshing()
    }

    private fun initRecyclerView() {
        // The refresh layout's own load-more is off; paging instead goes through the adapter's
        // load-more listener attached to the recycler view.
        comment_smartLayout.setEnableLoadMore(false)
        comment_smartLayout.setRefreshHeader(ClassicsHeader(mContext))
        comment_smartLayout.setOnRefreshListener(this)
        mRvAdapter = CommentRvAdapter(mContext, R.layout.item_comment, ArrayList(), false)
        mRvAdapter.setOnItemChildClickListener(this)
        mRvAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        mRvAdapter.setOnLoadMoreListener(this, comment_recyclerview)
        comment_recyclerview.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(mContext)
            adapter = mRvAdapter
        }
    }

    // The header is inflated and added once, then reused on every refresh; a null comment hides
    // it.
    override fun showComment(comment: Comment?) {
        if (itemView == null) {
            itemView = View.inflate(mContext, R.layout.item_comment, null)
            mRvAdapter.addHeaderView(itemView)
        }
        if (null != comment) {
            itemView?.visibility = View.VISIBLE
            itemView?.findViewById<TextView>(R.id.lv_Item_UserName)?.text = comment.UserName
            itemView?.findViewById<TextView>(R.id.lv_Item_Content)?.text = comment.Content
            itemView?.findViewById<TextView>(R.id.lv_Item_AddTime)?.text = DateUtil.getTimeAgo(comment.AddTime)
            itemView?.findViewById<View>(R.id.comment_reply)?.setOnClickListener({
                startReply(comment.UserName)
            })
            CommonTools.loadImage(mContext, comment.avatar, itemView?.findViewById<ImageView>(R.id.lv_Item_Img),
                    R.mipmap.icon_personal, R.mipmap.icon_personal, CircleTransform(mContext))
            // If the user has liked the comment locally and the server count is still 0, the
            // header shows 1. Example: upvote 0 displays getCommentZanString(1), while upvote 5
            // displays 5 with no extra vote.
            if (SharedPreferencesTools.isCommentZan(mContext, comment.ID)) {
                itemView?.findViewById<ViewFlipper>(R.id.comment_like_vf)?.displayedChild = 1
                if (comment.upvote == 0) {
                    itemView?.findViewById<TextView>(R.id.lv_Item_likes_count)?.text =
                            CommonTools.getCommentZanString(comment.upvote + 1)
                } else {
                    itemView?.findViewById<TextView>(R.id.lv_Item_likes_count)?.text =
                            CommonTools.getCommentZanString(comment.upvote)
                }
            } else {
                itemView?.findViewById<ViewFlipper>(R.id.comment_like_vf)?.displayedChild = 0
                itemView?.findViewById<TextView>(R.id.lv_Item_likes_count)?.text =
                        CommonTools.getCommentZanString(comment.upvote)
            }
            // The nine-grid is bound and shown only when the comment has images.
            if (comment.imgs.isNotEmpty()) {
                val ngLayout = itemView?.findViewById<CommentNineGridLayout>(R.id.mNineGridLayout)
                CommentRvAdapter.bindNineGrid(ngLayout, comment)
                itemView?.findViewById<View>(R.id.mNineGridLayout)?.visibility = View.VISIBLE
            } else {
                itemView?.findViewById<View>(R.id.mNineGridLayout)?.visibility = View.GONE
            }
            // The location line appears only when an address is present.
            if (!TextUtils.isEmpty(comment.address)) {
                itemView?.findViewById<TextView>(R.id.comment_location_tv)?.text = comment.address
                itemView?.findViewById<TextView>(R.id.comment_location_tv)?.visibility = View.VISIBLE
            } else {
                itemView?.findViewById<TextView>(R.id.comment_location_tv)?.visibility = View.GONE
            }
            // The tag is shown only when digest equals 1; any other value hides it.
            if (comment.digest == 1) {
                itemView?.findViewById<TextView>(R.id.comment_tag_tv)?.visibility = View.VISIBLE
            } else {
                itemView?.findViewById<TextView>(R.id.comment_tag_tv)?.visibility = View.GONE
            }
            // A tap on an already liked comment does nothing. Otherwise a progress dialog is shown
            // and the like layout is passed to likeComment, the same kind of view showZanCount
            // updates.
            itemView?.findViewById<View>(R.id.comment_like_layout)?.setOnClickListener({
                if (!SharedPreferencesTools.isCommentZan(mContext, comment.ID)) {
                    showCustomDialog("提交中...", false)
                    val presenter = presenter as CommentDetailPresenter
                    presenter.likeComment(comment.NewsID, comment.ID, comment,
                            itemView?.findViewById<View>(R.id.comment_like_layout)!!)
                    Monitor.instance().onEvent("commentpage_like")
                    Monitor.instance().onNewsPaperNetMonitorEvent(2, comment.NewsID, presenter.getNewsUrl())
                }
            })
        } else {
            // With no parent comment, the header stays attached but hidden.
            itemView?.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Page size used by markEndOfList to tell a single page from several loaded pages.
         */
        const val PAGE_SIZE = 10
    }

    // Calls closeReplyDialog so any open reply dialog is dismissed and cleared when the screen is
    // destroyed.
    override fun onDestroy() {
        super.onDestroy()
        closeReplyDialog()
    }
}
