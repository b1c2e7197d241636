/*
 * Screen for one self-media account whose id arrives as the "id" intent extra. A header shows the
 * account's title, editor, follower count and a subscribe button, and below it is a paged list of
 * articles. Pull-to-refresh and the adapter's load-more both call requestData, which fetches
 * through XhnhModel into detailCallback. That callback binds the header and replaces or appends
 * the list, depending on the shared isRefreshing flag and pageIndex. Subscribing requires login
 * (request 1001, which triggers a reload on success), flips isstore locally, and finish() posts
 * FoundDingyueChangeEvent only if the net subscription state changed.
 */
package cn.com.elrotor.mobile.xhnnews.xhnh;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.elrotor.loginutil.activity.LoginActivity;
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.FoundDingyueChangeEvent;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.CircularAnim;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.web.WebPageActivity;
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.XhnhDetailBean;
import cn.com.elrotor.mobile.xhnnews.xhnh.model.XhnhModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FoundMyActivity extends BaseSlideBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private FoundMyRvAdapter adapter;//自媒体适配器
    private LinearLayout backLayout, shareLayout;//返回键布局,分享
    private RecyclerView recyclerView;
    private View headerView = null;

    private ImageView headImage;//自媒体头像
    private TextView nameText;//自媒体标题
    private TextView editorText;//主编
    private TextView hitsText;//关注
    /**
     * Last bound header bean; it stays null until the first successful load, and subscribe clicks
     * are ignored until then.
     */
    private XhnhDetailBean detail;

    private TextView contentText;//简介
    private TextView subscribeText;//订阅
    private LinearLayout headBlock;//头部背景layout
    private LinearLayout headLayout;//头部布局
    private SmartRefreshLayout refreshLayout;

    /**
     * Incremented before each load-more request, decremented again when that page is empty or
     * fails, and reset to 0 by a refresh that returns data.
     */
    private int pageIndex = 0;//当前页
    private int pageSize = XhnAPI.pageSize;//页大小

    private boolean isLoadingMore = false;//标记是否在加载更多
    /**
     * Decides whether a result replaces the list from page 0 or is appended; it is set before the
     * request and cleared in onFinish.
     */
    private boolean isRefreshing = false;//标记是否在刷新

    private String subjectId = "";//订阅号接口入参id

    /**
     * Flips on every successful subscribe toggle, so subscribing then unsubscribing brings it back
     * to false and no event is sent.
     */
    private boolean isSubscribeChanged = false;//是否订阅状态改变

    private XhnhModel model = new XhnhModel();//model类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found_my);
        initData();
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.found_my_main_layout));
    }

    private void initData() {
        subjectId = getIntent().getStringExtra("id");
        refreshLayout = findViewById(R.id.found_my_smartLayout);
        recyclerView = findViewById(R.id.found_my_recyclerview);
        // The adapter is created here, so this must run before addHeaderView and setAdapter below.
        initList();
        headerView = createHeaderView();
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        // Triggers the OnRefreshListener, which makes the first request with isRefreshing set.
        refreshLayout.autoRefresh();
    }

    private void initList() {
        // The refresh layout's own load-more is off; paging is driven by the adapter's load-more
        // listener instead.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefreshing = true;
                requestData();
            }
        });
        adapter = new FoundMyRvAdapter(R.layout.item_found_read_layout, new ArrayList<XhnhDetailBean.DataBean.XhnhDetail>());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before requesting; detailCallback rolls it back if nothing
                // comes.
                pageIndex++;
                isLoadingMore = true;
                requestData();
            }
        }, recyclerView);
        adapter.openLoadAnimation(1);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                final Intent intent = new Intent(FoundMyActivity.this, WebPageActivity.class);
                XhnhDetailBean.DataBean.XhnhDetail detail = (XhnhDetailBean.DataBean.XhnhDetail) adapter.getData().get(position);
                intent.putExtra("url", detail.getUrl());
                intent.putExtra("title", detail.getTitle());
                intent.putExtra("id", detail.getID());
                intent.putExtra("img", detail.getPicurl());
                intent.putExtra("content", detail.getAbscontent());
                // The article extras are filled first; WebPageActivity starts only when the
                // circular reveal ends, and overridePendingTransition(0, 0) drops the default
                // transition on top of it.
                CircularAnim.fullActivity(FoundMyActivity.this, view)
                        .duration(400)
                        .colorOrImageRes(R.color.white)
                        .go(new CircularAnim.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd() {
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                            }
                        });
            }
        });
    }

    /**
     * 动态加载头部布局
     */
    private View createHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_found_my_head, null);
        // The header is forced to the full screen width because it is inflated with no parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Tools.get_screenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT);
        if (view != null) {
            backLayout = view.findViewById(R.id.activity_found_my_back_ll);
            shareLayout = view.findViewById(R.id.activity_found_my_share_ll);
            backLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);

            headLayout = view.findViewById(R.id.activity_found_my_head_layout);
            headLayout.setLayoutParams(params);

            headBlock = view.findViewById(R.id.head_ll);
            headImage = view.findViewById(R.id.activity_found_my_head_iv);
            nameText = view.findViewById(R.id.activity_found_my_head_name);
            contentText = view.findViewById(R.id.activity_found_my_head_content);
            editorText = view.findViewById(R.id.activity_found_my_head_zb);
            hitsText = view.findViewById(R.id.activity_found_my_head_hits);
            subscribeText = view.findViewById(R.id.activity_found_my_head_dy);
            subscribeText.setOnClickListener(this);
            return view;
        } else {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.activity_found_my_back_ll) {
            finish();
        } else if (viewId == R.id.activity_found_my_head_dy) {//订阅按钮
            // Sends "1" when the account is not stored (isstore 0), otherwise "0", so each tap
            // toggles the subscription.
            if (SharedPreferencesTools.isLogin(this)) {
                if (detail != null)
                    model.setWeixinStore(detail.getAbsid(), detail.getIsstore() == 0 ? "1" : "0", subscribeCallback);
            } else {
                //未登录，启动登录
                Intent intent1 = new Intent(this, LoginActivity.class);
                intent1.putExtra("isCallBack", true);
                // The request code 1001 is matched in onActivityResult to reload after login.
                startActivityForResult(intent1, 1001);
            }
        }
    }

    private void bindDetail(XhnhDetailBean detailBean) {
        // Rebinds only for a non-null bean that differs from the current one by its equals, so a
        // page that repeats the same header leaves the views untouched.
        if (detailBean != null && !detailBean.equals(detail)) {
            detail = detailBean;
            nameText.setText(detail.getTitle());
            editorText.setText("主编：" + detail.getEditor());
            hitsText.setText(detail.getCnt() + "关注");
            contentText.setText(detail.getContent() + detail.getAdd());

            CommonTools.loadImage(getApplication().getApplicationContext(), detail.getPicurl(), headImage, R.mipmap.icon_zmt_defult, R.mipmap.icon_zmt_defult);
            updateSubscribeButton();
        }
    }

    private void updateSubscribeButton() {
        if (detail != null) {
            if (detail.getIsstore() == 1) {
                subscribeText.setText("已订阅");
                subscribeText.setBackgroundResource(R.drawable.zmt_dingyue_bg_no);
            } else {
                subscribeText.setText("订阅");
                subscribeText.setBackgroundResource(R.drawable.zmt_dingyue_bg);
            }
        }
    }

    /**
     * 网络请求，加载数据
     */
    private void requestData() {
        // A refresh always asks for page 0; load-more asks for the current pageIndex.
        if (isRefreshing) {
            //下拉刷新
            model.fetchWeixinMedia(subjectId, 0, detailCallback);
        } else {
            model.fetchWeixinMedia(subjectId, pageIndex, detailCallback);
        }
    }

    /**
     * 关闭页面时，若订阅状态有改变则发送通知事件
     */
    @Override
    public void finish() {
        super.finish();
        // Checked on every exit path through finish(), including the back button in the header.
        if (isSubscribeChanged) {
            RxBus.getDefault().post(new FoundDingyueChangeEvent());
        }
    }

    /**
     * 当登录成功之后。接收回调事件。刷新页面。否则不刷新页面。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                // Reloads after a successful login so the subscribe button reflects the logged-in
                // user's isstore value.
                isRefreshing = true;
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    BaseCallbackInterface<XhnhDetailBean> detailCallback = new BaseCallbackInterface<XhnhDetailBean>() {

        @Override
        public void onSuccess(XhnhDetailBean data) {
            bindDetail(data);
            List<XhnhDetailBean.DataBean.XhnhDetail> list = data.getData().getValue();
            if (list.size() > 0) {
                if (isRefreshing) {
                    // A non-empty refresh resets paging, so the next load-more requests page 1.
                    pageIndex = 0;//刷新时修改页码为0
                    adapter.setNewData(list);//adapter刷新数据
                } else {
                    //加载更多
                    adapter.addData(list);
                }
                // Fewer than 10 items marks the last page: for example, 7 items stops load-more,
                // and the toast appears only when the list holds 10 or more, so a short first page
                // shows no message.
                if (list.size() < 10) {
                    adapter.setEnableLoadMore(false);//设置为没有更多数据
                    if (adapter.getData().size() >= 10) {
                        MyToast.show(mContext, "没有更多了！");
                    }
                }
            } else {
                //0条数据
                if (isRefreshing) {
                    MyToast.show(mContext, "没有数据！");
                } else {
                    // The empty page is rolled back, so pageIndex points at the last page that
                    // actually returned data.
                    pageIndex--;
                    if (adapter.getData().size() >= 10) {
                        MyToast.show(mContext, "没有更多了！");
                    }
                }
                adapter.setEnableLoadMore(false);//设置为没有更多数据
            }
        }

        @Override
        public void onFailure(XhnhDetailBean errorBean) {
            // A failed refresh leaves pageIndex unchanged; a failed load-more undoes the increment
            // made before the request.
            if (!isRefreshing) {
                pageIndex--;
            }
            adapter.loadMoreFail();//事件----加载更多失败
            MyToast.show(mContext, errorBean.message);
        }

        @Override
        public void onFinish() {
            // Clears both request flags and stops whichever indicator is still running, the
            // pull-to-refresh header or the adapter's load-more footer.
            isLoadingMore = false;
            isRefreshing = false;
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (adapter.isLoading()) {
                adapter.loadMoreComplete();//刷新完成
            }
        }
    };

    /**
     * 订阅回调
     */
    private BaseCallbackInterface<BaseBean> subscribeCallback = new BaseCallbackInterface<BaseBean>() {

        @Override
        public void onFinish() {

        }

        @Override
        public void onSuccess(BaseBean data) {
            // The stored state is flipped locally and logged as an add or remove event, rather
            // than refetched from the server.
            if (detail.getIsstore() == 0) {
                detail.setIsstore(1);
                Monitor.instance().onEvent("xhnh_detail_subscription_add");
            } else {
                detail.setIsstore(0);
                Monitor.instance().onEvent("xhnh_detail_subscription_remove");
            }
            isSubscribeChanged = !isSubscribeChanged;
            updateSubscribeButton();
            MyToast.show(mContext, data.message);
        }

        @Override
        public void onFailure(BaseBean errorBean) {
            //请求失败，订阅失败
            MyToast.show(mContext, errorBean.message);
        }
    };
}
