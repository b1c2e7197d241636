/*
 * Shows the menu entries of a column whose id comes from the "classId" extra, with a title from
 * the "title" extra. On create it sets up the title bar, refresh layout and list, then creates a
 * NewsListModel and starts an automatic refresh. Pull-to-refresh and the tips retry both call
 * getCachedNews. On success, the callback rereads NewsMenu rows whose ColumnID equals classId from
 * the local database into menuList, a list shared with the adapter. Tapping an entry routes to the
 * column page with that entry's ClassID and Title, and onFinish stops the refresh spinner.
 */
package cn.com.elrotor.mobile.xhnnews.guiyang

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper
import cn.com.elrotor.mobile.base.util.CommonTools
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.db.NewsDBHelper
import cn.com.elrotor.mobile.xhnnews.newslist.db.NewsMenu
import cn.com.elrotor.mobile.xhnnews.newslist.model.NewsListModel

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 贵阳玩乐首页
 */
@Route(path = "/xinguiyang/play")
class GuiYangPlayActivity : BaseSlideBackActivity() {

    /**
     * Assigned in initNewsList; the refresh listener set in initViews reads it, so no refresh may
     * fire before that assignment.
     */
    private lateinit var newsListModel: NewsListModel
    private val mRecyclerView:RecyclerView by lazy{ findViewById<RecyclerView>(R.id.newslist_recyclerview)}
    private val mSmartRefreshLayout: SmartRefreshLayout by lazy{ findViewById<SmartRefreshLayout>(R.id.newslist_smartLayout)}
    /**
     * Lazy, so menuList, declared below, already exists when initViews first reads the adapter;
     * the adapter holds that same list instance.
     */
    private val mRvAdapter by lazy{ GuiYangPlayRvAdapter(R.layout.fragment_guiyang_play, menuList) }
    private var classId: String = ""
    private var title: String = ""
    /**
     * Mutated by the callback and indexed by the click listener, so its order matches the rows on
     * screen.
     */
    private val menuList = ArrayList<NewsMenu>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gy_play)
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById<LinearLayout>(R.id.guiyang_play_ll))
        initData()
    }

    private fun initData() {
        // Missing extras fall back to "", which then gives an empty database query.
        classId = intent.getStringExtra("classId") ?: ""
        title = intent.getStringExtra("title") ?: ""
        initTitleBar(title)
        initViews()
        // Views must be set up before initNewsList, because its autoRefresh fires the listener
        // registered in initViews.
        initNewsList()
    }

    private fun initNewsList() {
        newsListModel = NewsListModel(0, classId, callback)
        // The tips retry action reloads through the same getCachedNews path as a pull-to-refresh.
        initTips(mRecyclerView, object : DefaultTipsHelper.RefreshListener {
            override fun callRefresh() {
                newsListModel.getCachedNews()
            }
        })
        // autoRefresh triggers the OnRefreshListener, which performs the first load.
        mSmartRefreshLayout.autoRefresh()
    }

    private fun initViews() {
        // Only pull-to-refresh loads data; there is no paging.
        mSmartRefreshLayout.setEnableLoadMore(false)
        mSmartRefreshLayout.setOnRefreshListener { refreshLayout -> newsListModel.getCachedNews() }
        mSmartRefreshLayout.setBackgroundColor(mContext.resources.getColor(R.color.refresh_bg_color))
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRvAdapter.openLoadAnimation(1)
        mRvAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Reads menuList by adapter position, for example a tap on row 2 passes
                // menuList[2].ClassID and Title as ParentID and ParentName.
                ARouter.getInstance()
                    .build("/xhnnews/cloumn/first")
                    .withString("ParentID", menuList[position].ClassID)
                    .withString("ParentName", menuList[position].Title)
                    .navigation()
                CommonTools.setEnableDelay(view)
            }

        })

        mRecyclerView.adapter = mRvAdapter
    }

    private fun initTitleBar(titleText: String) {
        findViewById<TextView>(R.id.common_center).text = titleText
        findViewById<View>(R.id.common_left).setOnClickListener { v -> finish() }
    }

    /**
     * Returns the NewsMenu rows whose ColumnID column equals the given value.
     */
    fun queryMenusByColumnId(context: Context,ColumnID: String): List<NewsMenu> {
        val news = NewsDBHelper.getInstance(context).getDBDao(NewsMenu::class.java)
                .queryForEq("ColumnID", ColumnID)
        return news
    }

    /**
     * The success payload is only checked for null; the list shown always comes from the database,
     * not from obj.
     */
    private val callback = object : BaseCallbackInterface<Any> {
        override fun onSuccess(obj: Any?) {
            if (mContext == null) return
            if (obj == null) return
            // Clearing before adding keeps repeated refreshes from duplicating entries.
            menuList.clear()
            menuList.addAll(queryMenusByColumnId(mContext,classId))
            // A query with no rows shows the empty state instead of an empty list.
            if (menuList.size>0) mRvAdapter.setNewData(menuList) else this@GuiYangPlayActivity.showEmpty()
            hideLoading()
        }

        override fun onFailure(errObj: Any?) {
            if (mContext == null) return
            if (errObj == null) return
            // The error object is cast to BaseBean, and showError is told whether entries are
            // already on screen.
            val response = errObj as BaseBean
            this@GuiYangPlayActivity.showError(menuList.size > 0, response.message)
        }

        // Every request ends here, whether it succeeded, failed or brought no result.
        override fun onFinish() {
            if (mContext == null) return
            // Stops the spinner only while a refresh is in progress, since onFinish also follows
            // the tips retry.
            if (mSmartRefreshLayout.isRefreshing) {
                mSmartRefreshLayout.finishRefresh()
            }
        }
    }

}
