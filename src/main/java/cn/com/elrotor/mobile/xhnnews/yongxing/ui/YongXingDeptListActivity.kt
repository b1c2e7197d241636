/*
 * Shows departments in a three-column grid with pull-to-refresh and opens a department's news list
 * when one is tapped. initView reads the title, areaID, level and type extras and creates the
 * model, then setupRecyclerView builds the adapter and makes the first loadDepts call.
 * Pull-to-refresh and the tips retry send the same request with the same deptListCallback. That
 * callback replaces the grid contents on a non-empty result, shows the empty tip only when nothing
 * is listed, and on finish stops the refresh animation and hides loading.
 */
package cn.com.elrotor.mobile.xhnnews.yongxing.ui

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.TextView
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.yongxing.YongXingModel
import cn.com.elrotor.mobile.xhnnews.yongxing.adapter.YongXingDeptListAdapter
import cn.com.elrotor.mobile.xhnnews.yongxing.bean.YongXingDeptPackage
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_yong_xing_org_list.*
import org.jetbrains.anko.startActivity

@Route(path = "/xinyongxing/dept_list")
class YongXingDeptListActivity : BaseSlideBackActivity() {
    private lateinit var model: YongXingModel
    private lateinit var mAdapter: YongXingDeptListAdapter
    private var title: String = ""

    private var areaId: String = ""
    private var level: String = ""
    private var type: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yong_xing_org_list)
        // initView has to run first: it assigns the lateinit model and the extras that
        // setupRecyclerView's load call uses, and reading model earlier throws
        // UninitializedPropertyAccessException.
        initView()
        initData()
    }

    private fun initData() {
        setupRefresh()
        setupRecyclerView()
    }

    private fun initView() {
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(
            this,
            true,
            false,
            findViewById<View>(R.id.activity_yongxing_org_ll)
        )
        // Missing extras become empty strings and are still sent with the request.
        title = intent.getStringExtra("title") ?: ""
        areaId = intent.getStringExtra("areaID") ?: ""
        level = intent.getStringExtra("level") ?: ""
        type = intent.getStringExtra("type") ?: ""
        model = YongXingModel()

        findViewById<TextView>(R.id.common_center).text = title
        findViewById<View>(R.id.common_left).setOnClickListener {
            finish()
        }
        this.initTips(mOrgRecyclerView, object : DefaultTipsHelper.RefreshListener {
            override fun callRefresh() {
                model.loadDepts(level, type, areaId, deptListCallback)
            }
        })
    }

    private fun setupRecyclerView() {
        mOrgRecyclerView.setHasFixedSize(true)
        mOrgRecyclerView.layoutManager = GridLayoutManager(mContext, 3)
        mAdapter = YongXingDeptListAdapter(R.layout.item_yongxing_dept, ArrayList())
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            // The department's gov_id goes out as a string under classId and gov_name as the title
            // of the news list screen.
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val data: YongXingDeptPackage.DataBean =
                    adapter.data[i] as YongXingDeptPackage.DataBean
                startActivity<YongXingDeptNewsListActivity>(
                    "title" to data.gov_name,
                    "classId" to data.gov_id.toString()
                )
            }
        })
        mOrgRecyclerView.adapter = mAdapter
        model.loadDepts(level, type, areaId, deptListCallback)
    }

    /**
     * The callback object is built with the activity but reads mAdapter only when called, which is
     * after setupRecyclerView has assigned it.
     */
    private var deptListCallback = object : BaseCallbackInterface<Any> {
        override fun onSuccess(value: Any) {
            val deptPackage: YongXingDeptPackage = value as YongXingDeptPackage
            // An empty result keeps what is already shown: a refresh that returns no departments
            // while six are listed leaves the six in place and shows no empty tip.
            if (deptPackage.data.size > 0)
                mAdapter.setNewData(deptPackage.data)
            else if (mAdapter.data.size <= 0) {
                showEmpty()
            }

        }

        override fun onFailure(cacheAndError: Any) {
            // The error tip covers the list only while nothing is listed, as on the news list.
            showError(
                mAdapter.data.size <= 0,
                (cacheAndError as YongXingDeptPackage).message
            )
        }

        override fun onFinish() {
            // Only pull-to-refresh starts the refresh animation, so the first load and the tips
            // retry reach onFinish without one to stop.
            if (mSmartLayout.isRefreshing) {
                mSmartLayout.finishRefresh()
            }
            hideLoading()

        }
    }

    private fun setupRefresh() {
        // Load more is off because the whole department list comes back in one response with no
        // page parameter.
        mSmartLayout.setEnableLoadMore(false)
        mSmartLayout.setOnRefreshListener(OnRefreshListener {
            model.loadDepts(level, type, areaId, deptListCallback)
        })
    }
}
