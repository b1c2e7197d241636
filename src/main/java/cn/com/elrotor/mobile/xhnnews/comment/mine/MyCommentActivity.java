/*
 * Shows the signed-in user's comments in a RecyclerView that CommentModel fills page by page.
 * Pull-to-refresh and the adapter's load-more request both go through loadPage, which replaces the
 * list for page 1 or appends later pages, and records the page number only after a page arrives.
 * The empty and error tips sit over the refresh layout, and their retry starts an auto refresh.
 * The model is destroyed along with the activity.
 */
package cn.com.elrotor.mobile.xhnnews.comment.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.comment.adapter.MyCommentRvAdapter;
import cn.com.elrotor.mobile.xhnnews.comment.bean.Comment;
import cn.com.elrotor.mobile.xhnnews.comment.bean.MyCommentBean;
import cn.com.elrotor.mobile.xhnnews.comment.model.CommentModel;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论: the signed-in user's comments, newest first, with pull-to-refresh and paging. A row's
 * title opens the commented news; its like button likes the comment.
 */
@Route(path = "/comment/my")
public class MyCommentActivity extends BaseSlideBackActivity implements View.OnClickListener,
        OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * A page shorter than this is the last one.
     */
    private static final int PAGE_SIZE = 10;

    private SmartRefreshLayout smartLayout;
    private RecyclerView recyclerView;
    private MyCommentRvAdapter adapter;
    private CommentModel commentModel = new CommentModel();
    /**
     * Last page loaded; pages start at 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.content_ll));
        initCommonTitleBar("我的评论", this);
        setUmPageTitle("我的评论");

        smartLayout = (SmartRefreshLayout) findViewById(R.id.my_comment_smartLayout);
        recyclerView = (RecyclerView) findViewById(R.id.my_comment_recyclerview);
        // The refresh layout's own load-more is switched off, so only the adapter's listener asks
        // for later pages.
        smartLayout.setEnableLoadMore(false);
        smartLayout.setRefreshHeader(new ClassicsHeader(mContext));
        smartLayout.setOnRefreshListener(this);

        adapter = new MyCommentRvAdapter(R.layout.item_my_comment, new ArrayList<Comment>());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        initTips(smartLayout, new DefaultTipsHelper.RefreshListener() {
            @Override
            public void callRefresh() {
                smartLayout.autoRefresh();
            }
        });
        // The first load goes through the refresh header, so onRefresh fetches page 1 and onFinish
        // later closes the header.
        smartLayout.autoRefresh();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.common_left) {
            finish();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadPage(1);
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: after pages 1 and 2 have loaded, page is 2 and this asks for 3; if 3 fails,
        // page stays at 2, so the next request is for 3 again.
        loadPage(page + 1);
    }

    /**
     * Page 1 replaces the list, later pages append; a failed page is asked for again next time.
     */
    private void loadPage(final int pageToLoad) {
        commentModel.fetchMyComments(pageToLoad, new BaseCallbackInterface<MyCommentBean>() {
            @Override
            public void onSuccess(MyCommentBean bean) {
                // Set before the list changes, so the next load-more counts on from this page.
                page = pageToLoad;
                List<Comment> comments = bean.data.data;
                if (pageToLoad == 1) {
                    adapter.setNewData(comments);
                    // Only a first page chooses between the empty tip and the list; an empty later
                    // page just turns load-more off below.
                    if (comments.isEmpty()) {
                        showEmpty(R.mipmap.no_comment);
                    } else {
                        hideEmpty();
                        hideError();
                    }
                } else {
                    adapter.addData(comments);
                }
                // A full page of 10 keeps load-more on, while 7 items mean the end. A last page of
                // exactly 10 costs one more request, which comes back empty.
                adapter.setEnableLoadMore(comments.size() >= PAGE_SIZE);
            }

            @Override
            public void onFailure(MyCommentBean bean) {
                showToast(bean.message);
                // A failed later page keeps the rows already shown and marks the load-more footer
                // as failed. A failed refresh shows the error tip only when nothing is on screen.
                if (pageToLoad > 1) {
                    adapter.loadMoreFail();
                } else if (adapter.getData().isEmpty()) {
                    showError(true, bean.message);
                }
            }

            @Override
            public void onFinish() {
                // Runs after either outcome; each indicator is closed only if it is running,
                // because a request can come from the header or from the footer.
                if (smartLayout.isRefreshing()) {
                    smartLayout.finishRefresh();
                }
                if (adapter.isLoading()) {
                    adapter.loadMoreComplete();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        commentModel.destroy();
        super.onDestroy();
    }
}
