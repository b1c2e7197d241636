/*
 * Lists the followed accounts through one XhnhModel and one callback. Pull to refresh asks for
 * page 0 and replaces the list, while the adapter's load-more asks for the next page and appends
 * it; the callback tells the two apart by isXiala. The view is built once and refreshes itself on
 * first show. It refreshes again on every FoundDingyueChangeEvent or LoginEvent received through
 * RxBus.
 */
package cn.com.elrotor.mobile.xhnnews.xhnh;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.base.fragment.BaseFragment;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.FoundDingyueChangeEvent;
import cn.com.elrotor.mobile.base.rxbus.event.LoginEvent;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.XhnhFollowBean;
import cn.com.elrotor.mobile.xhnnews.xhnh.model.XhnhModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The 新湖南号 page: the accounts the user follows (paged, pull to refresh), a tap opening the
 * account; the header leads to the followed-accounts and the not-yet-followed-accounts screens.
 */
public class FoundZmtFragment extends BaseFragment implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FoundMySubRvAdapter adapter;
    private List<XhnhFollowBean.DataBean.XhnhFollow> follows = new ArrayList<>();
    private XhnhModel model = new XhnhModel();

    public static FoundZmtFragment newInstance() {
        return new FoundZmtFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built once; autoRefresh triggers the first load through the refresh listener.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_found_zmt, container, false);
            initViews();
            bindRxBus();
            refreshLayout.autoRefresh();
        }
        // The reused view must leave its previous parent before it can be added again.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    private void initViews() {
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.found_zmt_smartLayout);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.found_zmt_recyclerview);
        // Paging is driven by the adapter's own load-more, not by the refresh layout's footer.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isXiala = true;
                loadData();
            }
        });
        adapter = new FoundMySubRvAdapter(R.layout.fragment_found_zmt_adapter_item, follows);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page advances before the request; onFailure steps it back, so a retry asks
                // for the same page.
                pageId++;
                isXiala = false;
                loadData();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, FoundMyActivity.class);
                intent.putExtra("id", follows.get(position).getID());
                startActivity(intent);
            }
        });
        // RecyclerView builds the header's layout params through its layout manager, so it is set first.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        View headView = LayoutInflater.from(mContext).inflate(R.layout.fragment_found_zmt_head, recyclerView, false);
        headView.findViewById(R.id.found_zmt_head_my).setOnClickListener(this);
        headView.findViewById(R.id.found_zmt_head_more).setOnClickListener(this);
        adapter.addHeaderView(headView);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // A refresh always asks for page 0, so a pageId left over from earlier scrolling does not
        // matter.
        model.fetchWeixinMy(isXiala ? 0 : pageId, callback);
    }

    private BaseCallbackInterface<XhnhFollowBean> callback = new BaseCallbackInterface<XhnhFollowBean>() {
        @Override
        public void onSuccess(XhnhFollowBean bean) {
            List<XhnhFollowBean.DataBean.XhnhFollow> list = bean.getData().getValue();
            if (isXiala) {
                // A refresh restarts paging: pageId goes back to 0 and the list is replaced. Ten
                // or more items leave load-more on; fewer turn it off.
                pageId = 0;
                follows.clear();
                follows.addAll(list);
                adapter.setNewData(follows);
                adapter.setEnableLoadMore(list.size() >= 10);
            } else {
                adapter.addData(list);
                // A short page ends paging: after pages of 10, a load-more returning 7 appends
                // them, turns load-more off and tells the user there is no more.
                if (list.size() < 10) {
                    adapter.setEnableLoadMore(false);
                    MyToast.show(mContext, "没有更多了！");
                }
            }
        }

        @Override
        public void onFailure(XhnhFollowBean bean) {
            // A failed load-more undoes the page step and shows the retry state; a failed refresh
            // keeps the current list.
            if (!isXiala) {
                pageId--;
                adapter.loadMoreFail();
            }
            MyToast.show(mContext, bean.message);
        }

        @Override
        public void onFinish() {
            // Clears the refresh flag and stops whichever indicator, pull-down or load-more, is
            // still running.
            isXiala = false;
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (adapter.isLoading()) {
                adapter.loadMoreComplete();
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.found_zmt_head_my) {
            startActivity(new Intent(mContext, FoundMySubscriptionActivity.class));
        } else if (id == R.id.found_zmt_head_more) {
            startActivity(new Intent(mContext, FoundNoSubscriptionActivity.class));
        }
    }

    /**
     * Both events reload from page 0 through the refresh listener.
     */
    @Subscribe
    public void onDingyueChangeEvent(FoundDingyueChangeEvent event) {
        refreshLayout.autoRefresh();
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the model created with the fragment.
        model.destroy();
    }
}
