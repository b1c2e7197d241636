/*
 * Shows the user's messages in a pull-to-refresh list and carries out the View calls of
 * MyMessageContact. init builds the presenter, then the list and the tips helper, and then either
 * auto-refreshes when SharedPreferencesTools reports a login or shows the no-login tip.
 * Pull-to-refresh belongs to the SmartRefreshLayout and paging belongs to the adapter's load-more,
 * and both are wired to presenter listeners; finishLoading ends whichever of them is running.
 * Retry and empty-state taps in the tips helper call presenter.refresh, and its login action opens
 * the /user/login route.
 */
package cn.com.elrotor.mobile.xhnmessage.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import cn.com.elrotor.mobile.base.fragment.BaseMvpFragment;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.tips.TipsHelper;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.xhnmessage.my.bean.MyMessage;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dingtai.wxhn.activity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyMessageFragment extends BaseMvpFragment<MyMessagePresenter> implements MyMessageContact.View {

    @BindView(R.id.message_list_smartLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.message_list_recyclerview)
    RecyclerView mRecyclerView;

    TipsHelper tipsHelper;
    MyMessageListRvAdapter adapter;

    @Override
    protected int setContentView() {
        return cn.com.elrotor.mobile.xhnmessage.R.layout.fragment_my_message;
    }

    @Override
    public void init() {
        // The presenter is created first because initRecyclerView reads its listeners and hands it
        // to the adapter.
        presenter = new MyMessagePresenter(this, getContext());
        initRecyclerView();
        // The tips helper must exist before the login check below, since the logged-out branch
        // uses it.
        initTipsHelper();

        if (SharedPreferencesTools.isLogin(getContext())) {
            mSmartRefreshLayout.autoRefresh();
        } else {
            tipsHelper.showNoLogin();
        }
    }

    @Override
    public void showMessages(List<MyMessage> data) {
        // A null page becomes an empty list, so the adapter is cleared instead of being handed
        // null; showMoreMessages does the same before appending.
        if (data == null) {
            data = new ArrayList<>();
        }
        adapter.setNewData(data);
    }

    @Override
    public void showMoreMessages(List<MyMessage> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        adapter.addData(data);
    }

    @Override
    public void finishLoading() {
        // One call serves both loaders, so each is stopped only if it is the one running.
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        }
        if (adapter.isLoading()) {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showToast(String msg) {
        // Null or empty messages produce no toast.
        if (!TextUtils.isEmpty(msg)) {
            MyToast.show(getContext(), msg);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        adapter.setEnableLoadMore(enable);
    }

    @Override
    public void showLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public void showError() {
        tipsHelper.showError(true);
    }

    @Override
    public void showNoLogin() {
        tipsHelper.showNoLogin();
    }

    @Override
    public void navigateToLogin() {
        ARouter.getInstance().build("/user/login").navigation();
    }

    @Override
    public void showEmpty() {
        tipsHelper.showEmpty(cn.com.elrotor.mobile.xhnmessage.R.mipmap.bg_no_message);
    }

    @Override
    public void hideLoading() {
        tipsHelper.hideLoading();
    }

    @Override
    public void onLoggedIn() {
        // Swaps the no-login tip for the loading tip; autoRefresh then fires the presenter's
        // refresh listener that initRecyclerView attached to the layout.
        tipsHelper.showLoading(true);
        tipsHelper.hideNoLogin();
        mSmartRefreshLayout.autoRefresh();
    }

    private void initTipsHelper() {
        tipsHelper = new DefaultTipsHelper(getContext(), mSmartRefreshLayout, new DefaultTipsHelper.RefreshListener() {
            @Override
            public void callRefresh() {
                presenter.refresh();
            }
        }, new DefaultTipsHelper.NoDataListener() {
            @Override
            public void noDataOnClick() {
                presenter.refresh();
            }
        }, new DefaultTipsHelper.ToLoginListener() {
            @Override
            public void toLogin() {
                navigateToLogin();
            }
        });
    }

    private void initRecyclerView() {
        // Paging is handled by the adapter's load-more below, so the layout's own load-more stays
        // off and the layout only does pull-to-refresh.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(presenter.getRefreshListener());
        adapter = new MyMessageListRvAdapter(presenter, cn.com.elrotor.mobile.xhnmessage.R.layout.item_message_content, new ArrayList<MyMessage>());
        adapter.setOnLoadMoreListener(presenter.getLoadMoreListener(), mRecyclerView);
        adapter.openLoadAnimation(1);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }
}
