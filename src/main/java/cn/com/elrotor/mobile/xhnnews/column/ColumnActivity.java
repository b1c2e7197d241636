/*
 * Opens one channel page from the ParentID, ParentName and lbo intent extras, showing the title, a
 * subscribe toggle and the channel's content in R.id.content_fl. onCreate binds the views and
 * their click handlers before loadChannelInfo runs, because that method writes to the title and
 * button. loadChannelInfo looks the channel up in the local subscription table and calls
 * loadFragment, which picks the content fragment. onClick flips the stored subscription flag and
 * saves it through DingyueListModel; on success it restyles the button, logs an analytics event
 * and posts a DingyueChangeEvent on RxBus.
 */
package cn.com.elrotor.mobile.xhnnews.column;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.DingyueChangeEvent;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.base.widget.MyDlgToast;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list;
import cn.com.elrotor.mobile.xhnnews.dingyue.model.DingyueListModel;
import cn.com.elrotor.mobile.xhnnews.guiyang.GuiYangHeadLineFragment;
import cn.com.elrotor.mobile.xhnnews.newslist.NewsListFragment;
import cn.com.elrotor.mobile.xhnnews.xhnh.XHNHFragment;
import cn.com.elrotor.mobile.xhnnews.xiangwen.XiangWenMainFragment;
import cn.com.elrotor.mobile.xhnnews.xiangying.ui.XiangYingFragment;
import cn.com.elrotor.mobile.xhnnews.xiangzheng.XiangzhengFragment;
import cn.finalteam.toolsfinal.StringUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/xhnnews/cloumn/first")

public class ColumnActivity extends BaseSlideBackActivity implements View.OnClickListener {
    private String parentId;
    private String parentName;
    /**
     * Starts as the intent extra and is replaced by the table's value when the channel is found
     * there, so the stored address wins.
     */
    private String lbo;
    private TextView titleView;
    private TextView subscribeButton;
    /**
     * Row for this channel in the local subscription table, or null when the channel is not
     * stored; onClick reads and changes it in place.
     */
    private Dingyue_list dingyueList;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false,
                findViewById(R.id.activity_column_main));
        titleView = (TextView) findViewById(R.id.activity_coulumn_title);
        subscribeButton = (TextView) findViewById(R.id.activity_coulumn_subscribe);
        backButton = (ImageView) findViewById(R.id.activity_column_back);
        backButton.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        loadChannelInfo();
    }


    private void loadChannelInfo() {
        parentId = getIntent().getStringExtra("ParentID");
        parentName = getIntent().getStringExtra("ParentName");
        lbo = getIntent().getStringExtra("lbo");
        if (!StringUtils.isEmpty(parentName)) {
            titleView.setText(parentName);
        }
        // A missing or non-numeric ParentID ends the activity with a toast, so loadFragment never
        // runs and can rely on parentId being non-null. For example "2638" passes and is queried
        // as 2638, while "abc" closes the page.
        if (!StringUtils.isEmpty(parentId) && Tools.isNumber(parentId)) {
            // 如果频道在表里面的话则获取lbo地址
            dingyueList = DingyueListModel.queryDingyueByClassId(mContext, Integer.parseInt(parentId));
            // Without a table row, the button's visibility is left as the layout sets it and no
            // styling is applied.
            if (dingyueList != null) {
                lbo = dingyueList.getLbo();
                // The button is made visible only for channels found in the table. Its style is
                // chosen from defult first and flag second, so defult 1 with flag 0 still shows
                // 已订阅.
                subscribeButton.setVisibility(View.VISIBLE);
                // 已经出现在表里第一优先 是否是默认订阅
                if (dingyueList.getDefult() == 1) {
                    subscribeButton.setBackgroundResource(R.drawable.column_bg_off);
                    subscribeButton.setText("已订阅");
                    subscribeButton.setTextColor(getResources().getColor(R.color.subscribe_color));
                } else {
                    // 是否是取消订阅
                    if (dingyueList.getFlag() == 0) {
                        subscribeButton.setBackgroundResource(R.drawable.column_bg_on);
                        subscribeButton.setText("订阅");
                        subscribeButton.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        subscribeButton.setBackgroundResource(R.drawable.column_bg_off);
                        subscribeButton.setText("已订阅");
                        subscribeButton.setTextColor(getResources().getColor(R.color.subscribe_color));
                    }
                }
            }
            loadFragment();
        } else {
            Toast.makeText(mContext, "频道信息有误", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 设置fragment
     **/
    private void loadFragment() {
        Fragment fragment;
        Bundle fragmentData = new Bundle();
        // Each special case needs both the class id and the app_type string resource to match, and
        // 3596 also needs appid 7; with any other app_type the same id falls through to the plain
        // news list.
        if (parentId.equals("2638") && getString(R.string.app_type).equals("0")) {
            //2638 象问的classid
            fragment = new XiangWenMainFragment();
        } else if (parentId.equals("2736") && getString(R.string.app_type).equals("0")) {
            //2736 象应的classid
            fragment = new XiangYingFragment();
        } else if (parentId.equals("2637") && getString(R.string.app_type).equals("0")) {
            //2637 象征的classid
            fragment = new XiangzhengFragment();
        } else if (parentId.equals("3") && getString(R.string.app_type).equals("0")) {
            //3 象湖南的classid
            fragment = new XHNHFragment();
        } else if (parentId.equals("3596") && getString(R.string.app_type).equals("1") && getString(R.string.appid).equals("7")) {
            //3596 贵阳头条
            fragment = new GuiYangHeadLineFragment();
            // Only this fragment receives a url argument, in addition to the shared arguments set
            // below.
            fragmentData.putString("url", "https://cloud.example/api/special/index?appid=7");
        } else {
            // The plain news list gets its title, id and lbo through its factory method and is
            // committed here; the early return skips the shared argument bundle below.
            fragment = NewsListFragment.newColumnInstance(parentName, parentId, lbo);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_fl, fragment);
            ft.commit();
            return;
        }
        // Shared arguments for every special fragment: the channel's id, name and lbo, with search
        // and go-to-top turned off and a marker that the fragment sits inside this activity.
        fragmentData.putString("classId", parentId);
        fragmentData.putString("title", parentName);
        fragmentData.putString("lbo", lbo);
        fragmentData.putBoolean("show_search", false);
        fragmentData.putBoolean("goTop", false);
        fragmentData.putBoolean("isColumnActivity", true);
        fragment.setArguments(fragmentData);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_fl, fragment);
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_column_back) {
            finish();
        } else if (id == R.id.activity_coulumn_subscribe) {
            //默认频道不能取消订阅
            if (dingyueList.getDefult() == 1) {
                MyToast.show(mContext, "该频道为默认频道,不能取消订阅");
                return;
            }
            //把dingyueList中的flag改成相反的状态（订阅变未订阅 | 未订阅变订阅）
            if (dingyueList.getFlag() == 0) {
                // The flag is flipped before saving so that updateDingyue receives the new state;
                // each failure branch below resets it so the row stays in step with the unchanged
                // button.
                dingyueList.setFlag(1);
            } else {
                dingyueList.setFlag(0);
            }

            // flag 0:未订阅 1:已订阅
            // 返回值 -1:至少保留五个频道 0:操作失败 1:成功
            switch (DingyueListModel.updateDingyue(mContext, dingyueList)) {
                case -1:
                    MyToast.show(mContext, "至少保留五个订阅频道");
                    // Sets the flag to 1, the subscribed value, rather than flipping it back.
                    dingyueList.setFlag(1);
                    break;
                case 0:
                    // Flips the flag back, so a failed save from 0 to 1 returns the row to 0,
                    // matching the untouched button.
                    if (dingyueList.getFlag() == 0) {
                        dingyueList.setFlag(1);
                    } else {
                        dingyueList.setFlag(0);
                    }
                    MyToast.show(mContext, "操作失败");
                    break;
                case 1:
                    //重新判断下订阅状态显示给用户相关显示
                    if (dingyueList.getFlag() == 0) {
                        subscribeButton.setBackgroundResource(R.drawable.column_bg_on);
                        subscribeButton.setText("订阅");
                        subscribeButton.setTextColor(getResources().getColor(R.color.white));
                        MyDlgToast.showWithResId(mContext, R.mipmap.icon_unsubscription);

                        // Analytics events carry the channel's title and id; only the event name
                        // tells subscribe from unsubscribe.
                        Map<String, String> map = new HashMap<>();
                        map.put("channel_title", parentName);
                        map.put("channel_id", parentId);
                        Monitor.instance().onEvent("news_channel_cancelsubscription", map);
                    } else {
                        subscribeButton.setBackgroundResource(R.drawable.column_bg_off);
                        subscribeButton.setText("已订阅");
                        subscribeButton.setTextColor(getResources().getColor(R.color.subscribe_color));
                        MyDlgToast.showWithResId(mContext, R.mipmap.icon_subscription);

                        Map<String, String> map = new HashMap<>();
                        map.put("channel_title", parentName);
                        map.put("channel_id", parentId);
                        Monitor.instance().onEvent("news_channel_subscription", map);
                    }
                    //通知订阅列表变化
                    DingyueChangeEvent dye = new DingyueChangeEvent();
                    //已订阅时携带classId
                    if (dingyueList.getFlag() == 1) {
                        dye.setClassId(dingyueList.getClassid());
                    }
                    // Receivers can tell the direction by whether a class id is present: a channel
                    // just subscribed sends its id, while one just unsubscribed sends an event
                    // without it.
                    RxBus.getDefault().post(dye);
                    break;
                default:
                    break;
            }
        }
    }

}
