/*
 * Shows the user's followed self-media accounts in a pull-to-refresh list with paged loading, lets
 * each row be followed or unfollowed in place, and opens an account's page on row tap. Refresh and
 * load-more both go through loadData into the shared list callback. That callback reads the
 * isRefreshing and isLoadingMore flags, set just before the request, to decide whether to replace
 * or append rows and whether to roll back page; onFinish clears both. Follow toggles require login
 * and run through SubscribeCallBack, which remembers the clicked row. On finish an event is posted
 * if any account ends up unfollowed.
 */
package cn.com.elrotor.mobile.xhnnews.xhnh;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.XhnhFollowBean;
import cn.com.elrotor.mobile.xhnnews.xhnh.model.XhnhModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FoundMySubscriptionActivity extends BaseSlideBackActivity implements View.OnClickListener {
    private FoundMySubRvAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list handed to the adapter; positions reported by the click listeners index into it.
     */
    private List<XhnhFollowBean.DataBean.XhnhFollow> subscriptions = new ArrayList<>();
    /**
     * Page of the last load-more request; a refresh always asks for page 0 and resets this to 0
     * when rows arrive.
     */
    public int page = 0;
    private int startPage = XhnAPI.startPage;
    /**
     * Both flags are set to true just before a request and are cleared in the list callback's
     * onFinish.
     */
    private boolean isLoadingMore = false;
    private boolean isRefreshing = false;
    private XhnhModel model = new XhnhModel();
    /**
     * Shown while a follow toggle is pending; dismissProgressDialog closes it and nulls the field.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found_my_subscription);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false,
                findViewById(R.id.found_my_subscription_main_layout));
        initView();
    }

    private void initView() {
        initCommonTitleBar("推荐更多", this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.found_my_smartLayout);
        recyclerView = (RecyclerView) findViewById(R.id.found_my_recyclerview);
        // initListeners creates the adapter, so it must run before setAdapter or a null adapter
        // would be set.
        this.initListeners();
        recyclerView.setAdapter(adapter);
        // autoRefresh fires the OnRefreshListener below, so the first load takes the refresh path
        // with page 0.
        refreshLayout.autoRefresh();//首次进入自动刷新
    }

    private void initListeners() {
        // Paging is driven by the adapter's own load-more listener, not by the refresh layout.
        refreshLayout.setEnableLoadMore(false); //禁用上拉自动加载更多
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefreshing = true;
                loadData();
            }
        });

        adapter = new FoundMySubRvAdapter(R.layout.fragment_found_zmt_adapter_item, subscriptions);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Page advances before the request; the callback steps it back on an empty, short
                // or failed reply, e.g. page 2 becomes 3, and an empty reply returns it to 2.
                page++;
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
                if (view.getId() == R.id.fragment_found_zmt_adapter_item_dy) {
                    if (subscriptions != null && subscriptions.size() > 0) {
                        // Without login the login screen opens for request 1001, and
                        // onActivityResult reloads the list when it returns OK.
                        if (SharedPreferencesTools.isLogin(FoundMySubscriptionActivity.this)) {
                            XhnhFollowBean.DataBean.XhnhFollow follow = subscriptions.get(position);
                            // The requested state is the opposite of the current one;
                            // SubscribeCallBack keeps it with the position because the reply
                            // arrives later.
                            int targetState = 0;//要设定到的目标state
                            if (follow.getState() == 1) {
                                targetState = 0;
                                progressDialog = ProgressDialog.show(FoundMySubscriptionActivity.this, "", "取消订阅中，请稍候...");
                            } else {
                                targetState = 1;
                                progressDialog = ProgressDialog.show(FoundMySubscriptionActivity.this, "", "订阅中，请稍候...");
                            }
                            model.setWeixinStore(follow.getID(), String.valueOf(targetState),
                                    new SubscribeCallBack(view, position, targetState));
                        } else {
                            Intent login_device_intent = new Intent(FoundMySubscriptionActivity.this, LoginActivity.class);
                            login_device_intent.putExtra("isCallBack", true);
                            startActivityForResult(login_device_intent, 1001);
                        }
                    }
                }
                CommonTools.setEnableDelay(view);
                return false;
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the tapped account's page, passing its ID under the key "id".
                if (subscriptions != null && subscriptions.size() > 0) {
                    XhnhFollowBean.DataBean.XhnhFollow follow = subscriptions.get(position);
                    Intent intent = new Intent(FoundMySubscriptionActivity.this, FoundMyActivity.class);
                    intent.putExtra("id", follow.getID());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Callback for one follow toggle, holding the clicked icon view, row position and requested
     * state so the reply updates only that row.
     */
    private class SubscribeCallBack implements BaseCallbackInterface {
        View view;
        int position;
        int targetState;

        @Override
        public void onFailure(Object t) {
            handleFailure((BaseBean) t);
        }

        @Override
        public void onSuccess(Object t) {
            handleSuccess((BaseBean) t);
        }

        public SubscribeCallBack(View view, int position, int targetState) {
            this.view = view;
            this.position = position;
            this.targetState = targetState;
        }

        /**
         * Stores the requested state on the row, so a later rebind and the check in finish see it,
         * swaps the icon through updateFollowIcon and toasts the server message.
         */
        public void handleSuccess(BaseBean t) {
            int resId = R.mipmap.icon_unfollow;
            if (targetState == 0) {
                resId = R.mipmap.icon_unfollow;
                subscriptions.get(position).setState(0);
                Monitor.instance().onEvent("xhnh_my_subscription_add");
            } else {
                resId = R.mipmap.icon_follow;
                subscriptions.get(position).setState(1);
                Monitor.instance().onEvent("xhnh_my_subscription_remove");
            }
            adapter.updateFollowIcon(view, resId);
            MyToast.show(mContext, t.message);
        }

        public void handleFailure(BaseBean t) {
            MyToast.show(mContext, t.message);
        }

        @Override
        public void onFinish() {
            // Dismisses the progress dialog on success and failure alike.
            dismissProgressDialog();
        }
    }

    /**
     * Callback shared by refresh and load-more requests for the followed list.
     */
    BaseCallbackInterface<XhnhFollowBean> callback = new BaseCallbackInterface<XhnhFollowBean>() {
        @Override
        public void onFailure(XhnhFollowBean t) {
            handleLoadFailure(t);
        }

        @Override
        public void onSuccess(XhnhFollowBean t) {
            handleSubscriptionList(t);
        }

        public void handleSubscriptionList(XhnhFollowBean t) {
            List<XhnhFollowBean.DataBean.XhnhFollow> data = t.getData().getValue();
            if (data.size() > 0) {
                // Refresh with rows replaces the list, resets page to 0 and re-enables load-more,
                // which an earlier short or empty page may have turned off.
                if (isRefreshing) {
                    subscriptions.clear();
                    subscriptions.addAll(data);
                    page = 0;
                    adapter.setNewData(subscriptions);
                    adapter.setEnableLoadMore(true);
                } else {
                    adapter.addData(data);
                    //返回不足10条时说明已没有更多数据
                    if (data.size() < 10 && data.size() < 10) {
                        // A load-more reply under 10 rows is taken as the last page: rows are
                        // still appended, page steps back and load-more is turned off.
                        page--;
                        adapter.setEnableLoadMore(false);
                        MyToast.show(mContext, "没有更多了！");
                    }
                }
            } else {
                // Empty reply: only a load-more step rolls page back, and in either case load-more
                // stays off until a refresh returns rows.
                if (isLoadingMore) {
                    page--;//如果上拉加载更多没数据了就不在继续增加page了
                    MyToast.show(mContext, "没有更多了！");
                }
                adapter.setEnableLoadMore(false);
            }

        }

        public void handleLoadFailure(XhnhFollowBean t) {
            // Failure rolls back a load-more page the same way as an empty reply and turns
            // load-more off.
            if (isLoadingMore) {
                page--;
            }
            adapter.setEnableLoadMore(false);
            MyToast.show(mContext, t.message);

        }

        @Override
        public void onFinish() {
            // Runs after success or failure, clearing both flags so the next request is classed
            // afresh and stopping whichever spinner is active.
            dismissProgressDialog();
            isLoadingMore = false;
            isRefreshing = false;
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (adapter.isLoading()) {
                adapter.loadMoreComplete();
            }
        }
    };

    private void dismissProgressDialog() {
        // Nulling the field after dismissing makes a later call do nothing when no dialog is
        // showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        // The title bar's back button logs an event and closes the screen.
        if (view.getId() == R.id.common_left) {
            Monitor.instance().onEvent("xhnh_detail_subscription_back");
            finish();
        } else if (view.getId() == R.id.common_right) {
        }
    }

    private void loadData() {
        // A refresh requests page 0 without touching page; the callback resets page once rows
        // arrive.
        if (isRefreshing) {
            model.fetchWeixinMy(0, callback);
        } else {
            model.fetchWeixinMy(page, callback);
        }
    }

    @Override
    public void finish() {
        super.finish();
        //查看当前所有关注的自媒体，如果有一个没有被选中的，就说明取消了，则需要刷新订阅号，如果全部都被选中了，则无需刷新。
        for (int i = 0; i < subscriptions.size(); i++) {
            //如果有未被选中的，则刷新下关注的自媒体
            if (subscriptions.get(i).getState() == 0) {
                // If any account has state 0 when the screen closes, one change event is posted;
                // the break keeps it to a single event.
                RxBus.getDefault().post(new FoundDingyueChangeEvent());
                break;
            }
        }
        // Applies the slide-out transition for this close.
        overridePendingTransition(R.anim.slide_old_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 登录返回
            case 1001:
                // After a successful login the list is reloaded through the refresh path.
                if (resultCode == RESULT_OK) {
                    isRefreshing = true;
                    refreshLayout.autoRefresh();
                }
                break;
        }
    }
}
