/*
 * Shows a paged news list in a RecyclerView inside a pull-to-refresh layout, with a
 * NewsListPresenter loading items and calling back through the INewsListView methods to redraw,
 * end refresh or load-more, and show loading, empty or error tips. Arguments written by the
 * factory methods are read into fields in onAttach and handed to the presenter in
 * createNewsPresenter, so those fields hold their defaults until onAttach has run. Visibility
 * changes and lifecycle callbacks start or stop auto refresh, banner auto-scroll and Monitor
 * events. An RxBus subscription tracks which list position plays a video, and the scroll listener
 * uses it to post hide or stop events, drives the go-top button and finishes programmatic scrolls.
 */
package cn.com.elrotor.mobile.xhnnews.newslist;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.base.animation.ViewVisibleGoneAnimation;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.customview.RemoveRecyclerviewItemEvent;
import cn.com.elrotor.mobile.base.fragment.BaseMvpFragment;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.presenter.BasePresenterInterface;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.VideoPlayEvent;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.tips.TipsHelper;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.Logcat;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.video.VideoManager;
import cn.com.elrotor.mobile.video.event.VideoHideEvent;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.databinding.FragmentMvpNewsListBinding;
import cn.com.elrotor.mobile.xhnnews.newslist.adapter.NewsListRecyclerViewAdapter;
import cn.com.elrotor.mobile.xhnnews.newslist.presenter.NewsListPresenter;
import cn.com.elrotor.mobile.xhnnews.newslist.views.NewsGoTopView;
import cn.com.elrotor.mobile.xhnnews.newslist.views.videoview.VideoViewPlayEvent;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewsListFragment extends BaseMvpFragment implements View.OnClickListener, NewsListPresenter.INewsListView {

    /**
     * Scroll listener that finishes a pending programmatic scroll, records the scroll state,
     * toggles the go-top button and the background colour, and re-checks video visibility on every
     * scroll.
     */
    public class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // scrollState mirrors the RecyclerView constants; SCROLL_STATE_IDLE is 0, so
            // onScrolled treats any nonzero value as a drag or a settling fling.
            scrollState = newState;
            // After a smooth scroll to an item below the screen, the target usually ends at the
            // bottom; once idle, its child index is the target minus the first visible position,
            // and scrolling by that child's top moves it to the top. Example: target 20, first
            // visible 15, so child 5 is aligned. The range check skips this when the target is not
            // laid out.
            if (isScrollPending && newState == RecyclerView.SCROLL_STATE_IDLE) {
                isScrollPending = false;
                int deltaY = targetPosition - layoutManager.findFirstVisibleItemPosition();
                if(deltaY >= 0 && deltaY < binding.newsListRecyclerView.getChildCount()){
                    View targetView = binding.newsListRecyclerView.getChildAt(deltaY);
                    int delta = targetView.getTop();
                    binding.newsListRecyclerView.scrollBy(0, delta);

                }
            }
            // Once item 0 has left the top of the screen the presenter is told the banner may be
            // enabled; this listener never sets it back to false.
            if (layoutManager.findFirstVisibleItemPosition() >= 1) {
                ((NewsListPresenter) presenter).setBannerEnabled(true);
            }
        }

        /**
         * Set true after the white background was applied away from item 0, so the colour is set
         * once per departure; returning to item 0 resets it.
         */
        boolean wasAtTop = false;
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Whichever of the two callbacks first sees the pending flag clears it, so the
            // alignment below runs at most once per scrollToPosition call.
            if(isScrollPending){
                isScrollPending = false;
                int deltaY = targetPosition - layoutManager.findFirstVisibleItemPosition();
                if(deltaY >= 0 && deltaY < binding.newsListRecyclerView.getChildCount()){
                    View targetView = binding.newsListRecyclerView.getChildAt(deltaY);
                    int delta = targetView.getTop();
                    binding.newsListRecyclerView.scrollBy(0, delta);
                }
            }

            if (goTopInterface != null) {
                // Layout passes also call onScrolled while the state is idle; the go-top button is
                // only updated while the list is being dragged or is settling.
                if (scrollState != 0) {
                    updateGoTopButton();
                }
            }
            // With sIsXinhunan set, a first visible item of 0 gets a red background and any other
            // first item white; when the flag is off, getDataBindingView sets white from the start
            // and nothing changes here.
            if (BaseApplication.sIsXinhunan){
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    binding.smartRefreshLayout.setBackgroundColor(getResources().getColor(R.color.red));
                    wasAtTop = false;
                } else {
                    if (!wasAtTop) {
                        binding.smartRefreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    wasAtTop = true;
                }
            }
            // Runs on every scroll so a playing video is hidden or shown as its row leaves or
            // enters the visible range.
            updateVideoVisibility();
        }
    }

    /**
     * Bundle keys for the arguments; IS_SHOW_TOP_BAR is read in onAttach but written by none of
     * this class's factories, so a caller must put it in the arguments to show the top bar.
     */
    public static final String IS_FROM_NEWS_TAB = "is_from_news_tab";
    public static final String IS_SHOW_TOP_BAR = "isShowTopBar";
    public static final String CLASS_ID = "classId";
    public static final String LBO = "lbo";
    public static final String TITLE = "title";
    public static final String WHAT = "what";
    public static final String TOPPIC = "toppic";
    public static final String IS_COLUMN_ACTIVITY = "isColumnActivity";//是否是新闻分栏页面
    public static final String IS_LOCAL = "isLocal";//是否是地方频道
    public static final String TIPS_PADDING_BOTTOM = "tipsPaddingBottom";//状态图的paddingBottom
    private boolean isFromNewsTab = false;
    private boolean showTopBar;
    private String title;
    private String classId;
    private String lbo;
    private int what;
    private String topPic;
    private boolean isColumnActivity;//是否是新闻分栏页面
    private boolean isLocal;//是否是地方频道
    private int tipsPaddingBottom;//状态图的paddingBottom
    /**
     * isScrollPending and targetPosition carry a programmatic scroll from scrollToPosition to the
     * scroll listener, which aligns the target's top after the list has moved.
     */
    private boolean isScrollPending = false;
    private int targetPosition = 0;
    public int scrollState = 0;

    /**
     * Adapter position of the video playing in this list, or -1 when none plays or when the play
     * event arrived while the fragment was hidden.
     */
    public int playingVideoPosition = -1;

    /**
     * Set in onAttach only when the host implements GoTopInterface and the fragment was created
     * with isFromNewsTab; while null, every go-top call is skipped.
     */
    private NewsGoTopView.GoTopInterface goTopInterface;

    private FragmentMvpNewsListBinding binding;
    private NewsListRecyclerViewAdapter adapter;
    private TipsHelper tipsHelper;
    private LinearLayoutManager layoutManager;
    /**
     * Kept so a click on the new-content bar can cancel the auto-hide posted by showUpdateLayout.
     */
    private Runnable hideTopBarRunnable;

    @Override
    protected BasePresenterInterface createPresenter() {
        return createNewsPresenter();
    }

    /**
     * Builds the presenter from the fields filled in onAttach. With lazy loading off, the data
     * loads here at once; with it on, onFirstFragmentVisible starts the load. If the view already
     * exists, the adapter is given the presenter's items.
     */
    protected NewsListPresenter createNewsPresenter() {
        presenter = new NewsListPresenter(what, classId, lbo, isLocal, topPic, isFromNewsTab);
        if (!SharedPreferencesTools.isLazyLoadingEnabled()) {
            ((NewsListPresenter) presenter).loadData();
        }
        if(adapter != null){
            adapter.setData(((NewsListPresenter) presenter).getItems());
        }
        return (NewsListPresenter) presenter;
    }

    @Override
    public boolean isUserDataBinding(){
        return true;
    }

    @Override
    protected int setContentView(){
        return 0;
    };

    /**
     * Inflates the data-bound layout, wires refresh and load-more to the presenter, creates the
     * list with an empty adapter and the scroll listener, and shows the loading tip that
     * notifyDataChanged, showEmpty5 or showError5 later replace.
     */
    @Override
    public View getDataBindingView(ViewGroup container){
        binding = DataBindingUtil.inflate((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                R.layout.fragment_mvp_news_list, container, false);
        if(!BaseApplication.sIsXinhunan){
            binding.smartRefreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }
        // Pull-up loads the next page; the presenter answers through notifyDataChanged,
        // showLoadMoreError or showNoMoreData, each of which ends the load-more state.
        binding.smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                ((NewsListPresenter) presenter).loadNextPage();
            }
        });
        // A manual pull hides the new-content bar, reloads the list and turns auto refresh back
        // on, which the bar's auto-hide in showUpdateLayout switches off.
        binding.smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ViewVisibleGoneAnimation.gone(binding.findNewText);
                ((NewsListPresenter) presenter).refreshList();
                ((NewsListPresenter) presenter).setAutoRefresh(true);
            }
        });
        binding.findNewText.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(getContext());
        // The adapter starts empty; createNewsPresenter gives it the presenter's items only if
        // this view already exists when the presenter is built.
        adapter = new NewsListRecyclerViewAdapter(new ArrayList());
        binding.newsListRecyclerView.setAdapter(adapter);
        binding.newsListRecyclerView.setLayoutManager(layoutManager);
        binding.newsListRecyclerView.addOnScrollListener(new RecyclerViewListener());

        // The retry action on the tips view reloads the list; its bottom padding comes from the
        // tipsPaddingBottom argument.
        tipsHelper = new DefaultTipsHelper(mContext, binding.newsListContent, new DefaultTipsHelper.RefreshListener() {
            @Override
            public void callRefresh() {
                ((NewsListPresenter) presenter).refreshList();
            }
        }, true);
        tipsHelper.setPaddingBottom(tipsPaddingBottom);
        tipsHelper.showLoading(true);
        setUmPageTitle("新闻-" + title);
        // The top bar, its status-bar handling and its title are applied only when the
        // isShowTopBar argument is true.
        if (showTopBar){
            ImmersedStatusbarUtils.initAfterSetContentViewForFragment(getActivity(), binding.topBar);
            binding.topBar.setVisibility(View.VISIBLE);
            binding.topTitleView.setText(title);
        }
        return binding.getRoot();
    }

    @Override
    public void init() {
    }
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment NewsListFragment.
     */
    public static NewsListFragment newInstance(String title, String classId, String lbo, String topPic) {
        return createInstance(title, classId, lbo, 0, topPic,
                false, false, 0, false);
    }

    /**
     * Column variant: sets isColumnActivity, which selects the news_channel_second Monitor event
     * in setUserVisibleHint.
     */
    public static NewsListFragment newColumnInstance(String title, String classId, String lbo) {
        return createInstance(title, classId, lbo, 0, "",
                true, false, 0, false);
    }

    /**
     * Keeps a custom what value and a bottom padding for the tips view.
     */
    public static NewsListFragment newInstanceWithPadding(String title, int what, String classId, String lbo, int tipsPaddingBottom) {
        return createInstance(title, classId, lbo, what, "",
                false, false, tipsPaddingBottom, false);
    }

    /**
     * Local-channel variant: isLocal is passed on to the presenter.
     */
    public static NewsListFragment newLocalInstance(String title, String classId, String lbo) {
        return createInstance(title, classId, lbo, 0, "",
                false, true, 0, false);
    }

    /**
     * Used by PushListActivity with what 4 and an empty classId and lbo.
     */
    public static NewsListFragment newInstanceWithWhat(String title, String classId, String lbo, int what) {
        return createInstance(title, classId, lbo, what, "",
                false, false, 0, false);
    }

    /**
     * Packs every parameter into the arguments bundle so onAttach can restore them, and a fragment
     * recreated by the system keeps its arguments where constructor fields would be lost. None of
     * the narrower factories passes isFromNewsTab as true, so only a direct call here can enable
     * the go-top button.
     */
    public static NewsListFragment createInstance(String title, String classId, String lbo, int what, String topPic,
                                                  boolean isColumnActivity, boolean isLocal, int tipsPaddingBottom, boolean isFromNewsTab){
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(CLASS_ID, classId);
        args.putString(LBO, lbo);
        args.putInt(WHAT, what);
        args.putString(TOPPIC, topPic);
        args.putBoolean(IS_COLUMN_ACTIVITY, isColumnActivity);
        args.putBoolean(IS_LOCAL, isLocal);
        args.putInt(TIPS_PADDING_BOTTOM, tipsPaddingBottom);
        args.putBoolean(IS_FROM_NEWS_TAB, isFromNewsTab);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Missing keys fall back to the defaults given here; isColumnActivity defaults to true when
     * its key is absent.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        classId = args.getString(CLASS_ID, "");
        lbo = args.getString(LBO, "");
        title = args.getString(TITLE, "");
        what = args.getInt(WHAT, 0);
        topPic = args.getString(TOPPIC, "");
        isColumnActivity = args.getBoolean(IS_COLUMN_ACTIVITY, true);
        isLocal = args.getBoolean(IS_LOCAL, false);
        tipsPaddingBottom = args.getInt(TIPS_PADDING_BOTTOM, 0);
        isFromNewsTab = args.getBoolean(IS_FROM_NEWS_TAB);
        showTopBar = args.getBoolean(IS_SHOW_TOP_BAR,false);
        // Both conditions are needed: a host without the interface, or a list not from the news
        // tab, leaves goTopInterface null.
        if(context instanceof NewsGoTopView.GoTopInterface && isFromNewsTab){
            goTopInterface = (NewsGoTopView.GoTopInterface)context;
        }
        // Paired with unBindRxBus in onDestroy, so the subscriptions span attach to destroy.
        bindRxBus();
    }

    /**
     * When shown, the presenter checks for updates; when hidden, auto refresh stops; in both cases
     * a playing video is re-checked.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logcat.D("XhnVideo", "setUserVisibleHint:" + getArguments().getString(TITLE,"")+"Visible:"+isVisibleToUser +this);
        if(isVisibleToUser && presenter != null){
            ((NewsListPresenter) presenter).checkUpdateOnResume();
        }
        if(!isVisibleToUser && presenter != null){
            ((NewsListPresenter) presenter).stopAutoRefresh();
        }
        updateVideoVisibility();
        // Channel events need both title and classId, so the PushListActivity instance, whose
        // classId is empty, records none. Begin and end use the same event name chosen by
        // isColumnActivity, so each begin is closed by its matching end.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(classId)) {
            if (isVisibleToUser) {
                Map<String, String> params = new HashMap<>();
                params.put("channel_title", title);
                params.put("channel_id", this.classId);
                if (isColumnActivity) {
                    Monitor.instance().beginEvent("news_channel_second", params);
                } else {
                    Monitor.instance().beginEvent("news_channel_listview", params);
                }
                ((NewsListPresenter) presenter).resumeBannerAutoScroll();
            } else {
                if (isColumnActivity) {
                    Monitor.instance().endEvent("news_channel_second");
                } else {
                    Monitor.instance().endEvent("news_channel_listview");
                }
                ((NewsListPresenter) presenter).pauseBannerAutoScroll();
            }
        }
    }

    /**
     * With lazy loading on, the first load waits for the page's first visibility instead of
     * running in createNewsPresenter; isFirstNetworkRequestRunned is set once it starts.
     */
    @Override
    protected void onFirstFragmentVisible() {
        if(presenter != null && SharedPreferencesTools.isLazyLoadingEnabled()){
            ((NewsListPresenter) presenter).loadData();
            isFirstNetworkRequestRunned = true;
        }
    }

    /**
     * Rows of a visible page are redrawn on return, and the lifecycle is forwarded to
     * VideoManager, as onPause and onDestroy also do.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(getUserVisibleHint() && presenter != null){
            ((NewsListPresenter) presenter).checkUpdateOnResume();
        }
        if(getUserVisibleHint()){
            adapter.notifyDataSetChanged();
        }
        //重要
        VideoManager.onActivityResume(getContext());
    }

    /**
     * Auto refresh stops on every pause, whether or not the page is visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(presenter != null){
            ((NewsListPresenter) presenter).stopAutoRefresh();
        }
        //重要
        VideoManager.onActivityPause(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unBindRxBus();

        //重要
        VideoManager.onActivityDestroy(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Returns the presenter's isVideoPlaying result, so back handling depends on whether a video
     * plays.
     */
    @Override
    public boolean interceptBackPressed(){
        return ((NewsListPresenter) presenter).isVideoPlaying();
    }

    /**
     * Presenter callback for new data: redraws, hides the loading tip and ends both refresh and
     * load-more as successful; banner auto-scroll then follows the page's visibility.
     */
    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
        tipsHelper.hideLoading();
        binding.smartRefreshLayout.finishRefresh();
        binding.smartRefreshLayout.finishLoadMore(true);
        if(((NewsListPresenter) presenter).isFirstLoad() && playingVideoPosition >= 0 && getUserVisibleHint()){
            // 数据刚过来，如果之前有播放视频，就重置一下从 0 开始划,如果不是首页或者已经切换tab，则不重置
            RxBus.getDefault().post(new VideoPlayEvent(false));
        }
        if(getUserVisibleHint()){
            ((NewsListPresenter) presenter).resumeBannerAutoScroll();
        }else{
            ((NewsListPresenter) presenter).pauseBannerAutoScroll();
        }
    }

    /**
     * A what of 2 gets its own empty image, no_shoucang; every other list uses the default empty
     * view.
     */
    @Override
    public void showEmpty5() {
        // 收藏
        if (what == 2) {
            tipsHelper.showEmpty(R.mipmap.no_shoucang);
        } else {
            tipsHelper.showEmpty();
        }

    }

    /**
     * Full-page error: ends the pull refresh, then shows the error tip whose retry calls
     * refreshList.
     */
    @Override
    public void showError5(String errorMsg) {
        binding.smartRefreshLayout.finishRefresh();
        tipsHelper.showError(true, errorMsg);
    }

    @Override
    public void showLoadMoreError(String errorMsg){
        // finishLoadMore(false) only after a failed page load. Success and end of data use finishLoadMore(true).
        binding.smartRefreshLayout.finishLoadMore(false);
        if(!TextUtils.isEmpty(errorMsg)){
            MyToast.show(getContext(), errorMsg);
        }
    }

    /**
     * End of data: finishLoadMore(true) ends the spinner as a success, then a toast says no more
     * data remains.
     */
    @Override
    public void showNoMoreData() {
        binding.smartRefreshLayout.finishLoadMore(true);
        MyToast.show(getContext(), getString(R.string.no_more_data));
    }

    /**
     * A failed refresh keeps the current list and only ends the refresh and shows a non-empty
     * message, unlike showError5, which replaces the content.
     */
    @Override
    public void showRefreshError(String errorMsg) {
        binding.smartRefreshLayout.finishRefresh();
        if(!TextUtils.isEmpty(errorMsg)){
            MyToast.show(getContext(), errorMsg);
        }
    }

    /**
     * Shows the new-content bar, passing the x33 dimension to the show animation, and after 20000
     * ms hides it and turns presenter auto refresh off, unless onClick removed the runnable first.
     */
    @Override
    public void showUpdateLayout() {
        ViewVisibleGoneAnimation.visible(binding.findNewText, getResources().getDimensionPixelSize(R.dimen.x33));
        binding.findNewText.postDelayed(hideTopBarRunnable = new Runnable() {
            @Override
            public void run() {
                ViewVisibleGoneAnimation.gone(binding.findNewText);
                if (presenter != null) {
                    ((NewsListPresenter) presenter).setAutoRefresh(false);
                }
            }
        }, 20000);
    }

    /**
     * scrollToPosition(0) always ends in a plain scroll to the top, since 0 is never after the
     * first visible item.
     */
    public void scrollToTop() {
        if (binding.newsListRecyclerView != null) {
            scrollToPosition(0);
        }
    }

    /**
     * Tapping the bar cancels its auto-hide, jumps to the top and starts a pull-refresh animation,
     * which reaches the onRefresh listener that reloads the list.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.linear_find_new) {
            binding.findNewText.removeCallbacks(hideTopBarRunnable);
            scrollToTop();
            if(binding.smartRefreshLayout != null){
                binding.smartRefreshLayout.autoRefresh();
            }
        }
    }

    /**
     * The button appears once the first visible item is at position 6 or later and hides for
     * positions 0 to 5.
     */
    public void updateGoTopButton() {
        if (goTopInterface != null) {
            if (layoutManager.findFirstVisibleItemPosition() >= 6) {
                goTopInterface.showGoTop();
            } else {
                goTopInterface.hideGoTop();
            }
        }
    }

    /**
     * Play events reach every subscribed list on the shared bus, so only the visible fragment
     * keeps the position; hidden ones reset to -1 and post nothing from updateVideoVisibility.
     */
    @Subscribe
    public void onVideoViewPlayEvent(VideoViewPlayEvent event) {
        if (getUserVisibleHint()) {
            playingVideoPosition = event.position;
        } else {
            playingVideoPosition = -1;
        }
        Logcat.D("XhnVideo", title+" - Visible:"+getUserVisibleHint()+" - Received video view play event " + event.position+":::"+this);
    }

    /**
     * Removal requests from list items go straight to the presenter's removeItem.
     */
    @Subscribe
    public void onRemoveItemEvent(RemoveRecyclerviewItemEvent event) {
        ((NewsListPresenter) presenter).removeItem(event.baseViewModel);
    }

    /**
     * A hidden page with a tracked video posts VideoPlayEvent(false); a visible one posts
     * VideoHideEvent(true) when the video row lies outside the visible range. Example: playing 4
     * with 6 to 12 visible gives true; playing 8 gives false. Nothing is posted while the position
     * is -1.
     */
    public synchronized void updateVideoVisibility() {
        if(playingVideoPosition >= 0) {
            if (!getUserVisibleHint()) {
                RxBus.getDefault().post(new VideoPlayEvent(false));
            } else {
                RxBus.getDefault().post(new VideoHideEvent(playingVideoPosition > layoutManager.findLastVisibleItemPosition() || playingVideoPosition < layoutManager.findFirstVisibleItemPosition()));

            }
        }
    }

    /**
     * Target at or above the first visible row: smooth scroll up. Target on screen: its child
     * index is position minus first, so scrolling by its top aligns it, e.g. first 3 and target 5
     * use child 2. Target below: smooth scroll, then isScrollPending lets the listener align its
     * top once the list moves.
     */
    private void scrollToPositionSmooth(int position) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            binding.newsListRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            View childView = binding.newsListRecyclerView.getChildAt(position - firstItem);
            int delta = childView.getTop();
            binding.newsListRecyclerView.scrollBy(0, delta);
        } else {
            binding.newsListRecyclerView.smoothScrollToPosition(position);
            isScrollPending = true;
        }
    }

    /**
     * Same three cases as the smooth version without animation; the go-top button is hidden at
     * once, since the listener only updates it while the list is not idle.
     */
    private void scrollToPositionInstant(int position) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            binding.newsListRecyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            View childView = binding.newsListRecyclerView.getChildAt(position - firstItem);
            int delta = childView.getTop();
            binding.newsListRecyclerView.scrollBy(0, delta);
        } else {
            binding.newsListRecyclerView.scrollToPosition(position);
            isScrollPending = true;
        }
        if (goTopInterface != null)
            goTopInterface.hideGoTop();
    }

    /**
     * Positions outside the adapter are ignored. stopScroll halts any fling so the visible-range
     * reads below are stable. From a first visible position of 30 onward the jump is instant
     * rather than animating through dozens of rows.
     */
    private void scrollToPosition(int position) {
        if (position >= 0 && position < adapter.getItemCount()) {
            targetPosition = position;
            binding.newsListRecyclerView.stopScroll();
            if (layoutManager.findFirstVisibleItemPosition() >= 30) {
                scrollToPositionInstant(position);
            } else {
                scrollToPositionSmooth(position);
            }
        }
    }
}
