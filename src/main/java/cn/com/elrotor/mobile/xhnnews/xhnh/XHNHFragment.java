/*
 * Shows a pull-to-refresh, paged news list fetched through XhnhModel, with a header row holding
 * two entry buttons, a prompt for web links found on the clipboard, and an optional back-to-top
 * scroller. onCreateView builds everything once: initViews wires the refresh layout, adapter,
 * header and scroll listener, then loadData asks the model for page 0 on refresh or pageId on
 * load-more. The shared callback replaces or appends to dataList, and its onFinish resets isXiala
 * and stops the refresh and loading indicators. The inherited isXiala and pageId fields must be
 * set before each loadData call, because the callback reads them when the response arrives.
 * Event-bus handlers trigger a refresh or a clipboard check, and backToTop relies on goTopEnabled
 * and goTopInterface, which onAttach sets before the view exists.
 */
package cn.com.elrotor.mobile.xhnnews.xhnh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.elrotor.mobile.base.fragment.BaseFragment;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.FoundDingyueChangeEvent;
import cn.com.elrotor.mobile.base.rxbus.event.FoundGetUrlEvent;
import cn.com.elrotor.mobile.base.rxbus.event.LoginEvent;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.tips.TipsHelper;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.CircularAnim;
import cn.com.elrotor.mobile.base.util.ClipboardTools;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.HtmlTools;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.newslist.views.NewsGoTopView;
import cn.com.elrotor.mobile.xhnnews.web.WebPageActivity;
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.XhnhBean;
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.ZMT_news_;
import cn.com.elrotor.mobile.xhnnews.xhnh.model.XhnhModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class XHNHFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Assigned only in initScrollListener when goTopEnabled is true, so it stays null otherwise;
     * updateGoTopState checks for that.
     */
    public LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private View headView;
    private SmartRefreshLayout refreshLayout;
    private FoundReadRvAdapter adapter;
    /**
     * The same list object is handed to the adapter, and handleSuccess clears and refills it in
     * place before passing it to setNewData.
     */
    private List<ZMT_news_> dataList = new ArrayList<>();
    private TipsHelper tipsHelper;
    private LinearLayout toTuijianLayout;
    private ZmtCopyPop copyPop;
    /**
     * The last web link taken from the clipboard, which the recommendation page receives; it is
     * reset to empty when the clipboard holds no link.
     */
    private String copyUrl = "";
    private boolean userVisible;

    private boolean goTopEnabled; //是否开启回到顶部功能

    /**
     * Set only by scrollToPosition or jumpToPosition when the target lies below the last visible
     * row, and consumed once by the scroll listener.
     */
    private boolean pendingScroll = false;  //跳转到后停止滑动标记
    private int targetPosition  = 0; //当前跳转的位置
    public int scrollState = 0; //当前滚动的状态
    private NewsGoTopView.GoTopInterface goTopInterface;

    private XhnhModel model = new XhnhModel();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // contentView survives view recreation, so inflating, bus binding and the first load
        // happen only once per fragment instance.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_found_read, container, false);
            initViews();
            bindRxBus();
            isXiala = true;
            loadData();
        }

        // The cached view may still be attached to its previous container, and Android throws if a
        // view that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    private void initViews() {
        if (contentView != null) {
            refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.found_read_smartLayout);
            recyclerView = (RecyclerView) contentView.findViewById(R.id.found_read_recyclerview);
            // The retry action on the error tip reloads from page 0 by marking the request as a
            // refresh.
            tipsHelper = new DefaultTipsHelper(mContext, refreshLayout, new DefaultTipsHelper.RefreshListener() {
                @Override
                public void callRefresh() {
                    isXiala = true;
                    loadData();
                }
            }, true);
            // Order matters: initHeadView adds its header to the adapter that initList creates,
            // and initScrollListener reads the layout manager that initList installs.
            initList();
            initHeadView();
            initScrollListener();
        }
    }

    private void initHeadView() {
        headView = View.inflate(mContext, R.layout.xhnh_head_layout, null);

        headView.findViewById(R.id.to_xhnh_ll).setOnClickListener(this);

        toTuijianLayout = headView.findViewById(R.id.to_tuijian_ll);
        toTuijianLayout.setOnClickListener(this);

        adapter.addHeaderView(headView);
    }

    private void initList() {
        // Paging is driven by the adapter's load-more callback below, not by the refresh layout's
        // footer.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isXiala = true;
                loadData();
            }
        });
        adapter = new FoundReadRvAdapter(R.layout.fragment_found_read_adapter_item, dataList);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageId is advanced before the request, and handleFailure steps it back, so a
                // failed page is asked for again on the next load-more.
                pageId++;
                isXiala = false;
                loadData();
            }
        }, recyclerView);
        adapter.openLoadAnimation(1);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                Intent intent = null;
                int id = view.getId();
                //订阅号
                if (id == R.id.fragment_found_read_adapter_item_dyh) {
                    intent = new Intent(getActivity(), FoundMyActivity.class);
                    intent.putExtra("id", dataList.get(position).ID);
                    Monitor.instance().onEvent(" xhnh_reading_circle_one_more");
                } else if (id == R.id.fragment_found_read_adapter_item_info) {
                    intent = new Intent(getActivity(), WebPageActivity.class);
                    intent.putExtra("url", dataList.get(position).url);
                    intent.putExtra("title", dataList.get(position).title);
                    intent.putExtra("id", dataList.get(position).ID);
                    intent.putExtra("img", dataList.get(position).picurl);
                }

                // 跳转动画
                if (intent != null) {
                    final Intent targetIntent = intent;
                    // The target activity starts only when the circular reveal ends, and
                    // overridePendingTransition(0, 0) suppresses the default window animation so
                    // the reveal serves as the transition.
                    CircularAnim.fullActivity(getActivity(), view)
                            .duration(400)
                            .colorOrImageRes(R.color.white)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    getActivity().startActivity(targetIntent);
                                    getActivity().overridePendingTransition(0, 0);
                                }
                            });
                }

                CommonTools.setEnableDelay(view);

                return false;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    //加载数据
    private void loadData() {
        // A null context means the fragment is detached, so no request is made and no callback
        // runs.
        if (mContext == null) {
            return;
        }

        // A refresh always asks for page 0 whatever pageId holds. The full-screen loading tip
        // appears only when nothing is shown yet; otherwise the pull header shows progress.
        if (isXiala) {
            if (dataList.size() == 0) {
                tipsHelper.showLoading(true);
            }
            model.fetchWeixinView(0, callback);
        } else {
            model.fetchWeixinView(pageId, callback);
        }
    }

    /**
     * A single callback serves refreshes and load-mores alike, and it picks its branch from
     * isXiala as it stands when the response arrives.
     */
    BaseCallbackInterface callback = new BaseCallbackInterface() {
        @Override
        public void onFailure(Object object) {
            handleFailure((XhnhBean) object);
        }

        @Override
        public void onSuccess(Object object) {
            handleSuccess((XhnhBean) object);
        }

        public void handleSuccess(XhnhBean bean) {
            List<ZMT_news_> list = bean.getData().getValue();
            // Example: a refresh returning 10 items replaces the whole list, resets pageId to 0
            // and re-enables load-more for the next page.
            if (list.size() > 0) {
                if (isXiala) {
                    dataList.clear();
                    dataList.addAll(list);
                    pageId = 0;
                    adapter.setNewData(dataList);
                    adapter.setEnableLoadMore(true);
                } else {
                    adapter.addData(list);
                    // A page shorter than 10 items is taken as the last one. Page 3 returning 6
                    // items appends them, shows the toast and disables load-more. A final page of
                    // exactly 10 keeps load-more on, and the next, empty page then ends it through
                    // the else branch.
                    if (list.size() < 10) {
                        MyToast.show(mContext, "没有更多了！");
                        adapter.setEnableLoadMore(false);
                    }
                }
            } else {
                if (isXiala) {
                    MyToast.show(mContext, "没有数据！");
                } else {
                    MyToast.show(mContext, "没有更多了！");
                }
                adapter.setEnableLoadMore(false);
            }
        }

        public void handleFailure(XhnhBean bean) {
            // A failed load-more rolls pageId back, for example from 3 to 2, so scrolling to the
            // end requests page 3 again. A failed refresh shows the error tip instead.
            if (!isXiala) {
                pageId--;
            } else {
                tipsHelper.showError(true);
            }

            //如果当前数据为空，使用返回的数据
            if (dataList.size() == 0 && bean.getData() != null && bean.getData().getValue().size() > 0) {
                dataList.clear();
                dataList.addAll(bean.getData().getValue());
                adapter.setNewData(dataList);
            }

            MyToast.show(mContext, bean.message);
            // Called after refresh failures too, so the adapter's load-more footer always leaves
            // its loading state.
            adapter.loadMoreFail();
        }


        @Override
        public void onFinish() {
            // Falls back to paging mode after every response, because the refresh paths set
            // isXiala to true again just before calling loadData.
            isXiala = false;
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (adapter.isLoading()) {
                adapter.loadMoreComplete();
            }
            tipsHelper.hideLoading();
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.to_xhnh_ll) {
            //XHNH 页面
            startActivity(new Intent(mContext, XHNHActivity.class));
        } else if (id == R.id.to_tuijian_ll) {
            //推荐页面
            Intent intent = new Intent(mContext, FoundTuijianActivity.class);
            // Passes the link captured by checkClipboard, or an empty string when the clipboard
            // held no link.
            intent.putExtra("url", copyUrl);
            mContext.startActivity(intent);
            ((Activity)mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_old_out_left);
            Monitor.instance().onEvent("toprightcorner_recommend");
        }
    }


    // ============================  事件处理区 ================================

    // 订阅列表发生变化
    @Subscribe
    public void onDingyueChangeEvent(FoundDingyueChangeEvent event) {
        // autoRefresh fires the OnRefreshListener set in initList, which reloads page 0.
        refreshLayout.autoRefresh();
    }

    // 复制链接事件，检查剪切板是否需要更新
    @Subscribe
    public void onFoundGetUrlEvent(FoundGetUrlEvent event) {
        checkClipboard();
    }

    public void checkClipboard() {
        // A Handler built without a Looper posts to the calling thread's looper, so this must be
        // called from a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check is skipped when the fragment is detached, offline or not visible, and
                // the stored link is left untouched in each of those cases.
                if(getContext() == null)
                    return;
                if (!Tools.isNetworkConnected(getContext()))
                    return;
                if(!getUserVisibleHint())
                    return;
                String text = ClipboardTools.getText();
                if (!TextUtils.isEmpty(text) && HtmlTools.isUrl(text)) {
                    copyUrl = SharedPreferencesTools.get_zmt_copy_url(getContext());
                    // The popup appears only when the clipboard link differs from the one kept in
                    // SharedPreferences, so the same link copied again does not prompt twice, even
                    // after a restart.
                    if (!text.equals(copyUrl)) {
                        copyUrl = text;
                        SharedPreferencesTools.set_zmt_copy_url(getContext(), copyUrl);
                        copyPop = new ZmtCopyPop(getContext(), copyUrl);
                        copyPop.showAt(toTuijianLayout);
                    }
                } else {
                    // Clearing the stored link when the clipboard holds no link means a link
                    // copied earlier will prompt again when it is copied later.
                    copyUrl = "";
                    SharedPreferencesTools.set_zmt_copy_url(getContext(), copyUrl);
                }
            }
        }, 10);
    }


    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        refreshLayout.autoRefresh();
    }


    // ========================= 回到顶部方法区 =================================

    //初始化滚动监听器
    private void initScrollListener() {
        // goTopEnabled has already been read in onAttach, which runs before onCreateView calls
        // this.
        if (goTopEnabled) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerViewListener());
        }
    }

    //回到顶部
    public void backToTop() {
        if (goTopEnabled) {
            if (adapter.getItemCount() <= 0)
                return;

            // targetPosition is what the scroll listener aligns to if a pendingScroll is consumed.
            targetPosition = 0;
            // Stopping any fling first keeps the visible positions read below steady.
            recyclerView.stopScroll();

            //第一个可见位置不小于30时直接跳转，否则滚动过去
            if (layoutManager.findFirstVisibleItemPosition() >= 30) {
                jumpToPosition(0);
            } else {
                scrollToPosition(0);
            }
        }
    }

    /**
     * Uses the same threshold of 7 rows as onScrolled. layoutManager is non-null only when
     * goTopEnabled is true, which is also when goTopInterface gets assigned.
     */
    public void updateGoTopState() {
        if (layoutManager != null) {
            if (layoutManager.findFirstVisibleItemPosition() >= 7) {
                goTopInterface.showGoTop();
            } else {
                goTopInterface.hideGoTop();
            }
        }

    }

    //绑定监听
    public class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            // Remembered so that onScrolled updates the go-top button only while a scroll is in
            // progress.
            scrollState = newState;

            // 停止滚动时，再次计算目标位置并进行滚动
            if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                pendingScroll = false;
                // n maps the target adapter position to a child index among the visible rows. With
                // the target at 0 and first visible row 0, child 0's top is negative when it is
                // partly scrolled off, and scrollBy of that value pins it to the top. A negative n
                // means the target is still off screen, so nothing happens.
                int n = targetPosition - layoutManager.findFirstVisibleItemPosition();
                if (n >= 0 && n < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(n).getTop();
                    recyclerView.scrollBy(0, top);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);

            //滚动过程中根据当前位置计算要滚动的距离
            if (pendingScroll) {
                pendingScroll = false;
                int n = targetPosition - layoutManager.findFirstVisibleItemPosition();
                if (n >= 0 && n < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(n).getTop();
                    recyclerView.scrollBy(0, top);
                }
            }

            // The button is toggled only while scrolling; updateGoTopState handles it at other
            // times.
            if (goTopInterface != null && scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                if (layoutManager.findFirstVisibleItemPosition() >= 7) {
                    goTopInterface.showGoTop();
                } else {
                    goTopInterface.hideGoTop();
                }
            }
        }
    }

    // 滚动到指定位置
    // 当位置不可见时，先滚动到指定位置，再在 onScrolled 中根据 pendingScroll 进行 scrollBy 操作
    private void scrollToPosition(int index) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        // Three cases: a target at or above the first visible row is smooth-scrolled into view. A
        // target on screen is pinned to the top by scrolling its child's top offset. A target
        // further down is smooth-scrolled there, and pendingScroll lets the listener finish
        // aligning it once it appears.
        if (index <= firstItem) {
            recyclerView.smoothScrollToPosition(index);
        } else if (index <= lastItem) {
            // Subtracting firstItem converts the adapter position into an index among the
            // currently attached children.
            int top = recyclerView.getChildAt(index - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.smoothScrollToPosition(index);
            pendingScroll = true;
        }
    }

    //直接跳转到指定位置
    private void jumpToPosition(int index) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (index <= firstItem) {
            // Same three cases as scrollToPosition, but positioning is instant, which backToTop
            // uses when the list is 30 or more rows down.
            recyclerView.scrollToPosition(index);
        } else if (index <= lastItem) {
            int top = recyclerView.getChildAt(index - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(index);
            pendingScroll = true;
        }
        // Hidden right away because an instant jump may not pass through a non-idle scroll state,
        // where onScrolled would normally update the button.
        goTopInterface.hideGoTop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires the fragment to carry arguments; goTop defaults to true. When it is true, the
        // host activity must implement GoTopInterface or the cast throws ClassCastException.
        goTopEnabled = getArguments().getBoolean("goTop", true);
        if (goTopEnabled) {
            goTopInterface = (NewsGoTopView.GoTopInterface) context;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Also gates the clipboard check in onResume, so hidden pages in a pager do not show the
        // popup.
        userVisible = isVisibleToUser;
        if(userVisible){
            checkClipboard();
        }else{
            if(copyPop != null){
                try{
                    // Any exception from dismissing the popup is swallowed, so hiding the page
                    // never fails because of it.
                    copyPop.dismiss();
                }catch (Exception e){}
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rechecks the clipboard on return, so a link copied in another app while away is offered.
        if(userVisible)
            checkClipboard();
    }
}
