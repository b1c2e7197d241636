/*
 * Hosts the home news pager: a tab strip over a ViewPager whose pages come from the subscribed
 * channel list, plus a top bar with audio, search, newspaper and channel-management buttons. init
 * wires the buttons, creates the presenter and tips helper, pushes the selected city's column and
 * requests the channel list; the callback then rebuilds the tabs through refreshDingyueTabs and
 * marks data ready. RxBus events jump to channels, rebuild tabs, toggle indicators and ask the
 * presenter for top-bar and activity data, which return through showNewsTop and showHuodong. The
 * city prompt in checkCityDingyue needs both the location flag and the data flag, so whichever
 * becomes true second triggers it. The selected tab index lives in the companion object and is
 * shared by every instance.
 */
package cn.com.elrotor.mobile.xhnnews.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ViewFlipper

import cn.com.elrotor.mobile.base.model.NoRefreshCallbackInterface
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.base.router.IntentUtil
import cn.com.elrotor.mobile.base.rxbus.RxBus
import cn.com.elrotor.mobile.base.rxbus.Subscribe
import cn.com.elrotor.mobile.base.rxbus.event.AudioPlayEvent
import cn.com.elrotor.mobile.base.rxbus.event.DingyueChangeEvent
import cn.com.elrotor.mobile.base.rxbus.event.DisNewColumnEvent
import cn.com.elrotor.mobile.base.rxbus.event.HuodongEvent
import cn.com.elrotor.mobile.base.rxbus.event.JumpColumnEvent
import cn.com.elrotor.mobile.base.rxbus.event.JumpToAudioEvent
import cn.com.elrotor.mobile.base.rxbus.event.JumpXiangWenEvent
import cn.com.elrotor.mobile.base.rxbus.event.LocationSuccessEvent
import cn.com.elrotor.mobile.base.rxbus.event.MediaPlayEvent
import cn.com.elrotor.mobile.base.rxbus.event.NewsTopEvent
import cn.com.elrotor.mobile.base.rxbus.event.ShowNewColumnEvent
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper
import cn.com.elrotor.mobile.base.tips.NoNetworkActivity
import cn.com.elrotor.mobile.base.tips.TipsHelper
import cn.com.elrotor.mobile.base.umeng.Monitor
import cn.com.elrotor.mobile.base.util.CommonTools
import cn.com.elrotor.mobile.base.util.DateUtil
import cn.com.elrotor.mobile.base.util.Logcat
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.base.widget.smarttablayout.MySmartTabLayout
import cn.com.elrotor.mobile.common.livedata.ChangeCityColumnLiveData
import cn.com.elrotor.mobile.network.BaseBean
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.dingyue.DingyueActivity
import cn.com.elrotor.mobile.xhnnews.dingyue.NewsIndicatorAdapter
import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list
import cn.com.elrotor.mobile.xhnnews.dingyue.model.DingyueListModel
import cn.com.elrotor.mobile.xhnnews.main.bean.Huodong
import cn.com.elrotor.mobile.xhnnews.main.bean.NewsTop
import cn.com.elrotor.mobile.xhnnews.main.widget.BaseNewsIndicatorFragment
import cn.com.elrotor.mobile.xhnnews.main.widget.CityDingyueDialog
import cn.com.elrotor.mobile.xhnnews.main.widget.HotspotDialog
import cn.com.elrotor.mobile.xhnnews.main.widget.UpdateNewsTop
import cn.com.elrotor.mobile.xhnnews.newslist.NewsListFragment
import cn.com.elrotor.mobile.xhnnews.newslist.views.NewsGoTopView
import cn.com.elrotor.mobile.xhnnews.newspaper.NewsPaperActivity
import cn.com.elrotor.mobile.xhnnews.xhnh.XHNHFragment
import cn.com.elrotor.mobile.xhnnews.xiangwen.XiangWenMainFragment
import cn.com.elrotor.mobile.xhnnews.xiangying.ui.XiangYingFragment
import cn.com.elrotor.mobile.xhnnews.xiangzheng.XiangzhengFragment

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import java.text.SimpleDateFormat
import java.util.Date

import org.jetbrains.anko.startActivity
import org.json.JSONException

class NewsIndicatorFragment : BaseNewsIndicatorFragment<NewsPresenter>(), NewsContract.View, CityDingyueDialog.CityDingyueInterface, UpdateNewsTop.UpdateTabInterface {
    /**
     * Backs the pager: the adapter is built over this list instance, and refreshDingyueTabs clears
     * and refills it in place rather than replacing it.
     */
    private var dingyueList: ArrayList<Dingyue_list>? = ArrayList();
    /**
     * Holds the list returned by refreshDingyueList when the request is made; handleError copies
     * it into dingyueList only when no tabs exist yet.
     */
    private var cachedDingyueList: ArrayList<Dingyue_list> = ArrayList();
    /**
     * Becomes true only when handleError falls back to the default channel list; each callback
     * path writes its negation into ivDingyue.isEnabled.
     */
    private var isShowingError = false; // 是否展示错误信息

    /**
     * checkCityDingyue returns early unless both this flag and dataReady are true.
     */
    private var locationReady = false;// 定位是否就绪
    private var dataReady = false; //数据是否就绪

    private var cityDingyueDialog: CityDingyueDialog? = null;
    private var updateNewsTop: UpdateNewsTop? = null;
    private var newsTop: NewsTop? = null;
    private var huodong: Huodong? = null;
    private var goTopListener: NewsGoTopView.GoTopInterface? = null
    private var colorNormal: String? = null
    private var colorSelected: String? = null

    /**
     * Set through setScreenOff; onResume consumes it, rebinding the tabs once and clearing it.
     */
    private var needRefreshTabs = false;//是否需要刷新tab

    /**
     * These views resolve on first access through view!!, so they must not be touched before the
     * view exists or after it is destroyed; init is their first user.
     */
    private val vfAudio by lazy {
        view!!.findViewById<View>(R.id.news_top_bar).findViewById<View>(R.id.vf_audio) as ViewFlipper
    }
    private val ivSearch by lazy { view!!.findViewById<View>(R.id.news_top_bar).findViewById<View>(R.id.fragment_news_indicator_search) as ImageView }
    private val topBar by lazy { view!!.findViewById<View>(R.id.news_top_bar).findViewById<View>(R.id.top_bar) as RelativeLayout }
    private val ivDingyue by lazy { view!!.findViewById<View>(R.id.news_top_bar).findViewById<View>(R.id.iv_dingyue) as ImageView }
    private val mTabLayout by lazy { view!!.findViewById<View>(R.id.news_top_bar).findViewById<View>(R.id.fragment_indicaor_tabLayout) as MySmartTabLayout }
    private val newsPaper by lazy { view!!.findViewById<View>(R.id.news_top_bar).findViewById<View>(R.id.fragment_news_indicator_paper) as ImageView }

    /**
     * Assigned in initPresenter; loadDingyueList calls it, so initPresenter must run before the
     * first load.
     */
    private lateinit var tipsHelper : TipsHelper
    override fun setContentView(): Int {
        return R.layout.fragment_news_indicator
    }

    private var adapter: NewsIndicatorAdapter? = null
    /**
     * Gates the large activity dialog in showHuodong; showHuodong can clear it and no shown code
     * sets it back to true.
     */
    private var isFirstLoad = true //第一次加载

    /**
     * The order matters: initPresenter creates tipsHelper before loadDingyueList uses it, and
     * updateCityColumn runs before the channel request so the city column already holds a value;
     * bindRxBus runs last.
     */
    override fun init() {
        vfAudio.setOnClickListener(clickListener)
        ivDingyue.setOnClickListener(clickListener)
        ivSearch.setOnClickListener(clickListener)
        newsPaper.setOnClickListener(clickListener)
        // The note icon is looked up with a safe call, so a layout without it just gets no
        // listener.
        val view = view?.findViewById<ImageView>(R.id.iv_new_column_note);
        if (view != null) {
            view.setOnClickListener(clickListener)
        }
        mTabLayout.setCustomTabView(R.layout.custom_tab_layout, R.id.custom_tab_title);
        //切换字体效果
        mTabLayout.setChangeTitleStyleEnable(true)
        initTopBar();
        initPresenter();
        updateCityColumn();

        loadDingyueList();
        bindRxBus();
    }

    private fun initPresenter() {
        presenter = NewsPresenter(context, this)
        // The helper is attached to the pager and its refresh action re-runs loadDingyueList,
        // which shows loading again and reissues the channel request.
        tipsHelper = DefaultTipsHelper(mContext, view?.findViewById<ViewPager>(R.id.fragment_indicaor_viewpager), object : DefaultTipsHelper.RefreshListener{
            override fun callRefresh() {
                loadDingyueList()
            }
        })
    }

    private fun initTopBar() {
        // Top padding equal to the status bar height places the bar's content below the status
        // bar.
        val height = CommonTools.getStatusBarHeight(mContext)
        topBar.setPadding(0, height, 0, 0);
        val drawable = Glide
                .with(mContext)
                .load(R.drawable.newspaper)
        drawable.into(newsPaper)
    }

    private val dingyueListModel: DingyueListModel = DingyueListModel()
    private fun loadDingyueList() {
        tipsHelper.showLoading(true)
        // The returned list is kept as a fallback; the actual outcome arrives later through one of
        // the callback methods, which hide the loading view.
        cachedDingyueList = dingyueListModel.refreshDingyueList(activity, callback);
    }

    private fun updateCityColumn() {
        // The district is sent only when the selected city equals entry 0 of the stored location;
        // for example selected "A" with location ["A", …, "D"] sends "D", while selected "B" sends
        // an empty district.
        val currentCity = SharedPreferencesTools.getLocalCurSelectCity(activity!!);
        val localCity = SharedPreferencesTools.getLocationAddress(activity!!);
        val district = if(currentCity == localCity[0]) localCity[4] else ""
        ChangeCityColumnLiveData.get().update(SharedPreferencesTools.getLocalCurSelectCity(activity!!), district)
    }

    /**
     * Called from the callback once tabs are built; passing true may open the city prompt at once
     * if location is already ready.
     */
    fun setDataReady(ready: Boolean) {
        dataReady = ready;
        if(dataReady) {
            checkCityDingyue();
        }
    }

    /**
     * Acts on the page on screen: XiangzhengFragment refreshes, NewsListFragment and XHNHFragment
     * scroll to their top; with no adapter or any other page type nothing happens.
     */
    override fun initIndicator() {
        val fragment = if (adapter != null) {
            val index = view!!.findViewById<ViewPager>(R.id.fragment_indicaor_viewpager)!!.currentItem
            adapter!!.getPage(index)
        } else {
            null
        }
        if (fragment is XiangzhengFragment) {
            fragment.refreshCurrentPage()
        } else if (fragment is NewsListFragment) {
            fragment.scrollToTop()
        } else if (fragment is XHNHFragment) {
            fragment.backToTop()
        }
    }

    /**
     * Selects the first tab; nothing happens when the view is gone.
     */
    override fun updateIndicator() {
        val counter = view?.findViewById<ViewPager>(R.id.fragment_indicaor_viewpager)
        counter?.setCurrentItem(0)
    }

    private fun refreshDingyueTabs() {
        // The list is cleared and refilled from local storage on every call in which storage holds
        // entries; otherwise the current list is kept. The adapter is built on the first call only;
        // later calls reattach it, notify the change and rebind the tab layout.
        val dingyues = DingyueListModel.queryDingyueList(context)
        // An empty query leaves the current list as it is, so a fallback list set by handleError
        // survives the rebuild.
        if (dingyues.size > 0) {
            dingyueList!!.clear()
            dingyueList!!.addAll(dingyues);
        }
        if (dingyueList != null) {
            if (dingyueList!!.size > 0) {
                if (adapter != null) {
                    view?.findViewById<ViewPager>(R.id.fragment_indicaor_viewpager)?.adapter = adapter;
                    adapter!!.notifyDataSetChanged();
                    mTabLayout.setViewPager(view?.findViewById<ViewPager>(R.id.fragment_indicaor_viewpager));
                } else {
                    adapter = NewsIndicatorAdapter(context, childFragmentManager, dingyueList!!, arguments!!.getString("title"))
                    val pager = view!!.findViewById<ViewPager>(R.id.fragment_indicaor_viewpager);
                    pager.adapter = adapter

                    // With lazy loading on, the pager keeps five pages on each side of the current
                    // one, so those pages are not destroyed while swiping nearby.
                    if (SharedPreferencesTools.isLazyLoadingEnabled()) {
                        pager.offscreenPageLimit = 5;
                    }
                    mTabLayout.setViewPager(view!!.findViewById<ViewPager>(R.id.fragment_indicaor_viewpager));
                    pager.measure(View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST)
                    pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrollStateChanged(state: Int) {
                            Logcat.I("onPageScrollStateChanged:$state---")
                        }

                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                            Logcat.I("onPageScrolled:$position---$positionOffset---$positionOffsetPixels");
                        }

                        // Stores the position in the shared currentIndex and reports that
                        // channel's classId, then updates the go-top button by page type:
                        // XiangzhengFragment, XHNHFragment and NewsListFragment update their own
                        // state, while XiangYingFragment, XiangWenMainFragment or a page not
                        // created yet hide it.
                        override fun onPageSelected(position: Int) {
                            Logcat.I("onPageSelected:$position---")
                            currentIndex = position;
                            Monitor.instance().onEvent(dingyueList!![currentIndex].classId.toString())
                            val fragment = adapter!!.getPage(view!!.findViewById<ViewPager>(R.id.fragment_indicaor_viewpager).currentItem)
                            if (fragment != null) {
                                if (fragment is XiangzhengFragment) {
                                    fragment.updateGoTop()
                                } else if (fragment is XHNHFragment) {
                                    fragment.updateGoTopState()
                                } else if (fragment is XiangYingFragment) {
                                    goTopListener?.hideGoTop()
                                } else if (fragment is XiangWenMainFragment) {
                                    goTopListener?.hideGoTop()
                                } else if (fragment is NewsListFragment) {
                                    fragment.updateGoTopButton()
                                }
                            } else {
                                goTopListener?.hideGoTop()
                            }
                        }
                    })
                }

                // currentIndex can come from an earlier, longer list, so it is range-checked
                // before indexing.
                if(dingyueList != null && currentIndex < dingyueList!!.size && currentIndex >= 0) {
                    Monitor.instance().onEvent(dingyueList!![currentIndex].classId.toString())
                }

                // Selection runs 100 ms later, after the adapter and tab binding above; an index
                // past the end is clamped, for example currentIndex 9 with 6 tabs selects tab 5
                // with the default scroll, while an in-range index is selected without animation.
                Handler().postDelayed({
                    if (currentIndex > dingyueList!!.size - 1) {
                        view?.findViewById<ViewPager>(R.id.fragment_indicaor_viewpager)?.setCurrentItem(dingyueList!!.size - 1);
                    } else {
                        view?.findViewById<ViewPager>(R.id.fragment_indicaor_viewpager)?.setCurrentItem(currentIndex,false);
                    }
                }, 100);
                // The go-top button is hidden after every rebuild that has tabs; onPageSelected
                // shows it again for page types that support it.
                goTopListener?.hideGoTop()
            }
        }
    }

    @Subscribe
    fun onJumpXiangWenEvent(event: JumpXiangWenEvent) {
        // Runs 100 ms later, and the first tab whose classId matches is selected without
        // animation; an empty list or no match leaves the selection unchanged.
        Handler().postDelayed({
            if (null != dingyueList && dingyueList!!.size > 0) {
                for (i in 0 until dingyueList!!.size) {
                    val dingyue_list = dingyueList!![i]
                    //XiangWen频道的classId
                    if (dingyue_list.classId == 2638) {
                        view!!.findViewById<ViewPager>(R.id.fragment_indicaor_viewpager).setCurrentItem(i,false);
                        break
                    }
                }
            }
        }, 100)
    }

    @Subscribe
    fun onJumpColumnEvent(event: JumpColumnEvent) {
        // Two nested 100 ms posts put the scroll about 200 ms after the event.
        Handler().postDelayed({
            Handler().postDelayed({
                scrollToChannel(event.getClassId())
            }, 100)
        }, 100)
    }

    /**
     * A classId of 0 means there is no target; otherwise the first matching tab is selected
     * without animation and an unknown id changes nothing.
     */
    private fun scrollToChannel(classId: Int) {
        if(dingyueList == null || dingyueList!!.size <= 0 || classId == 0) {
            return;
        }
        for( i in 0 until dingyueList!!.size) {
            val dingyue = dingyueList!![i];
            if(dingyue.classId == classId) {
                view?.findViewById<ViewPager>(R.id.fragment_indicaor_viewpager)?.setCurrentItem(i,false);
                return
            }
        }
    }

    @Subscribe
    fun onDingyueChangeEvent(event: DingyueChangeEvent) {
        // Tabs are rebuilt synchronously, and the scroll is posted after refreshDingyueTabs has
        // queued its own delayed selection of currentIndex.
        refreshDingyueTabs()
        Handler().postDelayed({
            scrollToChannel(event.getClassId())
        }, 100)
    }

    @Subscribe
    fun onShowNewColumnEvent(event: ShowNewColumnEvent) {
        // The note icon is optional in the layout, so both show and hide use a safe lookup.
        val view = view?.findViewById<ImageView>(R.id.iv_new_column_note);
        if (view != null) {
            view.visibility = View.VISIBLE;
        }
    }

    @Subscribe
    fun onDisNewColumnEvent(event: DisNewColumnEvent) {
        val view = view?.findViewById<ImageView>(R.id.iv_new_column_note);
        if (view != null) {
            view.visibility = View.GONE;
        }
    }

    @Subscribe
    fun onLocationSuccess(event: LocationSuccessEvent) {
        setLocationReady(true);
    }

    @Subscribe
    @Throws(JSONException::class)
    fun onHuodongEvent(event: HuodongEvent) {
        presenter?.loadHuodong();
    }

    @Subscribe
    @Throws(JSONException::class)
    fun onNewsTopEvent(event: NewsTopEvent) {
        presenter?.loadNewsTop();
    }

    /**
     * If the selected city is the located city and the column's district differs from the located
     * district (entry 4), the column is updated before the city check runs.
     */
    private fun setLocationReady(ready: Boolean) {
        locationReady = ready;
        if (locationReady) {
            val currentCity = SharedPreferencesTools.getLocalCurSelectCity(activity!!)
            val localCity = SharedPreferencesTools.getLocationAddress(mContext).get(0)
            if (currentCity == localCity) {
                val currentName = ChangeCityColumnLiveData.get().value!!.getDistrict();
                val locationName = SharedPreferencesTools.getLocationAddress(activity!!).get(4)
                if(currentName != locationName) {
                    ChangeCityColumnLiveData.get().update(SharedPreferencesTools.getLocalCurSelectCity(activity!!), SharedPreferencesTools.getLocationAddress(activity!!).get(4));
                }
            }
            checkCityDingyue()
        }
    }

    /**
     * Synchronized on this fragment; it returns early unless a context exists and both readiness
     * flags are set, and an empty located city ends it too.
     */
    @Synchronized
    private fun checkCityDingyue() {
        if (mContext == null || !locationReady || !dataReady) {
            return
        }
        //获取定位城市
        val locationCity = SharedPreferencesTools.getLocationAddress(mContext).get(0)
        if(TextUtils.isEmpty(locationCity)) {
            return
        }

        // A null result means no channel matches the located city's name, and no prompt is shown.
        val dingyue = DingyueListModel.queryDingyueByTitle(mContext, locationCity)
        if (dingyue != null) {
            var showed = 0
            // No prompt for this channel when it already has kind 1, when it is local and the list
            // has at most 3 tabs or tab 3 already carries the city's name, or when the city is the
            // ignored one; otherwise the prompt opens with applyChange true for non-local
            // channels.
            if (dingyue.kind == 1 ||
                    (dingyue.isLocal == 1 && (dingyueList!!.size <= 3 || dingyueList!![3].name == locationCity)) ||
                    (SharedPreferencesTools.getIgnoreCity(mContext) == locationCity)) {
                showed = 0
            } else {
                showCityDingyueDialog(locationCity, dingyue, true, dingyue.isLocal != 1)
                showed = 1
            }

            // When the first branch showed nothing, a channel-less prompt still appears if the
            // located city differs from both the selected city and the ignored city; for example
            // located "A", selected "B" and ignored "C" shows the prompt for "A" with a null
            // channel.
            if(showed == 0) {
                if (locationCity != SharedPreferencesTools.getLocalCurSelectCity(activity!!)) {
                    if (locationCity != SharedPreferencesTools.getIgnoreCity(activity!!)) {
                        showCityDingyueDialog(locationCity, null, false, false)
                    }
                }
            }
        }
    }

    /**
     * Runs from the city dialog. It needs more than 3 tabs and a channel; a non-local change
     * removes the first tab with the same name, while a local one sets kind to 1 without removing
     * anything. The channel then goes in at index 3 and the order is saved; for example
     * [a,b,c,d,e] with e non-local becomes [a,b,c,e,d].
     */
    override fun onDingyueChanged(dingyue: Dingyue_list?, asLocal: Boolean) {
        if (dingyueList == null || dingyueList!!.size <= 3 || dingyue == null) {
            return
        }
        if (!asLocal) {
            for (i in 0 until dingyueList!!.size) {
                if (dingyueList!!.get(i).name == dingyue.name) {
                    dingyueList!!.removeAt(i)
                    break;
                }
            }
        } else {
            dingyue.kind = 1
        }

        dingyueList!!.add(3, dingyue)
        DingyueListModel.saveDingyueOrders(mContext, dingyueList, null)
    }

    /**
     * An empty city or a dialog already on screen cancels the call, so at most one prompt shows at
     * a time; note that showCityPrompt takes applyChange before fromLocation.
     */
    private fun showCityDingyueDialog(city: String, dingyue: Dingyue_list?, fromLocation: Boolean, applyChange: Boolean) {
        if (TextUtils.isEmpty(city)) {
            return
        }
        if (cityDingyueDialog != null && cityDingyueDialog!!.isShowing) {
            return
        }
        cityDingyueDialog = CityDingyueDialog(mContext, 3, this)
        cityDingyueDialog!!.showCityPrompt(city, dingyue, applyChange, fromLocation)
        cityDingyueDialog!!.show()
    }

    private fun dismissCityDialog() {
        if(cityDingyueDialog != null && cityDingyueDialog!!.isShowing) {
            cityDingyueDialog!!.dismiss()
        }
    }

    /**
     * Shared by every instance of this fragment, so the last selected tab outlives a single view.
     */
    companion object {
        var currentIndex = 0
    }

    /**
     * Only a pending flag from setScreenOff causes the rebind; the flag is then cleared so later
     * resumes skip it.
     */
    override fun onResume() {
        super.onResume()
        if (needRefreshTabs) {
            onScreenOn()
            setScreenOff(false)
        }
    }

    override fun setScreenOff(screen: Boolean) {
        needRefreshTabs = screen
    }

    /**
     * Color.parseColor expects both colors to have been supplied through setTabColors before this
     * runs; the adapter is reattached only if it already exists.
     */
    override fun onScreenOn() {
        mTabLayout?.setCustomTabView(R.layout.custom_tab_layout, R.id.custom_tab_title, Color.parseColor(colorNormal), Color.parseColor(colorSelected))
        if (adapter != null) {
            view?.findViewById<ViewPager>(R.id.fragment_indicaor_viewpager)?.adapter = adapter;
            adapter!!.notifyDataSetChanged();
            mTabLayout?.setViewPager(view?.findViewById<ViewPager>(R.id.fragment_indicaor_viewpager));
        }
    }

    override fun setTabColors(normal: String, selected: String) {
        colorNormal = normal
        colorSelected = selected
    }

    /**
     * Forwards the fragment's hidden state to the current page's userVisibleHint, so the page sees
     * itself as invisible while this fragment is hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (adapter != null && adapter!!.getPage(view!!.findViewById<ViewPager>(R.id.fragment_indicaor_viewpager)!!.currentItem) != null) {
            adapter!!.getPage(view?.findViewById<ViewPager>(R.id.fragment_indicaor_viewpager)?.currentItem!!).userVisibleHint = !hidden
        }
    }

    /**
     * The flipper shows child 1 while audio plays and child 0 otherwise.
     */
    @Subscribe
    fun onAudioPlayEvent(event: AudioPlayEvent) {
        if (event.isPlay) {
            vfAudio?.displayedChild = 1
        } else {
            vfAudio?.displayedChild = 0
        }
    }

    /**
     * Media playback drives the same flipper in the same way as audio events.
     */
    @Subscribe
    fun onMediaPlayEvent(event: MediaPlayEvent) {
        if (event.isPlay) {
            vfAudio?.displayedChild = 1
        } else {
            vfAudio?.displayedChild = 0
        }
    }


    override fun onAttach(context: Context?) {
        super.onAttach(context);
        // The host activity must implement GoTopInterface; any other host makes this cast throw
        // ClassCastException.
        goTopListener = context as NewsGoTopView.GoTopInterface;
    }

    /**
     * A null result is ignored; UpdateNewsTop receives the previous and the new value, updates the
     * top bar, and the new value is then kept as the previous one for the next call.
     */
    override fun showNewsTop(newsTop: NewsTop?){
        if(newsTop == null) {
            return
        }
        updateNewsTop = UpdateNewsTop(mContext, this.newsTop, newsTop, this)
        if(updateNewsTop != null) {
            updateNewsTop!!.updateView(view!!.findViewById(R.id.news_top_bar))
        }
        this.newsTop = newsTop
    }

    /**
     * An activity equal to the one already shown is ignored. Today is formatted as yyyy-MM-dd and
     * compared with the stored date; when the stored date is empty or DateUtil.isDate2Bigger
     * holds, isFirstLoad stays as it is, otherwise it is cleared, which suppresses the large
     * dialog.
     */
    override fun showHuodong(huodong: Huodong?) {
        if(huodong == null || huodong == this.huodong) {
            return
        }
        val preDate = SharedPreferencesTools.getHuodongDate(mContext)
        @SuppressLint("SimpleDateFormat") val formatter = SimpleDateFormat("yyyy-MM-dd")
        val date = Date()
        val nowDate = formatter.format(date)
        if (TextUtils.isEmpty(preDate) || DateUtil.isDate2Bigger(preDate, nowDate)) {
            showHuodong(huodong, nowDate)
        } else {
            isFirstLoad = false
            showHuodong(huodong, nowDate)
        }

    }

    /**
     * No pictures at all turns the show flag off and nothing more happens; a large picture without
     * a small one also turns it off. A small picture turns it on and is loaded into the hotspot
     * view. A large picture on first load opens a dialog whose dismissal starts the animation;
     * otherwise the animation starts at once.
     */
    private fun showHuodong(huodong: Huodong?, nowDate: String) {
        if (huodong != null) {
            this.huodong = huodong
            if (TextUtils.isEmpty(huodong!!.pic_small) && TextUtils.isEmpty(huodong!!.pic_big)) {
                SharedPreferencesTools.setShowHuodong(context!!, false)
            } else {
                if (TextUtils.isEmpty(huodong!!.pic_small)) {
                    SharedPreferencesTools.setShowHuodong(context!!, false)
                } else {
                    SharedPreferencesTools.setShowHuodong(context!!, true)
                    val options = RequestOptions()
                    options.placeholder(R.mipmap.default_pic)
                    options.error(R.mipmap.default_pic)
                    options.centerCrop()
                    Glide.with(this).asBitmap()
                            .load(huodong!!.pic_small)
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    if (view?.findViewById<ImageView>(R.id.framgnet_indicator_hotspot) != null) {
                                        val imageView = view!!.findViewById<ImageView>(R.id.framgnet_indicator_hotspot)
                                        val layoutParams = imageView.layoutParams as FrameLayout.LayoutParams

                                        val width = resource.width
                                        val height = resource.height
                                        // computeHotspotSize returns width at index 0 and height
                                        // at index 1, derived from the bitmap's pixel size.
                                        val widthHeight = HotspotDialog.computeHotspotSize(mContext, width.toDouble(), height.toDouble())
                                        layoutParams.width = widthHeight[0].toInt()
                                        layoutParams.height = widthHeight[1].toInt()

                                        view!!.findViewById<ImageView>(R.id.framgnet_indicator_hotspot).layoutParams = layoutParams
                                        view!!.findViewById<ImageView>(R.id.framgnet_indicator_hotspot).setImageBitmap(resource)
                                    }
                                }
                            })
                    // The click route is attached at once, without waiting for the small picture
                    // to finish loading.
                    if (view?.findViewById<ImageView>(R.id.framgnet_indicator_hotspot) != null) {
                        view!!.findViewById<ImageView>(R.id.framgnet_indicator_hotspot).setOnClickListener {
                            IntentUtil.startIntent(mContext, huodong!!.getRouter())
                        }
                    }
                }

                if (!TextUtils.isEmpty(huodong!!.pic_big) && isFirstLoad) {
                    val showHongbaoDialog = object : HotspotDialog(mContext) {
                        protected override fun onHotspotClicked() {
                            IntentUtil.startIntent(mContext, huodong!!.getRouter())
                            dismiss()
                        }
                    }
                    showHongbaoDialog.setOnDismissListener { dialog -> showHotspotAnimation() }
                    // Loading through the application context keeps this request independent of
                    // the fragment's lifecycle, so the callback checks mContext itself; the date
                    // is stored only once the dialog has been shown.
                    Glide.with(mContext!!.applicationContext).asBitmap()
                            .load(huodong!!.pic_big)
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    if (mContext != null) {
                                        showHongbaoDialog.showHotspot(resource)
                                        SharedPreferencesTools.setHuodongDate(mContext, nowDate)
                                    }
                                }
                            })

                } else {
                    showHotspotAnimation()
                }
            }

        }
    }

    private fun showHotspotAnimation() {
        // Runs only while the show flag set by showHuodong is true; the view grows from zero to
        // full size around its center and is then made visible.
        if (SharedPreferencesTools.isShowHuodong(context!!)) {
            //初始化缩放动画，从完全缩放开始，中心为自身中心
            val scaleAnim = ScaleAnimation(0f, 1f, 0f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f)
            //播放400毫秒
            scaleAnim.duration = 400

            if (view?.findViewById<ImageView>(R.id.framgnet_indicator_hotspot) != null) {
                view!!.findViewById<ImageView>(R.id.framgnet_indicator_hotspot).startAnimation(scaleAnim)
            }
            if (view?.findViewById<ImageView>(R.id.framgnet_indicator_hotspot) != null)
                view!!.findViewById<ImageView>(R.id.framgnet_indicator_hotspot).visibility = View.VISIBLE

        }
    }
    /**
     * Dismisses any open city prompt so it does not outlive the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissCityDialog()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Dispatches on the clicked view's id; CommonTools.setEnableDelay is applied to the clicked
     * view after every branch.
     */
    private val clickListener = View.OnClickListener {
        when (it.id) {
            R.id.iv_top_no_network -> {
                if (mContext != null) {
                    mContext.startActivity<NoNetworkActivity>()
                }
            }
            R.id.tv_reload -> loadDingyueList()
            R.id.fragment_news_indicator_search -> {
                ARouter.getInstance()
                        .build("/xhnsearch/search")
                        .navigation()
            }
            // Opens channel management with a custom transition, hides the new-column note and
            // logs the tap; the cast requires mContext to be an Activity.
            R.id.iv_new_column_note,R.id.iv_dingyue -> {if (mContext != null) {
                mContext.startActivity<DingyueActivity>()
            }
                (mContext as Activity).overridePendingTransition(R.anim.slide_in_top, R.anim.scale_out);
                // 点击一次之后不需要再次显示
                val newColumn = view?.findViewById<ImageView>(R.id.iv_new_column_note);
                if (newColumn != null) {
                    newColumn.setVisibility(View.GONE);
                }
                Monitor.instance().onEvent("homepage_channel_subscription");
                }
            // The audio button only posts JumpToAudioEvent, leaving the jump to whatever listens
            // for it.
            R.id.vf_audio -> {
                RxBus.getDefault().post(JumpToAudioEvent())
                Monitor.instance().onEvent("homepage_function")
            }
            R.id.fragment_news_indicator_paper -> {
                if (mContext != null) {
                    mContext.startActivity<NewsPaperActivity>()
                }
            }
        }
        CommonTools.setEnableDelay(it)
    }

    /**
     * onSuccess and onNoRefresh run the same steps: hide loading, clear the error flag, rebuild
     * tabs and mark data ready; every path first checks that the fragment is still added.
     */
    private val callback: NoRefreshCallbackInterface<BaseBean> = object : NoRefreshCallbackInterface<BaseBean> {
        override fun onFailure(cacheAndError: BaseBean) {
            handleError(cacheAndError)
        }

        override fun onSuccess(t: BaseBean) {
            handleSuccess(t);
        }

        override fun onNoRefresh() {
            if (!isAdded) {
                return
            }
            tipsHelper.hideLoading()
            isShowingError = false
            refreshDingyueTabs()
            setDataReady(true);

            // isShowingError was just cleared, so the channel button is always enabled here.
            ivDingyue.isEnabled = !isShowingError;
        }

        override fun onFinish() {
            //大屏模式，直接切到索引为3的频道
            if (isAdded && SharedPreferencesTools.getXhnBigScreenModeEnable()) {
                // A null list counts as empty, so big-screen mode jumps to tab 3 only when tabs
                // exist.
                if ((dingyueList?.size ?: -1) > 0) {
                    view!!.findViewById<ViewPager>(R.id.fragment_indicaor_viewpager).currentItem = 3;
                }
            }
        }

        private fun handleSuccess(t: BaseBean) {
            if (!isAdded) {
                return
            }
            tipsHelper.hideLoading()
            isShowingError = false
            refreshDingyueTabs()
            setDataReady(true);

            ivDingyue.isEnabled = !isShowingError;
        }

        // Shows the error message as a toast. With no tabs yet, the cached list is used if it has
        // entries, otherwise the default list is used and the error flag is set, and the tabs are
        // rebuilt; a full error view appears only if the list is still empty, otherwise a
        // non-blocking one.
        private fun handleError(cacheAndError: BaseBean) {
            if (!isAdded) {
                return
            }
            tipsHelper.hideLoading()
            // The cast requires the failure bean to carry a String message.
            val message = cacheAndError.message as String;
            MyToast.show(activity, message)
            //仅当dingyueList还是空，也就是请求失败且本地没有订阅信息的情况下，
            if(dingyueList!!.size == 0) {
                //如果缓存是有的，则使用缓存数据
                if (cachedDingyueList!!.size > 0) {
                    dingyueList = ArrayList(cachedDingyueList);
                }
                //否则，使用默认访问的订阅频道
                else {
                    dingyueList = DingyueListModel.createDefaultDingyueList();
                    isShowingError = true;
                }
                refreshDingyueTabs()
            }

            if(dingyueList!!.size == 0) {
                tipsHelper.showError(true, message);
            } else {
                tipsHelper.showError(false, message);
            }
            ivDingyue.isEnabled = !isShowingError;
        }
    }
}
