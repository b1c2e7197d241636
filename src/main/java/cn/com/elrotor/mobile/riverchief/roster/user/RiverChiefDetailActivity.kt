/*
 * Shows a paged list of river chief users filtered by the extras of the launching Intent, and lets
 * the user open a dialog of a chief's river names or dial the chief's phone. onCreate reads the
 * extras and builds the presenter before it wires the refresh layout and the RecyclerView, then
 * starts an automatic refresh. Pull-to-refresh and the tips helper's retry both reset pageIndex to
 * 0, and each adapter load-more adds 1. The presenter answers through the View callbacks, which
 * read pageIndex to decide whether to replace rows, append rows or roll the page back.
 */
package cn.com.elrotor.mobile.riverchief.roster.user

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.com.elrotor.mobile.base.activity.BaseMvpActivity
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper
import cn.com.elrotor.mobile.base.tips.TipsHelper
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.riverchief.R
import cn.com.elrotor.mobile.riverchief.roster.user.bean.RiverChiefUser

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_river_chief_detail.*

class RiverChiefDetailActivity : BaseMvpActivity<RiverChierDetailPersenter>(), View.OnClickListener, ReverChierContact.View {
    // Shows the loading, error and empty states over the RecyclerView; initData creates it.
    var tipsHelper: TipsHelper? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.common_left -> {
                finish()
            }
        }
    }


    var adapter: RiverDetailAdapter? = null
    // Page last requested. Refresh sets it to 0 and each load-more adds 1; showUsers and
    // showError3 read it to tell a first page from a later one.
    var pageIndex: Int = 0
    // Backing list given to the adapter in initRecyclerView; later changes go through the
    // adapter's setNewData and addData.
    var users: MutableList<RiverChiefUser> = ArrayList()
    var title = ""
    var userName = ""
    var adName = ""
    var riverName = ""
    var areaCode = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_river_chief_detail)

        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.reverContentView))
        // initData must run first: it creates the presenter and tipsHelper that the listeners and
        // the autoRefresh below call.
        initData()
        initRefresh()
        initRecyclerView()

        // autoRefresh fires refreshListener, so the first page loads by the same path as a
        // pull-to-refresh.
        mSmartRefreshLayout?.autoRefresh()
    }

    private fun initData() {
    // A missing extra becomes an empty string, because loadUsers takes only non-null String
    // parameters.
    title = intent.getStringExtra("title") ?: ""
    userName = intent.getStringExtra("userName") ?: ""
    adName = intent.getStringExtra("adName") ?: ""
    riverName = intent.getStringExtra("riverName") ?: ""
    areaCode = intent.getStringExtra("areaCode") ?: ""
    initCommonTitleBar(title, this)

    presenter = RiverChierDetailPersenter(this)
    // The retry callback restarts from page 0, the same way refreshListener does.
    tipsHelper = DefaultTipsHelper(mContext, findViewById<RecyclerView>(R.id.riverRecycleerView), object : DefaultTipsHelper.RefreshListener {
        override fun callRefresh() {
            pageIndex = 0
            presenter.loadUsers(userName, adName, riverName, areaCode, pageIndex)
        }
    })
    }

    private fun initRefresh() {
        // The refresh layout's own load-more is turned off; paging runs through the adapter's
        // load-more listener instead.
        mSmartRefreshLayout?.setEnableLoadMore(false);
        mSmartRefreshLayout?.setOnRefreshListener(refreshListener)
    }


    private fun initRecyclerView() {
        riverRecycleerView?.setHasFixedSize(true)
        riverRecycleerView?.setLayoutManager(LinearLayoutManager(mContext))
        adapter = RiverDetailAdapter(R.layout.item_revier_detail_layout, users)
        adapter?.setOnItemChildClickListener(itemChildClickListener)
        adapter?.setOnLoadMoreListener(loadMoreListener, riverRecycleerView)
        riverRecycleerView?.setAdapter(adapter)
    }

    // Example: on pageIndex 0 the rows are replaced; after two load-mores pageIndex is 2 and the
    // page is appended.
    override fun showUsers(users: MutableList<RiverChiefUser>?) {
        if(pageIndex == 0) {
            adapter?.setNewData(users)
        } else {
            adapter?.addData(users)
        }
    }

    override fun showError3(message: String?) {
        // A failed later page gives its index back, so the next load-more asks for it again.
        if (pageIndex > 0) {
            pageIndex--
        }
        //如果没有数据，就显示错误，否则就toast提醒
        if (adapter?.data!!.size <= 0) {
            tipsHelper?.showError(true, message)
        } else {
            MyToast.show(mContext, message)
            // loadMoreFail runs only when a load-more is in progress, so a failed pull-to-refresh
            // over existing rows shows only the toast.
            if(adapter?.isLoading!!) {
                adapter?.loadMoreFail()
            }

        }
    }

    override fun showEmpty3() {
        tipsHelper?.showEmpty();
    }

    override fun showNoMore() {
        //自定义功能：如果加载完毕时数据不足8个就不显示
        if (adapter?.data?.size!! >= 8) {
            MyToast.show(mContext, "没有更多了");
        }
        // Once load-more is disabled, the adapter stops calling onLoadMoreRequested.
        adapter?.setEnableLoadMore(false);
    }

    // The presenter calls this after every outcome, so it ends whichever indicator is active: the
    // pull-to-refresh spinner or the adapter's load-more footer.
    override fun hideLoading() {
        tipsHelper?.hideLoading()
        if (mSmartRefreshLayout.isRefreshing) {
            mSmartRefreshLayout.finishRefresh();
        }
       if(adapter?.isLoading!!) {
            adapter?.loadMoreComplete()
        }
    }

    var refreshListener: OnRefreshListener= object : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout?) {
            pageIndex = 0
            presenter.loadUsers(userName, adName, riverName, areaCode, pageIndex)
        }
    }


    private var loadMoreListener: BaseQuickAdapter.RequestLoadMoreListener = object : BaseQuickAdapter.RequestLoadMoreListener {
        override fun onLoadMoreRequested() {
                // The index goes up before the request; if the request fails, showError3 takes it
                // back down.
                pageIndex++
                presenter.loadUsers(userName, adName, riverName, areaCode, pageIndex)
        }
    }

    private var itemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
        // position indexes adapter.data, whose items are cast to RiverChiefUser. The listener
        // always returns false.
        override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int): Boolean {
            when(view.id){
                R.id.heduan -> {
                    RiverHeduanDialog(mContext).showContent((adapter.data[position] as RiverChiefUser).RiverNames)
                }
                R.id.ivCall -> {
                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in and does not
                        // place the call. If no app handles it, the exception is caught and only
                        // logged.
                        val uri: Uri = Uri.parse("tel:" + (adapter.data[position] as RiverChiefUser).UserTel)
                        val intent: Intent = Intent(Intent.ACTION_DIAL, uri)
                        mContext.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace();
                    }
                }
            }

            return false
        }
    }
}
