/*
 * A fragment that shows the web page named by its "url" argument inside a pull-to-refresh layout,
 * under a horizontal tab strip of subscription entries. It fetches the entries through
 * DingyueListModel; every callback outcome except a failure with no tabs and no fetched items
 * rebuilds the tabs from DingyueListModel.queryDingyueList. Tapping the subscription icon or a tab
 * posts a YongXingJumpZXEvent on RxBus, and a YongXingHomeChangeDingyueEvent starts the fetch
 * again. Both the fetch and the page load show the loading indicator, and either one finishing
 * hides it.
 */
package cn.com.elrotor.mobile.xhnnews.yongxing.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.com.elrotor.mobile.base.fragment.BaseFragment
import cn.com.elrotor.mobile.base.model.NoRefreshCallbackInterface
import cn.com.elrotor.mobile.base.rxbus.RxBus
import cn.com.elrotor.mobile.base.rxbus.Subscribe
import cn.com.elrotor.mobile.base.rxbus.event.YongXingHomeChangeDingyueEvent
import cn.com.elrotor.mobile.base.rxbus.event.YongXingJumpZXEvent
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.tbswebview.X5WebView
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list
import cn.com.elrotor.mobile.xhnnews.dingyue.model.DingyueListModel
import cn.com.elrotor.mobile.xhnnews.web.javascript.JSObject
import cn.com.elrotor.mobile.xhnnews.yongxing.adapter.YongXingTabLayoutRvAdapter

import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.smtt.sdk.WebView
import kotlinx.android.synthetic.main.activity_yong_xing_home_page.*

class YongXingHomePage : BaseFragment() {
    // Set only by loadArguments; the retry tip and pull-to-refresh both reload whatever value it
    // holds at that moment.
    private var url: String = ""
    private lateinit var tabLayoutAdapter : YongXingTabLayoutRvAdapter
    // Backing list given to the adapter; refreshTabAdapter clears and refills this same instance
    // rather than replacing it.
    private var dingyueList = ArrayList<Dingyue_list>()
    // Holds what refreshDingyueList returns; only onFailure reads it, and only its size.
    private var dingyueResult: ArrayList<Dingyue_list> = ArrayList()
    private val targetId = "10086"
    private val dingyueListModel = DingyueListModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // contentView is kept when the view is recreated, so inflation and status bar setup run
        // only for the first view.
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.activity_yong_xing_home_page, container, false)
            ImmersedStatusbarUtils.initAfterSetContentViewForFragment(activity, contentView.findViewById(R.id.top_bar))
        }
        return contentView
    }
    // initTabLayout must run before loadDingyueList, because the callback calls refreshTabAdapter,
    // which reads the lateinit adapter. initWebView must run before loadArguments so the page
    // client is in place before the first load.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        initRefresh()
        initTabLayout()
        loadDingyueList()
        initWebView()
        loadArguments()
        bindRxBus()
    }

    private fun initListeners() {
        initTips(web_page_smartLayout, object : DefaultTipsHelper.RefreshListener {
            override fun callRefresh() {
                webView.loadUrl(url)
            }
        })
        iv_search.setOnClickListener {
            ARouter.getInstance().build("/xhnsearch/search").navigation()
        }
        iv_dingyue.setOnClickListener {
            RxBus.getDefault().post(YongXingJumpZXEvent(targetId))
        }
    }

    private fun initTabLayout() {
        tab_layout_rv.setHasFixedSize(true)
        tab_layout_rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        tabLayoutAdapter = YongXingTabLayoutRvAdapter(R.layout.item_yongxing_tablayout_rv, arrayListOf())
        // A tab tap posts that item's classid as a string, while the subscription icon posts
        // targetId instead.
        tabLayoutAdapter.setOnItemClickListener { adapter, _, position ->
            RxBus.getDefault().post(YongXingJumpZXEvent((adapter.data[position] as Dingyue_list).classid.toString()))
        }
        tab_layout_rv.adapter = tabLayoutAdapter
    }

    private fun initRefresh() {
        web_page_smartLayout?.setBackgroundColor(mContext.resources.getColor(R.color.refresh_bg_color))
        web_page_smartLayout?.setEnableLoadMore(false)
        // The refresh spinner is stopped in onPageFinished, not here.
        web_page_smartLayout?.setOnRefreshListener(OnRefreshListener { refreshLayout -> webView.loadUrl(url) })
    }

    private fun refreshTabAdapter() {
        dingyueList.clear()
        // The tabs come from the local query, not from the network response object.
        dingyueList.addAll(DingyueListModel.queryDingyueList(activity))
        tabLayoutAdapter.setNewData(dingyueList)
    }

    private fun loadDingyueList(){
        showLoading(true)
        dingyueResult = dingyueListModel.refreshDingyueList(activity, callback)
    }
    // Every outcome except a failure ends in onFinish, which hides the loading indicator started
    // by loadDingyueList.
    private var callback: NoRefreshCallbackInterface<BaseBean> = object : NoRefreshCallbackInterface<BaseBean> {
        override fun onNoRefresh() {
            refreshTabAdapter()
        }

        override fun onSuccess(response: BaseBean) {
            refreshTabAdapter()
        }

        override fun onFailure(updateAndError: BaseBean) {
            val error = updateAndError.message
            MyToast.show(activity, error)
            // For example, with no tabs shown yet but 3 fetched items, the tabs are rebuilt from
            // the local query. If they are still empty, showError receives true, which the web
            // view's page error also passes. Otherwise it receives false.
            if (dingyueList.size == 0 && dingyueResult.size > 0) {
                refreshTabAdapter()
            }
            if (dingyueList.size == 0) {
                showError(true, error)
            } else {
                showError(false, error)
            }
        }

        override fun onFinish() {
            hideLoading()
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun initWebView() {
        val myJavaScriptObject = JSObject(webView)
        webView.addJavascriptInterface(myJavaScriptObject, "vmobile")
        //需要响应点击事件
        webView.requestFocus()
        webView.requestFocusFromTouch()
        webView.setWebViewClient(object : X5WebView.MyWebViewClient(){
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideLoading()
                // finishRefresh is only called when a pull-to-refresh started this load, since
                // page loads from loadArguments also end here.
                if(web_page_smartLayout.isRefreshing) {
                    web_page_smartLayout.finishRefresh()
                }
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                showError(true, description)
            }
        })
    }

    private fun loadArguments() {
        // The !! throws if the fragment was created without arguments.
        url = arguments!!.getString("url", "")
        if(!TextUtils.isEmpty(url)){
            webView.loadUrl(url)
            showLoading(true)
        }
    }

    // Only delivered after bindRxBus has run at the end of onViewCreated.
    @Subscribe
    fun onDingyueChanged(event: YongXingHomeChangeDingyueEvent) {
        loadDingyueList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
