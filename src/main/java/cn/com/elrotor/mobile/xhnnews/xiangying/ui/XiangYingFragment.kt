/*
 * Shows a pull-to-refresh list whose rows come from XiangYingPresenter, with a banner header
 * placed as the list's first row. init sets up the SmartRefreshLayout, the RecyclerView adapter
 * and the header, then starts the first loadMain. The presenter answers through the contract
 * callbacks: showContent swaps in the list items, showRefreshDone rebuilds the indicator dots and
 * attaches the header, and onLoadFinished stops the refresh spinner. Pull-to-refresh, the tips
 * retry listener and setupTips all go through loadMain, and a row tap goes to loadPage. Every view
 * lookup goes through getView() with !!, so these methods need the fragment's view to exist.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.ui

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast

import cn.com.elrotor.mobile.base.fragment.BaseMvpFragment
import cn.com.elrotor.mobile.base.presenter.BasePresenterInterface
import cn.com.elrotor.mobile.base.router.BaseRouter
import cn.com.elrotor.mobile.base.router.IntentUtil
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper
import cn.com.elrotor.mobile.base.util.CommonTools
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.xiangying.XiangYingContract
import cn.com.elrotor.mobile.xhnnews.xiangying.adapter.XiangYingRvAdapter
import cn.com.elrotor.mobile.xhnnews.xiangying.presenter.XiangYingPresenter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class XiangYingFragment : BaseMvpFragment<BasePresenterInterface<*>>(), XiangYingContract.View{

    /**
     * Created once in setupViews over the presenter's list items; showContent later replaces the
     * adapter's data, not the adapter itself.
     */
    private lateinit var mRvAdapter: XiangYingRvAdapter
    /**
     * Built from the presenter's head items in createHeadView, and added as the list header only
     * on the first showRefreshDone.
     */
    private lateinit var headView: XiangYingHeadView

    override fun createPresenter(): BasePresenterInterface<*> {
        return newPresenter()
    }

    override fun setContentView(): Int {
        return R.layout.fragment_xiangying
    }

    protected fun newPresenter(): XiangYingPresenter {
        return XiangYingPresenter(this)
    }

    /**
     * showContent and showRefreshDone read the lateinit fields set by setupViews and
     * createHeadView, so setupTips, which starts the first load, runs last; a callback arriving
     * before those two would throw UninitializedPropertyAccessException.
     */
    override fun init(){
        setupViews()
        createHeadView()
        setupTips()
    }

    private fun setupTips() {
        initTips(getView()?.findViewById<RecyclerView>(R.id.xiangying_recyclerview)!!, object : DefaultTipsHelper.RefreshListener {
            override fun callRefresh() {
                (presenter as XiangYingPresenter).loadMain()
            }
        })
        (presenter as XiangYingPresenter).loadMain()
    }

    private fun setupViews() {
        // Loading more at the bottom is turned off, so the only reload from this layout is the
        // pull-down refresh set below, which reruns loadMain.
        getView()?.findViewById<SmartRefreshLayout>(R.id.xiangying_smartLayout)!!.setEnableLoadMore(false)
        getView()?.findViewById<SmartRefreshLayout>(R.id.xiangying_smartLayout)!!.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                (presenter as XiangYingPresenter).loadMain()
            }
        })
        mRvAdapter =
            XiangYingRvAdapter(R.layout.fragment_xiangying_new_item, (presenter as XiangYingPresenter).getListItems())
        mRvAdapter.openLoadAnimation(1)

        getView()?.findViewById<RecyclerView>(R.id.xiangying_recyclerview)!!.setHasFixedSize(true)
        getView()?.findViewById<RecyclerView>(R.id.xiangying_recyclerview)!!.layoutManager =
            LinearLayoutManager(mContext)
        mRvAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                (presenter as XiangYingPresenter).loadPage(position)
                CommonTools.setEnableDelay(view)
            }
        })
        getView()?.findViewById<RecyclerView>(R.id.xiangying_recyclerview)!!.adapter = mRvAdapter
        getView()?.findViewById<RecyclerView>(R.id.xiangying_recyclerview)!!.addOnScrollListener(RecyclerViewListener())
    }

    private fun createHeadView(){
        headView = XiangYingHeadView(mContext, (presenter as XiangYingPresenter).getHeadItems())
    }

    override fun openRouter(router: BaseRouter){
        IntentUtil.startIntent(mContext, router)
    }

    /**
     * 显示加载数据
     */
    override fun showContent() {
        mRvAdapter.setNewData((presenter as XiangYingPresenter).getListItems())
    }

    override fun showRefreshDone() {
        // The dot count is the current size of the head list, for example three head items give
        // three dots with the first marked. attachAdapter then adds the header on the first
        // refresh and only resets the banner to page 0 on later ones.
        headView.selectPage((presenter as XiangYingPresenter).getHeadItems().size)
        headView.attachAdapter(mRvAdapter)
    }

    override fun onLoadFinished() {
        // finishRefresh is called only while the pull-down spinner is running, so a load started
        // by setupTips or the tips retry leaves the layout untouched.
        if (getView()?.findViewById<SmartRefreshLayout>(R.id.xiangying_smartLayout)!!.isRefreshing) {
            getView()?.findViewById<SmartRefreshLayout>(R.id.xiangying_smartLayout)!!.finishRefresh()
        }
    }

    override fun showError(e: Boolean, errorMsg: String?) {
        // The base class handles the error state from the flag, and the message is then shown as a
        // long toast.
        super.showError(e)
        Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class RecyclerViewListener : RecyclerView.OnScrollListener(){
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Runs only when the scroll state changes, not on every scrolled pixel. Position 0 is
            // the banner header once it is attached, so a first visible position of 1 or more
            // means the banner has left the screen. For example, after scrolling until row 1 is at
            // the top, findFirstVisibleItemPosition returns 1 and the banner's auto-scroll is
            // stopped.
            val linearLayoutManager =
                getView()?.findViewById<RecyclerView>(R.id.xiangying_recyclerview)!!.layoutManager as LinearLayoutManager
            val firstItem: Int = linearLayoutManager.findFirstVisibleItemPosition()
            if (firstItem >= 1){
                headView.setBannerHidden(true)
            }
        }
    }
}
