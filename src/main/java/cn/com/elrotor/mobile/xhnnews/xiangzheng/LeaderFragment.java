/*
 * Lists leaders in a RecyclerView with pull-to-refresh. loadLeaders asks XiangZhengMode for data,
 * and both the success and failure paths reorder it with sortLeaders so items whose class ID
 * equals leaderClassId come first, then hand the result to LeaderRvAdapter. Tapping an item's
 * leader_ll child serializes that leader to JSON and opens LeaderDetailActivity after a circular
 * reveal. When the "goTop" argument is absent or true, the host activity must implement
 * NewsGoTopView.GoTopInterface; a scroll listener then shows or hides its go-top control, and
 * scrollToTop returns to the first item. contentView is inflated once and reused across
 * onCreateView calls.
 */
package cn.com.elrotor.mobile.xhnnews.xiangzheng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.base.fragment.BaseFragment;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.tips.TipsHelper;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.CircularAnim;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.GsonUtils;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.newslist.views.NewsGoTopView;
import cn.com.elrotor.mobile.xhnnews.xiangzheng.adapter.LeaderRvAdapter;
import cn.com.elrotor.mobile.xhnnews.xiangzheng.bean.XiangZhengLeadBean;
import cn.com.elrotor.mobile.xhnnews.xiangzheng.db.XZ_leader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class LeaderFragment extends BaseFragment {


    private TipsHelper tipsHelper;
    private RecyclerView recyclerView;
    private LeaderRvAdapter adapter;
    private SmartRefreshLayout refreshLayout;


    /**
     * Sets no arguments, so onAttach reads showGoTop as true and requires the host activity to
     * implement GoTopInterface.
     */
    public static LeaderFragment newInstance() {
        LeaderFragment fragment = new LeaderFragment();
        return fragment;
    }

    //是否显示‘回顶部’控件
    private boolean showGoTop;
    //回顶部的对外接口
    private NewsGoTopView.GoTopInterface goTopInterface;

    //显示领导人数据
    private List<XZ_leader> leaders = new ArrayList<>();

    //设置领导人排序
    private String leaderClassId = "3345";

    /**
     * Field initializers run in textual order, so leaders is already an empty list here and this
     * yields a new empty list. The adapter is first built on that list.
     */
    private List<XZ_leader> leader_data = sortLeaders(leaders);


    /**
     * 目标position，可能是一个在recyclerview中不存在的值，在跳转时需要用到此变量
     */
    private int targetPosition = 0;
    /**
     * 是否需要滚动到顶部，有可能在RecycleView还没布局完成时需要滚动，如果这是个true，那么在滚动监听被回调的时候，就应该还原为false
     */
    private boolean needScrollToTop = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and initialized only on the first call. Later calls reuse it and
        // first detach it from any old parent, because a view can have only one parent.
        if (null == contentView && getActivity() != null) {
            contentView = inflater.inflate(R.layout.fragment_leader, container, false);
            initViews();
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (null != parent) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    private void initViews() {
        // model must exist before the first loadLeaders call below and before onDestroy calls
        // destroy on it.
        model = new XiangZhengMode();
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.leader_smartLayout);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.leader_recyclerview);

        //设置recyclerview和adapter
        initRecyclerView();

        // Runs after initRecyclerView because it reads back the LinearLayoutManager set there.
        // showGoTop is already known, since onAttach precedes onCreateView.
        setupScrollListener();

        recyclerView.setAdapter(adapter);
        tipsHelper = new DefaultTipsHelper(getContext(), recyclerView, new DefaultTipsHelper.RefreshListener() {
            @Override
            public void callRefresh() {
                // The retry action from the error tip repeats the same request.
                loadLeaders();
            }
        });
        loadLeaders();
    }


    /**
     * 设置recyclerview和adapter
     */
    private void initRecyclerView() {

        //设置刷新
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //获取数据
                loadLeaders();

            }
        });
        // leader_data is still empty here; each load later swaps in a freshly sorted list through
        // setNewData.
        adapter = new LeaderRvAdapter(R.layout.item_xz_leader, leader_data);

        adapter.openLoadAnimation(1);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        //设置监听事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.leader_ll) {//若点击的是图片或者描述
                    // leader_data holds the same items as leaders, only reordered, so the clicked
                    // position is read from leader_data to match the order the adapter shows.
                    if (leaders != null && leaders.size() > 0) {
                        //跳转到领导人详情
                        XZ_leader leader = leader_data.get(position);
                        if (!TextUtils.isEmpty(leader.getId())) {
                            Intent intent = new Intent(mContext, LeaderDetailActivity.class);
                            // Uses the same "map" key that LeaderDetailActivity parses back into
                            // an XZ_leader.
                            intent.putExtra("map", GsonUtils.toJson(leader));
                            CircularAnim.fullActivity((Activity) mContext, view)
                                    .duration(400)
                                    .colorOrImageRes(R.color.white)
                                    .go(new CircularAnim.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // The activity starts only after the 400 ms reveal
                                            // ends, and overridePendingTransition(0, 0) suppresses
                                            // the system transition so the reveal is the only
                                            // animation.
                                            mContext.startActivity(intent);
                                            getActivity().overridePendingTransition(0, 0);
                                        }
                                    });
                        }
                    }
                    // Logged for every leader_ll tap, including taps on leaders without an id that
                    // open nothing.
                    Monitor.instance().onEvent("xiangzheng_leader_more");
                }
                //防抖
                CommonTools.setEnableDelay(view);
                // CommonTools.setEnableDelay above is applied to every child click, not only
                // leader_ll taps.
                return false;
            }
        });
    }

    private XiangZhengMode model;

    //网络请求[领导活动]信息
    private void loadLeaders() {
        // Without a context no request is made, so onFinish does not run and the loading tip and
        // refresh state are left as they are.
        if (mContext == null) return;

        model.loadLeaders(new BaseCallbackInterface<XiangZhengLeadBean>() {
            /**
             * 网络加载成功的回调接口
             * @param respone
             */
            @Override
            public void onSuccess(XiangZhengLeadBean respone) {
                handleSuccess(respone);
            }

            /**
             * 网络加载失败的回调接口
             * @param respone
             */
            @Override
            public void onFailure(XiangZhengLeadBean respone) {
                handleFailure(respone);
            }

            /**
             * 网络加载成功
             * @param respone
             */
            protected void handleSuccess(XiangZhengLeadBean respone) {
                // Success replaces the whole list. leaders keeps the server order and leader_data
                // the sorted order.
                leaders = respone.getData();
                leader_data = sortLeaders(leaders);
                adapter.setNewData(leader_data);
            }


            /**
             * 网络加载失败
             * @param respone
             */
            protected void handleFailure(XiangZhengLeadBean respone) {
                // A failed response may still carry data, and any non-empty data is shown the same
                // way as on success. showError receives whether the list is still empty, together
                // with the response message.
                if (null != respone.getData() && respone.getData().size() > 0) {
                    leaders = respone.getData();
                    leader_data = sortLeaders(leaders);
                    adapter.setNewData(leader_data);
                }
                tipsHelper.showError((null == leaders || leaders.size() <= 0), respone.message);
            }

            @Override
            public void onFinish() {
                // Runs after both outcomes: it hides the loading tip and ends a pull-to-refresh
                // that triggered this load.
                tipsHelper.hideLoading();
                if (refreshLayout.isRefreshing())
                    refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        // No arguments, or arguments without "goTop", mean true. The cast throws
        // ClassCastException if the host activity does not implement GoTopInterface.
        showGoTop = null == args || args.getBoolean("goTop", true);
        if (showGoTop) {
            goTopInterface = (NewsGoTopView.GoTopInterface) context;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        model.destroy();
    }


    /**
     * The latest RecyclerView scroll state; 0 is SCROLL_STATE_IDLE, which the listener below tests
     * for.
     */
    public int scrollState = 0; //记录滑动状态

    public LinearLayoutManager layoutManager;

    private void setupScrollListener() {
        // layoutManager and the listener are set only when showGoTop is true. scrollToTop checks
        // the same flag, so it never reads a null layoutManager.
        if (showGoTop) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerViewListener());
        }
    }


    /**
     * 领导人有特定的排序规则：分类ID等于leaderClassId的排在最前面
     * @param data
     * @return
     */
    public List<XZ_leader> sortLeaders(List<XZ_leader> data) {
        // A stable partition: matches keep their relative order, followed by the rest in their
        // order. Example: class IDs [A, 3345, B, 3345] give [3345 (2nd), 3345 (4th), A, B]. A null
        // or empty input yields a new empty list, and the input list is left unchanged.
        List<XZ_leader> items = new ArrayList<>();
        List<XZ_leader> first = new ArrayList<>();
        List<XZ_leader> last = new ArrayList<>();
        if (null != data && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                //将得到的数据筛选排序
                if (leaderClassId.equals(data.get(i).getClassID())) {
                    first.add(data.get(i));
                } else {
                    last.add(data.get(i));
                }
            }

        }
        items.addAll(first);
        items.addAll(last);

        return items;
    }


    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        if (showGoTop){
            // An empty list has nothing to scroll to.
            if (adapter.getItemCount() <= 0) {
                return;
            }
            targetPosition = 0;
            recyclerView.stopScroll();
            // Thirty or more items down, the helper named smoothScrollToPosition is used, which
            // jumps with recyclerView.scrollToPosition. Nearer, the helper named scrollToPosition
            // animates with recyclerView.smoothScrollToPosition.
            if (layoutManager.findFirstVisibleItemPosition() >= 30) {
                smoothScrollToPosition(0);
            } else {
                scrollToPosition(0);
            }
        }
    }

    /**
     * Three cases relative to the visible range. At or above the first visible item, an animated
     * scroll is used. Inside the range, scrolling by the child's top offset aligns it at the top;
     * for example, first visible 3 and n 5 read child index 2, and a top of 400 px scrolls 400 px.
     * Below the range, the item is brought into view and needScrollToTop asks the listener to
     * finish the alignment.
     */
    private void scrollToPosition(int n) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            recyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.smoothScrollToPosition(n);
            needScrollToTop = true;
        }
    }

    /**
     * 缓慢滚动到指定位置
     *
     * @param n 指定索引
     */
    private void smoothScrollToPosition(int n) {
        // Same three cases as scrollToPosition above, but with instant jumps instead of animation.
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(n);
            needScrollToTop = true;
        }
        //还要隐藏回顶部控件
        goTopInterface.hideGoTop();
    }

    public class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            //记录下滑动状态
            super.onScrollStateChanged(view, newState);
            // Stored before use so that onScrolled can tell user-driven scrolling from idle.
            scrollState = newState;

            // When a deferred alignment is pending and scrolling has stopped, targetPosition is
            // turned into a child index relative to the first visible item. Example: target 0 with
            // first visible 0 gives index 0; if its top is -30 px, scrollBy(0, -30) brings its top
            // edge into view. An index outside the laid-out children skips the correction.
            if (needScrollToTop && newState == 0) {
                needScrollToTop = false;
                int n = targetPosition - layoutManager.findFirstVisibleItemPosition();
                if (n >= 0 && n < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(n).getTop();
                    recyclerView.scrollBy(0, top);
                }
            }
        }


        // 滚动时根据位置显示或隐藏 “返回顶部” 悬浮框
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            // The same deferred alignment also runs on the first scroll callback after it was
            // requested. Whichever callback comes first clears the flag, so it runs once.
            if (needScrollToTop) {
                needScrollToTop = false;
                int n = targetPosition - layoutManager.findFirstVisibleItemPosition();
                if (n >= 0 && n < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(n).getTop();
                    recyclerView.scrollBy(0, top);
                }
            }
            // Toggled only while a scroll is in progress: from the 8th item (index 7) down the
            // control is shown, above it hidden. Nothing is toggled while scrollState is still
            // idle.
            if (goTopInterface != null && scrollState != 0) {
                if (layoutManager.findFirstVisibleItemPosition() >= 7) {
                    goTopInterface.showGoTop();
                } else {
                    goTopInterface.hideGoTop();
                }
            }
        }
    }
}
