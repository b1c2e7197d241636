/*
 * Shows one column's content in a hosted fragment, with a title bar, a back button and a subscribe
 * toggle. onCreate looks up the views and wires the clicks, then initColumn reads the "ParentName"
 * and "ParentID" extras. It places a new XiangYingFragment in content_view and loads the stored
 * subscription record for that id into dingyueItem. onClick flips that record's subscribed flag
 * and saves it through DingyueListModel.updateDingyue. Depending on the result, it reverts the
 * flag or restyles the button and posts a DingyueChangeEvent on RxBus.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.ui;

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
 * Navigation by this route path reaches this screen, so callers need to supply the ParentName and
 * ParentID extras read in initColumn.
 */
@Route(path = "/xhnnews/xiangying/cloumn")
public class XiangyingColumnActivity extends BaseSlideBackActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private TextView subscribeView;

    private XiangYingFragment fragment;
    public View columnView;
    private String parentId;
    private String parentName;
    private boolean subscribed;
    /**
     * Loaded once in initColumn and then changed in place by onClick, so its subscribed flag
     * drives the button's look after each save.
     */
    private Dingyue_list dingyueItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiangying_column);
        // Runs after setContentView because the root layout passed here is only found once the
        // content view exists.
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(XiangyingColumnActivity.this, true, false, findViewById(R.id.activity_xiangying_column_ll));
        titleView = (TextView) findViewById(R.id.activity_coulumn_title);
        subscribeView = (TextView) findViewById(R.id.activity_coulumn_subscribe);
        backButton = (ImageView) findViewById(R.id.btn_xy_left);
        backButton.setOnClickListener(this);
        subscribeView.setOnClickListener(this);
        // Called last because it writes to titleView and subscribeView, which must already be
        // looked up.
        initColumn();
    }

    private void initColumn() {
        parentName = getIntent().getStringExtra("ParentName");
        parentId = getIntent().getStringExtra("ParentID");
        fragment = new XiangYingFragment();
        // When the name extra is missing or empty, the title keeps its text from the layout.
        if (!StringUtils.isEmpty(parentName)) {
            titleView.setText(parentName);
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_view, fragment);
        fragmentTransaction.commit();
        // With no id, no record is loaded and the button keeps the visibility set in the layout.
        if (!StringUtils.isEmpty(parentId)) {
            // The id extra is parsed as a decimal int, so a non-numeric value makes parseInt throw
            // a NumberFormatException.
            dingyueItem = DingyueListModel.queryDingyueById(this, Integer.parseInt(parentId));
            if (dingyueItem != null) {
                subscribeView.setVisibility(View.VISIBLE);
                // A default channel reads as subscribed whatever its subscribed flag says; for
                // example, defult 1 with subscribed 0 still shows the subscribed style.
                if (dingyueItem.getDefult() == 1) {
                    subscribeView.setBackgroundResource(R.drawable.column_bg_off);
                    subscribeView.setText("已订阅");
                    subscribeView.setTextColor(getResources().getColor(R.color.subscribe_color));
                } else {
                    if (dingyueItem.getSubscribed() == 0) {
                        subscribeView.setBackgroundResource(R.drawable.column_bg_on);
                        subscribeView.setText("订阅");
                        subscribeView.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        subscribeView.setBackgroundResource(R.drawable.column_bg_off);
                        subscribeView.setText("已订阅");
                        subscribeView.setTextColor(getResources().getColor(R.color.subscribe_color));
                    }
                }
            } else {
                // With an id but no stored record, a message is shown and the screen closes.
                Toast.makeText(this, "频道信息有误", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_xy_left) {
            finish();
        } else if (id == R.id.activity_coulumn_subscribe) {
            // Default channels are never toggled, so the record stays unchanged and nothing is
            // saved.
            if (dingyueItem.getDefult() == 1) {
                MyToast.show(this,"该频道为默认频道,不能取消订阅");
            } else {
                // The flag is flipped before saving, so updateDingyue stores the new state.
                if (dingyueItem.getSubscribed() == 0) {
                    dingyueItem.setSubscribed(1);
                } else {
                    dingyueItem.setSubscribed(0);
                }
                // Results -1 (refused), 0 (failed) and 1 (saved) are handled; any other value
                // falls to default and does nothing more.
                int result = DingyueListModel.updateDingyue(this, dingyueItem);
                switch (result) {
                    case -1:
                        // too few subscribed channels would remain
                        MyToast.show(this,"至少保留五个订阅频道");
                        // Sets the flag back to subscribed, so the in-memory record matches the
                        // refused save.
                        dingyueItem.setSubscribed(1);
                        break;
                    case 0:
                        // saving failed: revert the toggle
                        if (dingyueItem.getSubscribed() == 0) {
                            dingyueItem.setSubscribed(1);
                        } else {
                            dingyueItem.setSubscribed(0);
                        }
                        MyToast.show(this,"操作失败");
                        break;
                    case 1:
                        // The button is restyled from the flag that was just saved, using the same
                        // styles initColumn uses.
                        if (dingyueItem.getSubscribed() == 0) {
                            subscribeView.setBackgroundResource(R.drawable.column_bg_on);
                            subscribeView.setText("订阅");
                            subscribeView.setTextColor(getResources().getColor(R.color.white));
                            MyDlgToast.showWithResId(this, R.mipmap.icon_unsubscription);
                        } else {
                            subscribeView.setBackgroundResource(R.drawable.column_bg_off);
                            subscribeView.setText("已订阅");
                            subscribeView.setTextColor(getResources().getColor(R.color.subscribe_color));
                            MyDlgToast.showWithResId(this, R.mipmap.icon_subscription);
                        }
                        // The class id is set only when subscribing, so an unsubscribe posts an
                        // event without one.
                        DingyueChangeEvent dingyueChangeEvent = new DingyueChangeEvent();
                        if (dingyueItem.getSubscribed() == 1) {
                            dingyueChangeEvent.setClassId(dingyueItem.getClassId());
                        }
                        // Posting on the default bus lets other parts of the app react to the
                        // changed subscription.
                        RxBus.getDefault().post(dingyueChangeEvent);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
