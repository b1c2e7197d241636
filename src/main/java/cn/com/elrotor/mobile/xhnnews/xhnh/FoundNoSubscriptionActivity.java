/*
 * Shows a pageable list of accounts the user has not subscribed to, with pull-to-refresh,
 * load-more paging and a per-row button that subscribes or unsubscribes. A refresh or load-more
 * sets a flag, and loadData asks XhnhModel for a page. The shared listCallback then replaces or
 * extends noFollowList, which the adapter displays directly, and clears the flags when the request
 * finishes. Subscribing needs a login: without one, LoginActivity is opened with request 1001, and
 * a successful return triggers a fresh reload. On finish, one FoundDingyueChangeEvent is posted on
 * RxBus if any entry is left in the subscribed state.
 */
package cn.com.elrotor.mobile.xhnnews.xhnh;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import cn.com.elrotor.loginutil.activity.LoginActivity;
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.FoundDingyueChangeEvent;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.XhnhNoFollowBean;
import cn.com.elrotor.mobile.xhnnews.xhnh.model.XhnhModel;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FoundNoSubscriptionActivity extends BaseSlideBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FoundNoSubRvAdapter adapter;

    private ProgressDialog progressDialog;

    /**
     * The adapter is built on this same list instance, so clearing or adding entries here changes
     * what the adapter shows. Click positions index straight into it.
     */
    private List<XhnhNoFollowBean.DataBean.XhnhNoFollow> noFollowList = new ArrayList<>();

    private int defaultPageSize = XhnAPI.pageSize;
    /**
     * isRefreshing and isLoadingMore are set just before loadData. listCallback reads them to
     * choose between replacing and appending, and onFinish clears both.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    /**
     * Zero-based page of the last load-more request. It is raised before each load-more and
     * lowered again when that page comes back short, empty or failed.
     */
    public int pageIndex = 0;

    private XhnhModel model = new XhnhModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found_my_subscription);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.found_my_subscription_main_layout));
        initViews();
    }

    private void initViews() {
        initCommonTitleBar("未订阅", this);

        refreshLayout = findViewById(R.id.found_my_smartLayout);
        recyclerView = findViewById(R.id.found_my_recyclerview);
        setupList();
        recyclerView.setAdapter(adapter);
        // autoRefresh fires the OnRefreshListener set in setupList, which makes the first load.
        // The adapter must already be attached by then, or the callback's setNewData would have no
        // list to drive.
        refreshLayout.autoRefresh();
    }

    private void setupList() {
        // Bottom loading is left to the adapter's load-more listener, so the refresh layout
        // handles only pull-down.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefreshing = true;
                loadData();
            }
        });

        adapter = new FoundNoSubRvAdapter(Glide.with(this), R.layout.fragment_found_zmt_adapter_item, noFollowList);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with page 0 on screen, reaching the bottom requests page 1. If that
                // page is empty, handleList lowers pageIndex back to 0.
                pageIndex++;
                isLoadingMore = true;
                loadData();
            }
        }, recyclerView);
        adapter.openLoadAnimation(1);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the subscribe button acts, and only when the list has entries. Every child
                // click still reaches setEnableDelay below.
                if (view.getId() == R.id.fragment_found_zmt_adapter_item_dy
                        && noFollowList != null && noFollowList.size() > 0) {
                    if (SharedPreferencesTools.isLogin(FoundNoSubscriptionActivity.this)) {
                        XhnhNoFollowBean.DataBean.XhnhNoFollow item = noFollowList.get(position);
                        // Entries with state 1 are sent action 0, which cancels the subscription;
                        // all others are sent 1. SubscribeCallBack.onFinish dismisses the dialog
                        // opened here.
                        int action = 1;
                        if (item.getState() == 1) {
                            action = 0;
                            progressDialog = ProgressDialog.show(FoundNoSubscriptionActivity.this, "", "取消订阅中，请稍候...");
                        } else {
                            progressDialog = ProgressDialog.show(FoundNoSubscriptionActivity.this, "", "订阅中，请稍候...");
                        }
                        model.setWeixinStore(item.getID(), String.valueOf(action), new SubscribeCallBack(view, position, action));
                    } else {
                        Intent intent = new Intent(FoundNoSubscriptionActivity.this, LoginActivity.class);
                        intent.putExtra("isCallBack", true);
                        // Request code 1001 is matched in onActivityResult.
                        startActivityForResult(intent, 1001);
                    }
                }
                CommonTools.setEnableDelay(view);
                return false;
            }
        });

        // Tapping anywhere on a row opens FoundMyActivity with that entry's ID.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (noFollowList != null && noFollowList.size() > 0) {
                    XhnhNoFollowBean.DataBean.XhnhNoFollow item = noFollowList.get(position);
                    Intent intent = new Intent(FoundNoSubscriptionActivity.this, FoundMyActivity.class);
                    intent.putExtra("id", item.getID());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The field is cleared after dismissing, so a second call finds nothing to dismiss. Both
     * listCallback and SubscribeCallBack call this.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_left) {
            finish();
        } else if (id == R.id.common_right) {
            // the right title button has no action here
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (noFollowList != null && noFollowList.size() > 0) {
            // The entry is looked up by the row id argument cast to int, not by position.
            XhnhNoFollowBean.DataBean.XhnhNoFollow item = noFollowList.get((int) id);
            Intent intent = new Intent(FoundNoSubscriptionActivity.this, FoundMyActivity.class);
            intent.putExtra("id", item.getID());
            startActivity(intent);
        }
    }

    /**
     * Both refresh and load-more requests use this callback; the flags tell them apart.
     */
    BaseCallbackInterface<XhnhNoFollowBean> listCallback = new BaseCallbackInterface<XhnhNoFollowBean>() {
        @Override
        public void onSuccess(XhnhNoFollowBean result) {
            handleList(result);
        }

        public void handleList(XhnhNoFollowBean result) {
            List<XhnhNoFollowBean.DataBean.XhnhNoFollow> lists = result.getData().getValue();
            if (lists.size() > 0) {
                // A refresh replaces the contents and resets pageIndex to 0. It also re-enables
                // load-more, which an earlier short, empty or failed page may have turned off.
                if (isRefreshing) {
                    noFollowList.clear();
                    noFollowList.addAll(lists);
                    pageIndex = 0;
                    adapter.setNewData(noFollowList);
                    adapter.setEnableLoadMore(true);
                } else {
                    // A page of fewer than 10 entries is treated as the last. Example: 7 entries
                    // on page 2 are appended, pageIndex goes back to 1 and load-more is switched
                    // off.
                    adapter.addData(lists);
                    if (lists.size() < 10) {
                        pageIndex--;
                        MyToast.show(mContext, "没有更多了！");
                        adapter.setEnableLoadMore(false);
                    }
                }
            } else {
                // An empty load-more page undoes the increment. An empty refresh leaves the
                // current list in place and only turns load-more off.
                if (isLoadingMore) {
                    pageIndex--;
                    MyToast.show(mContext, "没有更多了！");
                }
                adapter.setEnableLoadMore(false);
            }
        }

        @Override
        public void onFailure(XhnhNoFollowBean result) {
            handleError(result);
        }

        public void handleError(XhnhNoFollowBean result) {
            // Only load-more raised pageIndex, so only load-more lowers it. Load-more stays off
            // until a refresh returns data.
            if (isLoadingMore) {
                pageIndex--;
            }
            MyToast.show(mContext, result.message);
            adapter.setEnableLoadMore(false);
        }

        @Override
        public void onFinish() {
            dismissProgress();
            isRefreshing = false;
            isLoadingMore = false;
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (adapter.isLoading()) {
                adapter.loadMoreComplete();
            }
        }
    };

    /**
     * A refresh always asks for page 0, whatever pageIndex holds; handleList then resets pageIndex
     * to match.
     */
    private void loadData() {
        if (isRefreshing) {
            model.fetchWeixinGzh(0, listCallback);
        } else {
            model.fetchWeixinGzh(pageIndex, listCallback);
        }
    }

    /**
     * Each instance captures the row view, list position and action from the click, so the reply
     * updates that same row.
     */
    private class SubscribeCallBack implements BaseCallbackInterface<BaseBean> {
        View itemView;
        int position;
        int action;

        public SubscribeCallBack(View itemView, int position, int action) {
            this.itemView = itemView;
            this.position = position;
            this.action = action;
        }

        @Override
        public void onSuccess(BaseBean result) {
            onSubscribeSuccess(result);
        }

        public void onSubscribeSuccess(BaseBean result) {
            int icon;
            // Action 0 was a cancel, so the entry goes to state 0 with the unfollow icon; action 1
            // sets state 1 with the follow icon. The icon is swapped on the captured view without
            // rebinding the row.
            if (action == 0) {
                icon = R.mipmap.icon_unfollow;
                noFollowList.get(position).setState(0);
                Monitor.instance().onEvent("xhnh_my_subscription_add");
            } else {
                icon = R.mipmap.icon_follow;
                noFollowList.get(position).setState(1);
                Monitor.instance().onEvent("xhnh_my_subscription_remove");
            }
            adapter.updateFollowIcon(itemView, icon);
            MyToast.show(mContext, result.message);
        }

        @Override
        public void onFailure(BaseBean result) {
            onSubscribeError(result);
        }

        public void onSubscribeError(BaseBean result) {
            MyToast.show(mContext, result.message);
        }

        @Override
        public void onFinish() {
            dismissProgress();
        }
    }

    /**
     * The loop stops at the first entry in state 1, so at most one event is posted, and none if no
     * entry is subscribed.
     */
    @Override
    public void finish() {
        super.finish();
        for (int i = 0; i < noFollowList.size(); i++) {
            if (noFollowList.get(i).getState() == 1) {
                RxBus.getDefault().post(new FoundDingyueChangeEvent());
                break;
            }
        }
        overridePendingTransition(R.anim.slide_old_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login from a subscribe tap, the list is reloaded from page 0.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            isRefreshing = true;
            refreshLayout.autoRefresh();
        }
    }
}
