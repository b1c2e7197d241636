/*
 * Shows hot comments on one pager page through a presenter. The fragment reads "interval" and
 * "obj" from its arguments in onAttach, builds the HotCommentPresenter and the list in init, and
 * asks for the first load in onViewCreated. The presenter calls showComments when it has data and
 * refresh when a load ends, and refresh is passed on to the listener set by the pager's owner.
 * setInterval, setRefreshListener and the tips view's retry each start a new load once the
 * presenter exists.
 */
package cn.com.elrotor.mobile.topic.home.tabfragment.hotcomment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.topic.R;
import cn.com.elrotor.mobile.topic.home.tabfragment.BaseTopicHomeMvpFragment;
import cn.com.elrotor.mobile.topic.home.tabfragment.ITopicFragmentRefresh;
import cn.com.elrotor.mobile.topic.home.tabfragment.hotcomment.adapter.HotCommentListAdapter;
import cn.com.elrotor.mobile.topic.home.tabfragment.hotcomment.bean.HotComment;

import java.util.List;

public class HotCommentFragment extends BaseTopicHomeMvpFragment<HotCommentPresenter> implements HotCommentPresenter.IHotCommentView{

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    public HotCommentListAdapter adapter;
    private int interval;
    private int objType;

    @Override
    protected int setContentView() {
        return R.layout.fragment_hot_comment;
    }

    @Override
    public void init() {
        presenter = new HotCommentPresenter(this);
        recyclerView = (RecyclerView) findViewById(R.id.hot_comment_recyclerview);
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        setupRecyclerView();

        initTips(recyclerView, new DefaultTipsHelper.RefreshListener() {
            @Override
            public void callRefresh() {
                presenter.loadComments(interval,objType);
            }
        });

        setPaddingBottom(getResources().getDimensionPixelOffset(R.dimen.x200));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // interval and objType already hold the values read in onAttach, so this first load uses
        // the arguments the pager adapter set.
        presenter.loadComments(interval,objType);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        // The pager adapter puts both keys when it creates the page; a missing key falls back to
        // 0.
        interval = args.getInt("interval",0);
        objType = args.getInt("obj",0);
    }

    @Override
    public void showComments(List<HotComment.ValueBean> comments) {
        // Before setupRecyclerView has run there is no adapter to fill; the presenter keeps its
        // list and passes it again after the next load.
        if (adapter != null && comments != null) {
            adapter.setComments(comments);
        }
    }

    @Override public void refresh() {
        if (refreshListener != null) refreshListener.refresh();
    }

    private void setupRecyclerView() {
        adapter = new HotCommentListAdapter();
        // Fixed size tells RecyclerView that adapter changes do not change the list's own size, so
        // it can skip measuring itself again.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setRefreshListener(ITopicFragmentRefresh listener) {
        // Before init the presenter is null, so an early call only stores the listener and the
        // first load comes from onViewCreated.
        if (this.presenter != null) {
            presenter.loadComments(interval,objType);
        }
        this.refreshListener = listener;
    }

    @Override
    public void setInterval(int intervalType) {
        // The interval is stored even when no load can start yet, so the retry and the
        // onViewCreated load use the new value.
        interval = intervalType;
        if (this.presenter != null) {
            presenter.loadComments(interval,objType);
        }
    }
    @Override
    public void reload() {}


}
