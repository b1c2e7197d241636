/*
 * Drives the topic home screen: a tab strip bound to a pager of topic list fragments, a horizontal
 * hot-topic carousel fed by TopicHomePresenter, and a pull-to-refresh wrapper. A pull-down
 * registers this fragment as the current tab's refresh listener and asks the presenter for hot
 * topics, which come back through showHotTopics. While resumed, a Timer advances the carousel
 * every 5 seconds on the UI thread unless userTouching is set. The touch listener and the timer
 * task share that flag. onResume creates the timer and onPause cancels it.
 */
package cn.com.elrotor.mobile.topic.home;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.fragment.BaseMvpFragment;
import cn.com.elrotor.mobile.base.presenter.BasePresenterInterface;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.topic.R;
import cn.com.elrotor.mobile.topic.databinding.FragmentTopicHomeBinding;
import cn.com.elrotor.mobile.topic.home.adapter.HotTopicRecyclerViewAdapter;
import cn.com.elrotor.mobile.topic.home.adapter.TopicTabLayoutAdapter;
import cn.com.elrotor.mobile.topic.home.linearlayoutmanager.SnappingLinearLayoutManager;
import cn.com.elrotor.mobile.topic.home.tabfragment.ITopicFragmentRefresh;
import cn.com.elrotor.mobile.topic.home.views.HotRankView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TopicHomeFragment extends BaseMvpFragment implements TopicHomePresenter.ITopicHomeView, ITopicFragmentRefresh, HotRankView.IRankTypeCallback {

    FragmentTopicHomeBinding binding;

    TopicTabLayoutAdapter tabAdapter;
    HotTopicRecyclerViewAdapter hotTopicAdapter;
    private Timer timer;
    /**
     * Counts carousel steps. The position shown is this value modulo the item count, so the raw
     * count keeps growing for as long as the fragment stays resumed.
     */
    private int scrollIndex = 0;
    //用户是否正在触碰RecyclerView
    private boolean userTouching = false;

    @Override
    protected BasePresenterInterface createPresenter() {
        return newPresenter();
    }

    /**
     * Protected so a subclass can supply another presenter; createPresenter only delegates here.
     */
    protected TopicHomePresenter newPresenter() {
        return new TopicHomePresenter();
    }

    @Override
    public View getDataBindingView(ViewGroup container) {
        // Inflates with attachToRoot false. init() reads every view through binding, so it depends
        // on this having run first.
        binding = DataBindingUtil.inflate(
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), R.layout.fragment_topic_home, container, false);
        return binding.getRoot();
    }

    @Override
    public void init() {
        ImmersedStatusbarUtils.initAfterSetContentViewForFragment(getActivity(), binding.exploreToolbar);
        binding.tabLayout.setCustomTabView(R.layout.media_tab_layout, R.id.custom_tab_title);
        binding.tabLayout.setChangeTitleStyleEnable(true);
        binding.tabLayout.setDistributeEvenly(true);
        tabAdapter = new TopicTabLayoutAdapter(getChildFragmentManager());
        binding.viewPager.setAdapter(tabAdapter);
        binding.tabLayout.setViewPager(binding.viewPager);

        binding.hotRankView.setRankTypeCallBack(this);

        SnappingLinearLayoutManager layoutManager = new SnappingLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL
                , false);
        hotTopicAdapter = new HotTopicRecyclerViewAdapter();
        binding.hotTopicRecyclerView.setAdapter(hotTopicAdapter);
        binding.hotTopicRecyclerView.setLayoutManager(layoutManager);
        // Only pull-down refresh is enabled; loading more at the bottom is switched off.
        binding.smartLayout.setEnableLoadMore(false);
        binding.smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //当前话题列表下拉刷新
                tabAdapter.getFragment(binding.viewPager.getCurrentItem()).setRefreshListener(TopicHomeFragment.this);
                ((TopicHomePresenter) presenter).loadHotTopics();
            }
        });

        // Only observes the gesture: DOWN sets userTouching, UP or CANCEL clears it. Returning
        // false leaves every event to the RecyclerView itself, so dragging still works.
        binding.hotTopicRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    userTouching = true;
                } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
                    userTouching = false;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // Each scroll change of the outer scroll view calls reload() on the current tab fragment,
        // after checking that both the adapter and that fragment are non-null.
        binding.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (tabAdapter != null && tabAdapter.getFragment(binding.viewPager.getCurrentItem()) != null) {
                    tabAdapter.getFragment(binding.viewPager.getCurrentItem()).reload();
                }
            }
        });
    }

    @Override
    public void selectTab(int position) {
        // HotRankView callback; the chosen rank type position is passed to the tab adapter's
        // updateInterval.
        tabAdapter.updateInterval(position);
    }

    @Override
    public void showHotTopics(List<BaseViewModel> viewModels) {
        // The null check covers results that arrive before init() has built the adapter.
        if (hotTopicAdapter != null) {
            hotTopicAdapter.setItems(viewModels);
        }
    }

    @Override
    protected int setContentView() {
        // Returns 0 because the layout comes from getDataBindingView, as isUserDataBinding
        // reports.
        return 0;
    }

    @Override
    public boolean isUserDataBinding() {
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding this fragment marks the current tab fragment not visible through
        // setUserVisibleHint, and showing it marks it visible again.
        if (tabAdapter != null && tabAdapter.getFragment(binding.viewPager.getCurrentItem()) != null) {
            tabAdapter.getFragment(binding.viewPager.getCurrentItem()).setUserVisibleHint(!hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled Timer cannot be rescheduled, which is why onResume builds a new one on each
        // resume.
        timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        timer = new Timer();
        // The first step runs after 100 ms and then every 5000 ms on the Timer's own background
        // thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // RecyclerView may only be touched on the UI thread, so each step is posted there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The step is skipped when the list is empty, which also avoids a modulo
                        // by zero, or while the user's finger is down.
                        if (binding.hotTopicRecyclerView.getAdapter().getItemCount() > 0 && !userTouching) {
                            binding.hotTopicRecyclerView.smoothScrollToPosition(scrollIndex % binding.hotTopicRecyclerView.getAdapter().getItemCount());
                            scrollIndex++;
                            // With 4 items, positions 0, 1, 2 and 3 are smooth-scrolled to in
                            // turn. When scrollIndex reaches 4, the list jumps to 0 without
                            // animation, and the next tick smooth-scrolls to 4 % 4 = 0.
                            if (scrollIndex % binding.hotTopicRecyclerView.getAdapter().getItemCount() == 0)
                                binding.hotTopicRecyclerView.scrollToPosition(0);
                        }
                    }
                });

            }
        }, 100, 5000);
    }

    @Override
    public void refresh() {
        // Implements ITopicFragmentRefresh; closing the header here is what ends the pull-down
        // started in init().
        binding.smartLayout.finishRefresh();
    }
}
