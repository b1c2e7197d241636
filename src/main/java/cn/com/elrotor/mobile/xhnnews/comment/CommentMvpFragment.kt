/*
 * Shows the comment list for a news item, a paper item (isXW) or a topic (isTopic), and lets the
 * user post new comments or replies. init reads the fragment arguments, builds both adapters and
 * the header views, then calls autoRefresh, which reaches onRefresh and asks the CommentPresenter
 * for page data. The presenter answers through the contract methods that fill, append, end or fail
 * the list. Posting goes through a CommentDialog whose callback is picked by isReplying, so that
 * flag must be set before showCommentDialog runs. The isXW and isTopic flags, read once from the
 * arguments, choose the ids, requests, routes and headers used everywhere.
 */
package cn.com.elrotor.mobile.xhnnews.comment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import cn.com.elrotor.mobile.base.fragment.BaseMvpFragment
import cn.com.elrotor.mobile.base.presenter.BasePresenterInterface
import cn.com.elrotor.mobile.base.rxbus.Subscribe
import cn.com.elrotor.mobile.base.rxbus.event.PublishEvent
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper
import cn.com.elrotor.mobile.base.umeng.Monitor
import cn.com.elrotor.mobile.base.util.DexterExt
import cn.com.elrotor.mobile.base.util.ICommentCallback
import cn.com.elrotor.mobile.base.widget.CommentDialog
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.network.ErrorID
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.comment.adapter.CommentRvAdapter
import cn.com.elrotor.mobile.xhnnews.comment.bean.Comment
import cn.com.elrotor.mobile.xhnnews.comment.contract.CommentContract
import cn.com.elrotor.mobile.xhnnews.comment.presenter.CommentPresenter

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * des:评论
 */
class CommentMvpFragment : BaseMvpFragment<BasePresenterInterface<*>>(), View.OnClickListener, CommentRvAdapter.ReplyClickListener, CommentContract.View, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {
    /**
     * Every `presenter as CommentPresenter` cast in this class depends on this returning a
     * CommentPresenter.
     */
    override fun createPresenter(): BasePresenterInterface<*> {
        return createCommentPresenter()
    }

    override fun setContentView(): Int {
        return R.layout.comment_fragment
    }


    /**
     * 主评论列表
     */
    private lateinit var mRvAdapter: CommentRvAdapter

    /**
     * 精选评论appView
     */
    private var selectCommentLayout: View? = null
    /**
     * 精选评论列表
     */
    private lateinit var selectRvAdapter: CommentRvAdapter
    /**
     * 热门评论头部
     */
    private var hotCommentHeader: View? = null
    /**
     * 最新评论头部
     */
    private var latestCommentHeader: View? = null

    private var selectRecyclerView: RecyclerView? = null

    /**
     * Holds the dialog most recently built by showCommentDialog; closeCommentDialog and onDestroy
     * act on it, and it stays null until the permission check first succeeds.
     */
    private var commentDialog: CommentDialog? = null
    // 评论类型
    private var commentType: Int = 0
    // 评论点赞数
    private var likeCount: Int = 0
    /**
     * When true the list is read with loadReplies on docId and paging starts at 0; otherwise
     * loadComments on newsId starting at 1. New comments likewise go to postNestedComment instead
     * of postComment.
     */
    private var isXW = false
    /**
     * When true, item clicks open the reply page, a new comment opens the publish route, headers
     * read 互动 instead of 评论, and the bottom bar is kept hidden.
     */
    private var isTopic = false
    /**
     * Read inside the permission callback of showCommentDialog to choose replyDialogCallBack or
     * commentDialogCallBack.
     */
    private var isReplying = false
    /**
     * Compared with the request code in onActivityResult; only a matching OK result reopens the
     * dialog.
     */
    private val requestCode = 1000
    /**
     * When set, initTipsAndPadding opens the input dialog right after the views are built.
     */
    private var beginComment: Boolean = false
    private var isAddDefaultPadding: Boolean = false

    private var docId: String = ""
    private var url: String = ""
    private var title: String = ""
    private var isNews: String = ""
    private var newsId: String = ""
    /**
     * Target of postReply; filled from the arguments, then overwritten by onReplyClick or
     * onItemChildClick before each reply.
     */
    private var replyId: String = ""
    /**
     * Built in showCommentDialog and prepended to the reply text; for userName A, typing "ok"
     * posts "回复 A：ok".
     */
    private var replyPrefix: String = ""
    private var replyUserName: String = ""

    /**
     * 添加新的评论
     */
    private val commentDialogCallBack = object : ICommentCallback {
        // Posts only if the presenter accepts the content; the submit progress dialog is shown
        // before the request goes out.
        override fun addComment(content: String) {
            if ((presenter as CommentPresenter).isContentValid(content)) {
                showCustomDialog(R.string.submit)
                if (isXW) {
                    (presenter as CommentPresenter).postNestedComment(docId, isNews, content)
                    Monitor.instance().onNewsPaperNetMonitorEvent(4, docId, url, content)
                } else {
                    //新增评论
                    (presenter as CommentPresenter).postComment(newsId, content, commentType.toString())
                    Monitor.instance().onNewsPaperNetMonitorEvent(4, newsId, url, content)
                }
            }
        }

        // Brings back the bottom bar that startNewComment or startReply hid when the dialog
        // opened.
        override fun dismiss() {
            showBottomBar()
        }
    }


    /**
     * 回复评论
     */
    private val replyDialogCallBack = object : ICommentCallback {
        // The posted text carries replyPrefix, while the monitor event records only the typed
        // content.
        override fun addComment(content: String) {
            if ((presenter as CommentPresenter).isContentValid(content)) {
                showCustomDialog(R.string.submit)
                (presenter as CommentPresenter).postReply(newsId, replyId, replyPrefix + content, commentType.toString())
                Monitor.instance().onNewsPaperNetMonitorEvent(4, newsId, url, content)
            }
        }

        override fun dismiss() {
            showBottomBar()
        }
    }

    /**
     * The three 正文 controls close the host activity, so the user goes back to the screen that
     * opened this list.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_to_detail, R.id.tv_zhengwen,R.id.img_zhengwen -> {
                Monitor.instance().onEvent("commentpage_mainbody")
                activity?.finish()
            }
            R.id.btn_pinglun -> {
                startNewComment()
            }
        }
    }

    /**
     * autoRefresh fires the OnRefreshListener set in initRecyclerView, so every reload, including
     * retries from the tips view, runs through onRefresh.
     */
    override fun showRefreshing() {
       view!!.findViewById<SmartRefreshLayout>(R.id.comment_smartLayout).autoRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        // Resets paging; after two load-mores a normal list is at page 3, and this sets it back to
        // 1, or to 0 for isXW.
        pageId = if (!isXW) {
            1
        } else {
            0
        }
        if (isXW) {
            (presenter as CommentPresenter).loadReplies(docId, pageId, "1")
        } else {
            (presenter as CommentPresenter).loadComments(newsId, pageId, commentType.toString())
        }
    }

    override fun onLoadMoreRequested() {
        if (isXW) {
            // The page is advanced before the request; if it fails, showError lowers it again so
            // the next attempt asks for the same page.
            pageId++
            (presenter as CommentPresenter).loadReplies(docId, pageId, "1")
        } else {
            pageId++
            (presenter as CommentPresenter).loadComments(newsId, pageId, commentType.toString())
        }
    }

    protected fun createCommentPresenter(): CommentPresenter {
        return CommentPresenter(this)
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Only topic lists react to a row click; the row is read from the adapter's data at
        // position, which is assumed to hold Comment objects.
        if (isTopic) {
            // 跳转到回复页面
            val comment = adapter!!.data[position] as Comment
            ARouter.getInstance()
                    .build("/comment/reply")
                    .withString("reply_id", comment.ID)
                    .withString("url", url)
                    .withString("news_id", comment.NewsID)
                    .withInt("zt", comment.type)
                    .navigation()
        }
    }

    /**
     * Called by CommentRvAdapter through ReplyClickListener with the id of the comment being
     * replied to.
     */
    override fun onReplyClick(comment: Comment?, parentId: String?) {
        // A null parentId leaves replyId empty.
        replyId = parentId?:""
        startReply(comment?.UserName?:"")
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        val comment = adapter!!.data[position] as Comment
        when (view?.id) {
            // The reply button sets the target and opens the dialog; false is returned in every
            // case.
            R.id.comment_reply -> {
                replyId = comment.ID
                startReply(comment.UserName)
                return false

            }else -> return false
        }
    }

    /**
     * 创建分割头部（热门 新评）
     */
    override fun createItemView(context: Context, title: String): View {
        // Inflated without a parent; initHeaderViews adds the result as an adapter header.
        return View.inflate(context, R.layout.item_comment_head_layout, null).apply {
            findViewById<TextView>(R.id.tv_title).text = title
        }
    }

    override fun showCommentDialog(userName: String) {
        // The input dialog opens only after READ_PHONE_STATE is granted; on denial the bottom bar
        // hidden by hideBottomBar is brought back.
        DexterExt.checkMethodPermission(activity, Manifest.permission.READ_PHONE_STATE, object: DexterExt.CheckPermissionCallback(){
            override fun checkSuccess() {
                // A reply to a named user gets a visible prefix; an empty name, as used by
                // startNewComment, gives no prefix.
                replyPrefix = if (!TextUtils.isEmpty(userName)) "回复 $userName：" else ""
                // A fresh dialog is built on each call, so the one held before is replaced, not
                // reused.
                commentDialog = CommentDialog.newInstance(if (isReplying) replyDialogCallBack else commentDialogCallBack, replyPrefix)
                commentDialog?.show(activity?.fragmentManager, "commentDialog")

            }

            override fun checkFail() {
                showBottomBar()
            }

        })
    }

    override fun startReply(userName: String) {
        // isReplying must be set before showCommentDialog, because the permission callback reads it
        // to pick replyDialogCallBack over commentDialogCallBack.
        isReplying = true
        showCommentDialog(userName)
        // The bar is hidden right away; checkFail or the dialog's dismiss brings it back.
        hideBottomBar()
    }

    override fun startNewComment() {
        if (!isTopic) {
            // Cleared first so the dialog opened by showCommentDialog posts a new comment, not a
            // reply to an earlier replyId.
            isReplying = false
            showCommentDialog("")
            hideBottomBar()
        } else {
            // Topics publish on a separate page, so no dialog is opened and the bottom bar is left
            // alone.
            ARouter.getInstance()
                    .build("/comment/publish")
                    .withString("topicid", newsId)
                    .withString("url", url)
                    .withString("hint", title)
                    .navigation()
        }


    }


    override fun closeCommentDialog() {
        // The dialog is dismissed and its text then cleared, so the next use starts empty.
        commentDialog?.dismiss()
        commentDialog?.clearContent()

    }


    override fun showBottomBar() {
            // 显示底部的评论框
            val mBottomView = view!!.findViewById<LinearLayout>(R.id.detail_bottom)
            // Skips the animation when the bar is already shown; for topics the bar is never
            // shown.
            if (!mBottomView.isShown && !isTopic) {
                // 先加载动画再显示
                val login_ins = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in)
                mBottomView.startAnimation(login_ins)
                mBottomView.visibility = View.VISIBLE
            }


    }


    override fun hideBottomBar() {
        val mBottomView = view!!.findViewById<LinearLayout>(R.id.detail_bottom)
        if (mBottomView.isShown && !isTopic) {
            // 先加载动画再隐藏
            val login_out = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out)
            mBottomView.startAnimation(login_out)
            // INVISIBLE keeps the bar's space in the layout, unlike GONE.
            mBottomView.visibility = View.INVISIBLE
        }

    }

    /**
     * Called after both pull refresh and load-more, so it ends whichever of the two is running.
     */
    override fun hideRefreshing() {
        val smartLayout = view!!.findViewById<SmartRefreshLayout>(R.id.comment_smartLayout)
        if (smartLayout.isRefreshing) {
            smartLayout.finishRefresh()
        }
        if (mRvAdapter.isLoading) {
            mRvAdapter.loadMoreComplete()
        }



    }

    override fun showHotComments(data: List<Comment>) {
        // An empty hot list hides the whole featured block, its 热门 header included.
        if (!data.isEmpty()) {
            selectCommentLayout?.visibility = View.VISIBLE
            selectRvAdapter.setNewData(data)
        } else {
            selectCommentLayout?.visibility = View.GONE
        }

    }

    override fun showLatestComments(data: List<Comment>) {
        // The latest header follows whether data arrived, but the main list is replaced either
        // way, so an empty result clears old rows.
        if (!data.isEmpty()) {
            latestCommentHeader?.visibility = View.VISIBLE
        } else {
            latestCommentHeader?.visibility = View.GONE
        }
        mRvAdapter.setNewData(data)
    }

    override fun appendComments(data: List<Comment>) {
        // Adds the next page after the rows already shown.
        mRvAdapter.addData(data)
    }

    override fun markEndOfList() {
        mRvAdapter.setEnableLoadMore(false)
        // Turns off further paging; the toast shows only when more than 10 rows are listed, so a
        // list of 8 ends quietly.
        if (mRvAdapter.data.size > 10) {
            MyToast.show(mContext, "没有更多了")
        }
    }


    override fun showError(isPull: Boolean, error: String?) {
        // The error tip is driven by whether the list is empty; the isPull argument is not
        // consulted.
        showError(mRvAdapter.data.isEmpty())
        MyToast.show(mContext, error)
        // isLoading means the failed request was a load-more; the page counter goes back one and
        // the adapter shows its failed state.
        if (mRvAdapter.isLoading) {
            pageId--
            mRvAdapter.loadMoreFail()
        }
    }

    override fun showResult(cacheAndError: BaseBean) {
        // The error code goes to ErrorID's handler first, then the server message is shown.
        ErrorID.handleErrorCode(mContext, cacheAndError.ErrorID)
        MyToast.show(mContext, cacheAndError.message)
    }

    override fun init() {
        // Arguments come first because the later steps read isTopic, title, url and the ids.
        // initRecyclerView must come before initHeaderViews, which adds headers to mRvAdapter.
        // showRefreshing starts the first load.
        initArguments()
        initViews()
        initRecyclerView()
        initHeaderViews()
        initTipsAndPadding()
        showRefreshing()
        bindRxBus()
    }

    private fun initArguments() {
        val b = arguments
        // Without arguments every field keeps its default, so ids stay empty and both flags stay
        // false.
        if (b != null) {
            commentType = b.getInt("zt", 0)
            likeCount = b.getInt("zan", 0)
            docId = b.getString("did", "")
            url = b.getString("url", "")
            title = b.getString("title", "")
            isNews = b.getString("isNews", "")
            newsId = b.getString("news_id", "")
            replyId = b.getString("reply_id", "")
            replyUserName = b.getString("reply_username", "")
            isXW = b.getBoolean("isXW", false)
            isTopic = b.getBoolean("isTopic", false)
            beginComment = b.getBoolean("beginComment", false)
            isAddDefaultPadding = b.getBoolean("isAddDefaultPadding", false)
        }
    }

    private fun initViews() {
        val rootView = view!!
        rootView.findViewById<TextView>(R.id.btn_pinglun).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_zhengwen).setOnClickListener(this)
        rootView.findViewById<ImageView>(R.id.img_zhengwen).setOnClickListener(this)
        rootView.findViewById<LinearLayout>(R.id.btn_to_detail).setOnClickListener(this)

        // Topics show no title or divider, and below they get no bottom comment bar or shadow.
        if (!isTopic) {
            rootView.findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.tv_title_line).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_title).text = title
        } else {
            rootView.findViewById<TextView>(R.id.tv_title).visibility = View.GONE
            rootView.findViewById<View>(R.id.tv_title_line).visibility = View.GONE
        }
        if (!isTopic) {
            rootView.findViewById<LinearLayout>(R.id.detail_bottom)?.visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.bottom_shadow).visibility = View.VISIBLE
        } else {
            rootView.findViewById<LinearLayout>(R.id.detail_bottom)?.visibility = View.GONE
            rootView.findViewById<View>(R.id.bottom_shadow).visibility = View.GONE
        }
    }

    private fun initRecyclerView() {
        val smartLayout = view!!.findViewById<SmartRefreshLayout>(R.id.comment_smartLayout)
        // Load-more on the refresh layout is off; paging is driven by the adapter's listener set
        // below.
        smartLayout.setEnableLoadMore(false)
        smartLayout.setRefreshHeader(ClassicsHeader(mContext))
        smartLayout.setOnRefreshListener(this)
        //主评论列表
        mRvAdapter = CommentRvAdapter(mContext, R.layout.item_comment, ArrayList<Comment>())
        mRvAdapter.setOnItemChildClickListener(this)
        mRvAdapter.setOnItemClickListener(this)
        mRvAdapter.setReplyClickListener(this)
        mRvAdapter.openLoadAnimation(1)
        // The adapter's load-more listener is tied to the comment RecyclerView, which makes
        // scrolling near the end call onLoadMoreRequested.
        mRvAdapter.setOnLoadMoreListener(this, view!!.findViewById<RecyclerView>(R.id.comment_recyclerview))
        view!!.findViewById<RecyclerView>(R.id.comment_recyclerview).setHasFixedSize(true)
        val mLayoutManager = LinearLayoutManager(mContext)
        view!!.findViewById<RecyclerView>(R.id.comment_recyclerview).setLayoutManager(mLayoutManager)
        view!!.findViewById<RecyclerView>(R.id.comment_recyclerview)
                .setAdapter(mRvAdapter)
        // Both adapters receive the same url through setPageUrl.
        mRvAdapter.setPageUrl(url)
    }

    private fun initHeaderViews() {
        // 添加热门 与最新头
        hotCommentHeader = createItemView(mContext, if (!isTopic) "热门评论" else "热门互动")
        latestCommentHeader = createItemView(mContext, if (!isTopic) "最新评论" else "最新互动")
        // The featured block holds a nested RecyclerView of hot comments and is itself a header of
        // the main list.
        val mSelfView = View.inflate(mContext, R.layout.item_select_comment_layout, null)
        selectCommentLayout = mSelfView
        selectRecyclerView = mSelfView.findViewById<View>(R.id.select_comment_recyclerview) as RecyclerView
        selectCommentLayout?.visibility = View.GONE
        // Both stay hidden until data arrives; showHotComments and showLatestComments toggle them.
        latestCommentHeader?.visibility = View.GONE
        // 热门评论列表
        selectRvAdapter = CommentRvAdapter(mContext, R.layout.item_comment, ArrayList<Comment>())
        // The hot list shares this fragment's click and reply handlers, so actions on hot rows
        // behave like those on latest rows.
        selectRvAdapter.setOnItemChildClickListener(this@CommentMvpFragment)
        selectRvAdapter.setOnItemClickListener(this@CommentMvpFragment)
        selectRvAdapter.setReplyClickListener(this@CommentMvpFragment)
        selectRvAdapter.openLoadAnimation(1)
        selectRecyclerView?.setHasFixedSize(true)
        val mHotLayoutManager = LinearLayoutManager(mContext)
        selectRecyclerView?.setLayoutManager(mHotLayoutManager)
        selectRecyclerView?.setAdapter(selectRvAdapter)
        selectRvAdapter.setPageUrl(url)
        // The hot header sits inside the featured list, while the featured block and then the
        // latest header sit above the main list, in that order.
        selectRvAdapter.addHeaderView(hotCommentHeader)
        mRvAdapter.addHeaderView(selectCommentLayout)
        mRvAdapter.addHeaderView(latestCommentHeader)
    }

    private fun initTipsAndPadding() {
        if (beginComment) {
            // A reply is opened only when both the target id and user name were passed; otherwise
            // a plain new comment starts.
            if (!TextUtils.isEmpty(replyId) && !TextUtils.isEmpty(replyUserName)) {
                startReply(replyUserName)
            } else {
                startNewComment()
            }
        }
        // The tips view retries through showRefreshing, and its no-data click starts a new
        // comment.
        initTips(view!!.findViewById<SmartRefreshLayout>(R.id.comment_smartLayout), object: DefaultTipsHelper.RefreshListener{
            override fun callRefresh() {
                showRefreshing()
            }

        }, object: DefaultTipsHelper.NoDataListener{
            override fun noDataOnClick() {
                startNewComment()
            }
        })
        if (isAddDefaultPadding) {
            // Extra bottom padding of the x200 dimension is applied only when the arguments ask
            // for it.
            getTips().setPaddingBottom(mContext.resources.getDimensionPixelOffset(R.dimen.x200))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the comment dialog so it does not remain after the fragment is destroyed.
        closeCommentDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            // isReplying is not changed here, so the dialog keeps the mode of the previous open.
            showCommentDialog("")
        }
    }

    /**
     * Reloads the list when a PublishEvent arrives, so the list is reloaded after a publish.
     */
    @Subscribe()
    fun onPublishEvent(event: PublishEvent) {
       view!!.findViewById<SmartRefreshLayout>(R.id.comment_smartLayout).autoRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
