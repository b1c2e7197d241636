/*
 * Secondary screen for a channel. It reads the ParentName and ParentID extras, shows the name as
 * the title, embeds a XiangzhengFragment with "goTop" false, and drives a subscribe button from
 * the Dingyue_list record for that id. A tap flips the subscribed flag and saves it through
 * DingyueListModel.updateDingyue. Depending on the result it updates the button and posts a
 * DingyueChangeEvent on RxBus, or rolls the flag back. Default channels always show as subscribed
 * and cannot be toggled.
 */
package cn.com.elrotor.mobile.xhnnews.xiangzheng;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.DingyueChangeEvent;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.widget.MyDlgToast;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list;
import cn.com.elrotor.mobile.xhnnews.dingyue.model.DingyueListModel;
import cn.finalteam.toolsfinal.StringUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 相政频道二级界面
 */
@Route(path = "/xhnnews/xiangzheng/cloumn")
public class XiangzhengColumnActivity extends BaseSlideBackActivity implements View.OnClickListener {

    private XiangzhengFragment fragment;
    private TextView titleView;
    private TextView subscribeButton;
    private ImageView backButton;
    //二级界面的频道名
    private String parentName;

    //二级界面频道号
    private String parentId;

    //二级界面频道的订阅信息
    private Dingyue_list subscription;

    //是否订阅
    private boolean subscribed;

    public View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiangzheng_column);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.activity_xiangzheng_column_ll));
        titleView = (TextView) findViewById(R.id.activity_coulumn_title);
        subscribeButton = (TextView) findViewById(R.id.activity_coulumn_subscribe);
        backButton = (ImageView) findViewById(R.id.btn_xz_left);
        backButton.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        // initViews may call finish when the channel record is missing, so the click listeners are
        // attached first.
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        parentName = getIntent().getStringExtra("ParentName");
        parentId = getIntent().getStringExtra("ParentID");
        //实例化频道的栏目数据fragment
        fragment = new XiangzhengFragment();

        //传递显示回到顶部控件的参数false
        Bundle bundle = new Bundle();
        // The embedded fragment gets goTop=false in its arguments. This activity implements
        // View.OnClickListener, not a go-top interface.
        bundle.putBoolean("goTop",false);
        fragment.setArguments(bundle);
        // Without a name, the title keeps whatever text the layout gives it.
        if (!StringUtils.isEmpty(parentName)) {
            titleView.setText(parentName);
        }
        //替换视图
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_view, fragment);
        // The fragment replaces whatever is in content_view, and the commit is carried out
        // asynchronously.
        fragmentTransaction.commit();

        //对于订阅按钮进行绑定数据
        if (!StringUtils.isEmpty(parentId)) {
            //根据id在订阅列表中查找该订阅
            subscription = DingyueListModel.queryDingyueById(this, Integer.parseInt(parentId));

            // The lookup parses ParentID with Integer.parseInt, so a non-numeric id throws
            // NumberFormatException. A missing record shows a toast and closes the screen.
            if (subscription != null) {
                //设置按钮显示
                subscribeButton.setVisibility(View.VISIBLE);
                //该栏目为默认栏目时不能被取消
                if (subscription.getDefult() == 1) {
                    // A default channel shows the subscribed style whatever its subscribed flag
                    // holds.
                    subscribeButton.setBackgroundResource(R.drawable.column_bg_off);
                    subscribeButton.setText("已订阅");
                    subscribeButton.setTextColor(getResources().getColor(R.color.subscribe_color));
                } else {
                    // In the subscribed flag, 0 means not subscribed and any other value means
                    // subscribed.
                    if (subscription.getSubscribed() == 0) {//未订阅
                        subscribeButton.setBackgroundResource(R.drawable.column_bg_on);
                        subscribeButton.setText("订阅");
                        subscribeButton.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        subscribeButton.setBackgroundResource(R.drawable.column_bg_off);
                        subscribeButton.setText("已订阅");
                        subscribeButton.setTextColor(getResources().getColor(R.color.subscribe_color));
                    }
                }
            } else {//订阅信息获取错误
                Toast.makeText(this, "频道信息有误", Toast.LENGTH_SHORT).show();
                // With an empty ParentID this branch is never reached: subscription stays null and
                // the button keeps its layout state.
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_xz_left) {//后退按钮
            finish();
        } else if (viewId == R.id.activity_coulumn_subscribe) {//订阅按钮
            // Default channels return here before the flag is touched, so they stay subscribed.
            if (subscription.getDefult() == 1) {//如果是默认频道
                MyToast.show(this, "该频道为默认频道,不能取消订阅");
                return;
            }

            //有该栏目的订阅信息
            if (subscription.getSubscribed() == 0) {
                // The flag is flipped before saving so that updateDingyue writes the new state.
                // The result below decides whether it stays.
                subscription.setSubscribed(1);
            } else {
                subscription.setSubscribed(0);
            }
            int result = DingyueListModel.updateDingyue(this, subscription);
            // 1 means saved: the button is restyled to the new state and an event is posted. 0
            // means failed: the flag is flipped back. -1 means the limit of at least five
            // subscriptions was hit: the flag is forced back to 1. For example, unsubscribing
            // flips 1 to 0, gets -1, and returns to 1 with the button unchanged.
            switch (result) {
                case 1:
                    if (subscription.getSubscribed() == 0) {
                        subscribeButton.setBackgroundResource(R.drawable.column_bg_on);
                        subscribeButton.setText("订阅");
                        subscribeButton.setTextColor(getResources().getColor(R.color.white));
                        MyDlgToast.showWithResId(this, R.mipmap.icon_unsubscription);
                    } else {
                        subscribeButton.setBackgroundResource(R.drawable.column_bg_off);
                        subscribeButton.setText("已订阅");
                        subscribeButton.setTextColor(getResources().getColor(R.color.subscribe_color));
                        MyDlgToast.showWithResId(this, R.mipmap.icon_subscription);
                    }
                    //发送订阅变更事件
                    DingyueChangeEvent event = new DingyueChangeEvent();
                    // The class ID is set only after subscribing; an unsubscribe posts an event
                    // without a class ID.
                    if (subscription.getSubscribed() == 1) {//最后状态是订阅
                        event.setClassId(subscription.getClassId());
                    }
                    RxBus.getDefault().post(event);
                    break;
                case 0:
                    if (subscription.getSubscribed() == 0) {
                        subscription.setSubscribed(1);
                    } else {
                        subscription.setSubscribed(0);
                    }
                    MyToast.show(this, "操作失败");
                    break;
                case -1:
                    MyToast.show(this, "至少保留五个订阅频道");
                    subscription.setSubscribed(1);
                    break;
            }
        }
    }
}
