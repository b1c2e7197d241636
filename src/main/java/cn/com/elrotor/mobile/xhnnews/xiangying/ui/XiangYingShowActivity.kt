/*
 * Shows a pull-to-refresh, paged list of XiangYing items and lets a logged-in user open the
 * publish screen. onCreate runs initData, which reads the intent extras, creates the presenter and
 * wires the tips retry, then initViews, which builds the adapter and starts a refresh. Refresh,
 * tips retry and load-more all call presenter.loadShowList with the shared page counter and
 * classId. The contract view methods then replace or append adapter data, end refresh or loading,
 * or roll the page back after an error.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import cn.com.elrotor.loginutil.activity.LoginActivity
import cn.com.elrotor.mobile.base.activity.BaseMvpActivity
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.base.router.IntentUtil
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper
import cn.com.elrotor.mobile.base.umeng.Monitor
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.xiangying.XiangYingShowContract
import cn.com.elrotor.mobile.xhnnews.xiangying.adapter.XYShowRvAdapter
import cn.com.elrotor.mobile.xhnnews.xiangying.bean.XiangYingShowBean
import cn.com.elrotor.mobile.xhnnews.xiangying.presenter.XiangYingShowPresenter
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.jetbrains.anko.startActivity

/**
 * 大图秀页面
 *
 */
@Route(path = "/xhnnews/xiangying/show")
class XiangYingShowActivity : BaseMvpActivity<XiangYingShowPresenter>(),
        View.OnClickListener, XiangYingShowContract.View {

    private var title: String = ""
    private var columnId: Int = 0
    private var classId: String = ""
    /**
     * Zero-based page index shared by every load path: reset to 0 on refresh, incremented on
     * load-more, decremented when a load-more fails.
     */
    private var page: Int = 0

    /**
     * Assigned in initViews, so the view callbacks must not run before onCreate finishes.
     */
    private lateinit var rvAdapter: XYShowRvAdapter

    /**
     * initData must run first, because initViews ends with autoRefresh, which needs the presenter
     * and classId to be set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xiangying_show)
        initData()
        initViews()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_left -> {
                finish()
            }
            R.id.xiangying_show_publish -> {
                // Logged-in users go straight to the submit screen with the same title and
                // columnId; others get a toast and the login screen.
                if (SharedPreferencesTools.isLogin(mContext)) {
                    startActivity<XiangYingSubmitActivity>(
                            Pair("title", title),
                            Pair("columnId", columnId)
                    )
                    // The analytics event records which title the publish button was pressed
                    // under.
                    val map = HashMap<String, String>()
                    map["xiangying_title"] = title
                    Monitor.instance().onEvent("xiangying_bigpicture_publish", map)
                } else {
                    MyToast.show(mContext, "您还未登录,请先登录")
                    startActivity<LoginActivity>(
                            Pair("isCallBack", true)
                    )
                }

            }
        }
    }

    private fun initData() {
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(
                this,
                true,
                false,
                findViewById(R.id.activity_xiangying_show_ll))
        presenter = XiangYingShowPresenter(this)
        // classId and title are required extras; with !!, a missing one throws when the activity
        // is created.
        classId = intent.getStringExtra("classId")!!
        columnId = intent.getIntExtra("columnId", 2736)
        title = intent.getStringExtra("title")!!
        // A missing columnId already falls back to 2736, and this also replaces any negative value
        // with the same default.
        if (columnId < 0) {
            columnId = 2736
        }

        // The tips retry starts over from page 0, just like pull-to-refresh.
        initTips(findViewById<RecyclerView>(R.id.xiangying_recyclerview), object : DefaultTipsHelper.RefreshListener {
            override fun callRefresh() {
                page = 0
                presenter.loadShowList(page, classId)
            }
        })
    }

    private fun initViews() {
        findViewById<View>(R.id.common_right)!!.visibility = View.INVISIBLE
        if (!TextUtils.isEmpty(title))
            findViewById<TextView>(R.id.common_center)!!.text = title
        findViewById<View>(R.id.common_left)!!.setOnClickListener(this)
        findViewById<View>(R.id.xiangying_show_publish)!!.setOnClickListener(this)
        // The refresh layout's own load-more is turned off, so paging comes only from the
        // adapter's load-more listener.
        findViewById<SmartRefreshLayout>(R.id.xiangying_smartLayout)!!.setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.xiangying_smartLayout)!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 0
                presenter.loadShowList(page, classId)
            }
        })

        rvAdapter = XYShowRvAdapter(R.layout.xiangying_show_item, ArrayList<XiangYingShowBean.XYShowDataBean.XYShowValue>())
        rvAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The page is incremented before the request, and showError undoes this if the
                // request fails.
                page++
                presenter.loadShowList(page, classId)
            }

        }, findViewById<RecyclerView>(R.id.xiangying_recyclerview))
        rvAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        findViewById<RecyclerView>(R.id.xiangying_recyclerview)!!.setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.xiangying_recyclerview)!!.layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.xiangying_recyclerview)!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Item taps are ignored while the adapter has no data.
                if (adapter.data.isNotEmpty()) {
                    val item = adapter.data[i] as XiangYingShowBean.XYShowDataBean.XYShowValue
                    item.isOpenPl = false
                    IntentUtil.startIntent(mContext, item.router, view)
                    // After navigating through the item's router, the row is redrawn with the
                    // item's vhits value.
                    rvAdapter.updateViews(i, item.vhits, view)
                }
            }

            // Only the like area is handled: the presenter gets the item, the view and the
            // adapter, and a monitor event is sent with code 2 and the item's id and url.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, i: Int) {
                super.onItemChildClick(adapter, view, i)
                when (view!!.id) {
                    R.id.xiangying_show_item_zan_ll -> {
                        val item = adapter.data[i] as XiangYingShowBean.XYShowDataBean.XYShowValue
                        presenter.onItemClick(item, view, adapter as XYShowRvAdapter)
                        //友盟
                        Monitor.instance().onNewsPaperNetMonitorEvent(2, item.id, item.url)
                    }
                }
            }
        })
        findViewById<RecyclerView>(R.id.xiangying_recyclerview)!!.setAdapter(rvAdapter)
        // autoRefresh starts the first load, which fires the refresh listener above with page 0.
        findViewById<SmartRefreshLayout>(R.id.xiangying_smartLayout)!!.autoRefresh()

    }

    /**
     * Used for page 0 results, replacing whatever the list held.
     */
    override fun showValues(data: List<XiangYingShowBean.XYShowDataBean.XYShowValue>) {
        rvAdapter.setNewData(data)
    }

    /**
     * Used for later pages, appending rows after the current ones.
     */
    override fun appendValues(data: List<XiangYingShowBean.XYShowDataBean.XYShowValue>) {
        rvAdapter.addData(data)
    }

    /**
     * Turns off adapter paging, so scrolling to the end requests no further pages until load-more
     * is enabled again.
     */
    override fun showNoMoreData() {
        rvAdapter.setEnableLoadMore(false)
        MyToast.show(mContext, "没有更多了")
    }

    /**
     * Ends whichever indicator is active, pull-to-refresh or adapter load-more, so one callback
     * serves both paths.
     */
    override fun showRefreshDone() {
        if (findViewById<SmartRefreshLayout>(R.id.xiangying_smartLayout)!!.isRefreshing) {
            findViewById<SmartRefreshLayout>(R.id.xiangying_smartLayout)!!.finishRefresh()
        }
        if (rvAdapter.isLoading) {
            rvAdapter.loadMoreComplete()
        }
    }

    /**
     * The one-argument showError overload gets whether the list is empty. If a load-more was
     * running, the page is rolled back before loadMoreFail, so a retry asks for the same page. For
     * example, a failed load of page 2 sets page to 1, and the next load-more tries page 2 again.
     */
    override fun showError(flag: Boolean, msg: String?) {
        showError(rvAdapter.data.isEmpty())
        MyToast.show(mContext, msg)
        if (rvAdapter.isLoading) {
            page--
            rvAdapter.loadMoreFail()
        }
    }

    /**
     * A result with request code 1001 and RESULT_OK opens the submit screen with the current title
     * and columnId.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            startActivity<XiangYingSubmitActivity>(
                    Pair("title", title),
                    Pair("columnId", columnId)
            )
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

}
