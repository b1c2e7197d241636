/*
 * Shows a paged list of department news items for the classId passed in the Intent, with the
 * Intent's title in the header. It supports pull-to-refresh, load-more when scrolling and retry
 * from the tips view. The single `callBack` object handles every request. It reads the shared
 * `page` counter to decide whether a result replaces the list or is appended. `onCreate` must run
 * `initData` before `initListView`, because `model` is assigned in `initData` and the first
 * request is sent at the end of `initListView`.
 */
package cn.com.elrotor.mobile.xhnnews.yongxing.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity
import cn.com.elrotor.mobile.base.application.BaseApplication
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.base.router.IntentUtil
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper
import cn.com.elrotor.mobile.base.util.CommonTools
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.yongxing.YongXingModel
import cn.com.elrotor.mobile.xhnnews.yongxing.adapter.YongXingDeptNewsListAdapter
import cn.com.elrotor.mobile.xhnnews.yongxing.bean.YongXingDeptNewsListPackage
import cn.com.elrotor.mobile.xhnnews.yongxing.bean.YongXingDeptPackage

import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class YongXingDeptNewsListActivity : BaseSlideBackActivity() {

    private val recyclerView by lazy {
        findViewById<RecyclerView>(R.id.newslist_recyclerview)
    }
    private val smartRefreshLayout by lazy {
        findViewById<SmartRefreshLayout>(R.id.newslist_smartLayout)
    }
    /**
     * Assigned in `initData`. Any listener that runs before then would fail with an
     * uninitialized-property error.
     */
    private lateinit var model: YongXingModel

    private val rvAdapter by lazy {
        YongXingDeptNewsListAdapter(R.layout.item_yongxing_dept_new_list, ArrayList())
    }
    /**
     * Page of the most recent request. `onSuccess` reads it to choose between replacing and
     * appending, and `onFailure` rolls it back.
     */
    private var page = 1 // 当前页码
    private var title = ""// 标题
    private var classId = "" // 科室Id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yong_xing_dept_news_list)
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById<LinearLayout>(R.id.yongxing_dept_news_ll))
        initData()
        initListView()
    }

    /**
     * 初始化RecycleView等配置
     */
    private fun initListView() {
        // Paging is driven by the adapter's load-more listener below, not by the refresh layout.
        smartRefreshLayout.setEnableLoadMore(false)
        //下拉刷新查询图文列表
        smartRefreshLayout.setOnRefreshListener(OnRefreshListener { refreshlayout ->
            // 点击刷新,初始化页码,查询初始数据
            page = 1
            model.loadDeptNews(page.toString(), classId, callBack)
        })
        smartRefreshLayout.setBackgroundColor(mContext!!.resources.getColor(R.color.refresh_bg_color))
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // Fires the load-more listener when the last item becomes visible.
        rvAdapter.setPreLoadNumber(1)
        //图文中心列表点击
        rvAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Items are looked up in the adapter's current data by position, so they follow
                // whatever `setNewData` or `addData` last stored.
                val item = adapter.data[position] as YongXingDeptNewsListPackage.DataBeanX.DataBean
                IntentUtil.startIntent(mContext, item.router)
                CommonTools.setEnableDelay(view)
            }
        }
        //上拉加载更多图文
        rvAdapter.setOnLoadMoreListener({
            // Advanced before the request is sent. If the request fails, `onFailure` moves it back
            // so the next load-more asks for the same page again.
            page++
            model.loadDeptNews(page.toString(), classId, callBack)
        }, recyclerView)
        recyclerView.adapter = rvAdapter

        // Sends the first request for page "1", which matches the initial value of `page`.
        model.loadDeptNews("1", classId, callBack)
    }

    /**
     * 初始化标题，tips
     */
    private fun initData() {
        title = intent.getStringExtra("title") ?: ""
        classId = intent.getStringExtra("classId") ?: ""
        // The retry listener only uses `model` when it is called, so registering it before `model`
        // is set on the following lines works.
        initTips(recyclerView, object : DefaultTipsHelper.RefreshListener {
            override fun callRefresh() {
                page = 1
                model.loadDeptNews(page.toString(), classId, callBack)
            }
        })
        model = YongXingModel()
        initTitle(title)
    }

    private fun initTitle(str: String) {
        val centerTv = findViewById<TextView>(R.id.common_center)
        centerTv.text = str
        //点击返回按钮事件
        findViewById<View>(R.id.common_left).setOnClickListener {
            finish()
        }
    }

    //图文中心列表请求回调
    private val callBack: BaseCallbackInterface<Any> = object : BaseCallbackInterface<Any> {
        override fun onFinish() {
            // Closes whichever progress indicator the request started, either pull-to-refresh or
            // adapter load-more.
            if (smartRefreshLayout.isRefreshing) {
                smartRefreshLayout.finishRefresh()
            }
            if (rvAdapter.isLoading) {
                rvAdapter.loadMoreComplete()
            }
            hideLoading()
        }

        override fun onSuccess(result: Any?) {
            val responsePackage: YongXingDeptNewsListPackage
            responsePackage = result as YongXingDeptNewsListPackage
            val newsList = responsePackage.data!!.data
            if (newsList.size > 0) {
                // Page 1 or lower replaces the whole list. For example, if page 1 returns 7 items,
                // the list shows those 7 and load-more stops because 7 is fewer than 10.
                if (page <= 1) {
                    rvAdapter.setNewData(newsList)
                    // A page with fewer than 10 items is taken as the last page.
                    if (newsList.size < 10) {
                        rvAdapter.loadMoreEnd(false)
                    }
                } else {
                    rvAdapter.addData(newsList)
                    if (newsList.size < 10) {
                        MyToast.show(mContext, "没有更多了！")
                        rvAdapter.loadMoreEnd(false)
                    }
                }
            } else {
                // An empty result shows the empty view only when nothing is listed yet. Otherwise
                // existing items stay and a toast is shown.
                if (rvAdapter.data.size <= 0) {
                    showEmpty()
                } else {
                    if (page <= 1) {
                        MyToast.show(mContext, "没有数据！")
                    } else {
                        MyToast.show(mContext, "没有更多了！")
                    }
                }
                // Stops further load-more after any empty result.
                rvAdapter.loadMoreEnd(false)
            }
        }

        override fun onFailure(result: Any?) {
            val responsePackage: YongXingDeptPackage
            // Casts the failure payload to `YongXingDeptPackage` to read its message.
            responsePackage = result  as YongXingDeptPackage
            MyToast.show(BaseApplication.INSTANCE, responsePackage.message)
            // The full error view is used only when the list has no items. Otherwise the loaded
            // items remain visible.
            showError(rvAdapter.data.size <= 0, responsePackage.message)
            // Rolls `page` back after a failure. For example, a failed page 3 sets `page` to 2, so
            // the next load-more requests 3 again. A failed first page sets it to 0.
            if (page > 0) {
                page--
                rvAdapter.loadMoreFail()
            }
        }
    }
}
