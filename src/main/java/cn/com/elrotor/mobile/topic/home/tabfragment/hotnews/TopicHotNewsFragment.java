/*
 * Hot-news tab that lists news through the shared news-list adapter and tracks video playback
 * within it. onAttach reads interval and obj from the arguments, init builds the presenter and
 * RecyclerView, and onViewCreated starts the first load. The adapter wraps the presenter's own
 * view-model list, so showHotNews only has to notify it. Visibility and lifecycle callbacks
 * forward the tracked video position to the presenter and VideoManager. RxBus is bound only while
 * the fragment is resumed and visible.
 */
package cn.com.elrotor.mobile.topic.home.tabfragment.hotnews;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.VideoPlayEvent;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.topic.R;
import cn.com.elrotor.mobile.topic.home.tabfragment.BaseTopicHomeMvpFragment;
import cn.com.elrotor.mobile.topic.home.tabfragment.ITopicFragmentRefresh;
import cn.com.elrotor.mobile.video.VideoManager;
import cn.com.elrotor.mobile.xhnnews.newslist.adapter.NewsListRecyclerViewAdapter;
import cn.com.elrotor.mobile.xhnnews.newslist.views.videoview.VideoViewPlayEvent;

import java.util.List;

public class TopicHotNewsFragment extends BaseTopicHomeMvpFragment<TopicHotNewsPresenter> implements TopicHotNewsPresenter.IHotNewsView {
    public NewsListRecyclerViewAdapter adapter;
    private RecyclerView recyclerView;
    private int objId;
    private int interval;
    private LinearLayoutManager layoutManager;
    /**
     * Row of the video that last played, set from VideoViewPlayEvent; -1 means none, and the
     * presenter ignores negative values.
     */
    public int videoPosition = -1;


    @Override
    protected int setContentView() {
        return R.layout.fragment_hot_news;
    }

    @Override
    public void init() {
        presenter = new TopicHotNewsPresenter(this);
        initRecyclerView();
        // The retry action reloads with the current interval and obj values.
        initTips(findViewById(R.id.topic_newslist_recyclerview), new DefaultTipsHelper.RefreshListener() {
            @Override
            public void callRefresh() {
                presenter.loadNews(interval,objId);
            }
        });

        //设置底部距离
        setPaddingBottom(getContext().getResources().getDimensionPixelOffset(R.dimen.x200));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.loadNews(interval,objId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments must be non-null here; missing keys fall back to 0.
        Bundle bundle = getArguments();
        interval = bundle.getInt("interval", 0);
        objId = bundle.getInt("obj", 0);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before the view is built, so the adapter and layout manager are
        // checked first, and no update is sent until a video position is recorded.
        if (adapter != null && layoutManager != null && videoPosition >= 0) {
            presenter.updateVideoState(isVisibleToUser, videoPosition, layoutManager.findViewByPosition(videoPosition));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        VideoManager.onActivityResume(this.getContext());
        // Only a visible tab subscribes to RxBus, so a hidden tab receives no video events while
        // it is resumed.
        if (getUserVisibleHint()) {
            bindRxBus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoManager.onActivityPause(this.getContext());
        unBindRxBus();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoManager.onActivityDestroy(this.getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean interceptBackPressed() {
        return VideoManager.onBackPressed();
    }


    @Override
    public void showHotNews(List<BaseViewModel> hotNews) {
        if (adapter != null && hotNews != null) {
            // The adapter already holds the presenter's list, so notifying it is enough to show
            // the new items.
            adapter.notifyDataSetChanged();
        }
        if (getUserVisibleHint()) {
            // Posting position -1 resets the tracked position, including this fragment's own
            // videoPosition while it is subscribed, because the rows were rebuilt.
            RxBus.getDefault().post(new VideoViewPlayEvent(-1));
            RxBus.getDefault().post(new VideoPlayEvent(false));
        }
    }

    @Override
    public void onLoadFinished() {
        if(refreshListener != null) {
            refreshListener.refresh();
        }
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.topic_newslist_recyclerview);
        adapter = new NewsListRecyclerViewAdapter(((TopicHotNewsPresenter)presenter).getViewModels());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setRefreshListener(ITopicFragmentRefresh refreshListener) {
        // Setting a listener also starts a reload when the presenter exists; the listener is
        // assigned after the call.
        if (presenter != null) {
            presenter.loadNews(interval,objId);
        }
        this.refreshListener = refreshListener;
    }

    @Override
    public void setInterval(int interval) {
        // Stored first, so later retries and refreshes reuse the new interval.
        this.interval = interval;
        if (presenter != null) {
            presenter.loadNews(this.interval,objId);
        }
    }

    @Override
    public void reload() {
        if (adapter != null && layoutManager != null) {
            // Unlike setUserVisibleHint, this does not test videoPosition; the presenter returns
            // at once when it is negative.
            presenter.updateVideoState(true, videoPosition, layoutManager.findViewByPosition(videoPosition));
        }
    }


    @Subscribe
    public void onVideoViewPlayEvent(VideoViewPlayEvent event) {
        videoPosition = event.position;
    }
}
