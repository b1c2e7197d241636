/*
 * Shows a subscription screen with a list of categories and, beside it, the channels of the
 * selected category, loaded from DingyueListModel. onCreate wires the views and then loads the
 * data. refreshViews builds both adapters on the first load; after that it only swaps their data
 * and keeps selectedIndex, so the same category stays open. Subscription toggles go through the
 * listener field, which writes the change through DingyueListModel and reloads on success.
 * dataChanged records changes made here or reported by a returning screen, and finish posts a
 * DingyueChangeEvent only when it is set.
 */
package cn.com.elrotor.mobile.xhnnews.dingyue.clouddingyue.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewFlipper;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.DingyueChangeEvent;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.tips.TipsHelper;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.widget.FontTextView;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.dingyue.clouddingyue.bean.Dingyue_parent;
import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list;
import cn.com.elrotor.mobile.xhnnews.dingyue.model.DingyueListModel;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

public class DingyueMoreActivity extends BaseSlideBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView parentList;
    private ListView childList;
    private DingyueParentAdapter parentAdapter;
    private DingyueChildAdapter childAdapter;
    private LinearLayout contentLayout;
    private LayoutInflater inflater;
    private ImageView backImage;
    private ImageButton rightButton;
    private FontTextView titleView;
    private ViewFlipper childFlipper;
    private LocalBroadcastManager broadcastManager;
    private TipsHelper tipsHelper;
    /**
     * Index into parents of the category whose channels are shown; it is also the highlighted row
     * in the category list.
     */
    private int selectedIndex = 0;
    private List<Dingyue_parent> parents = new ArrayList<Dingyue_parent>();
    /**
     * Set after a successful toggle or an OK activity result, and read only in finish.
     */
    private boolean dataChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_dingyue_more);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.dingyue_more_main));
        inflater = LayoutInflater.from(this);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // initViews must run before loadData, because refreshViews uses contentLayout, both lists
        // and tipsHelper.
        initViews();
        loadData();
    }

    private void initViews() {
        String title = getIntent().getStringExtra("title");
        // Falls back to the built-in title when the extra is missing or empty.
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        } else
            setTitleText("示例平台·内容共享");

        // These calls rely on setTitleText, just above, having assigned backImage and rightButton.
        backImage.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        contentLayout = (LinearLayout) findViewById(R.id.activity_dingyue_list_layout);
        parentList = (ListView) findViewById(R.id.dingyue_parent_list);
        childFlipper = (ViewFlipper) findViewById(R.id.vf_child_list);
        childList = (ListView) findViewById(R.id.dingyue_child_list);
        // Lets the subscribe button inside each channel row take focus and receive clicks.
        childList.setItemsCanFocus(true);
        // The tips helper's refresh callback retries the load.
        tipsHelper = new DefaultTipsHelper(this, contentLayout, new DefaultTipsHelper.RefreshListener() {
            @Override
            public void callRefresh() {
                loadData();
            }
        });
    }

    /**
     * Besides setting the title, this looks up the header's back and right buttons and hides the
     * right one. It must therefore run before any use of backImage or rightButton.
     */
    public void setTitleText(String title) {
        backImage = (ImageView) findViewById(R.id.common_left);
        rightButton = (ImageButton) findViewById(R.id.common_right);
        rightButton.setVisibility(View.INVISIBLE);
        titleView = (FontTextView) findViewById(R.id.common_center);
        titleView.setText(title);
    }

    private void loadData() {
        // An empty result returns without touching parents or the views. Only a non-empty result
        // replaces the list and redraws.
        List<Dingyue_parent> list = DingyueListModel.queryDingyueParents(this);
        if (list.size() > 0) {
            parents = list;
            refreshViews();
        }
    }

    private void refreshViews() {
        if (parents != null && parents.size() > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            tipsHelper.hideLoading();
            // After the first load both adapters exist, so only their data is replaced; the
            // channels are taken again from the same selectedIndex.
            if (parentAdapter != null) {
                parentAdapter.updateItems(parents);
                childAdapter.updateItems(parents.get(selectedIndex).getChannels());
            } else {
                // The selection is set before setAdapter so the first draw already highlights the
                // row.
                parentAdapter = new DingyueParentAdapter(this, parents);
                parentAdapter.setSelectedPosition(selectedIndex);
                parentList.setAdapter(parentAdapter);
                parentList.setOnItemClickListener(this);

                childAdapter = new DingyueChildAdapter(this, parents.get(selectedIndex).getChannels(), listener, childFlipper);
                childList.setAdapter(childAdapter);
                // Taps on channel rows also reach onItemClick but are ignored there; subscribing
                // goes through each row's button.
                childList.setOnItemClickListener(this);
            }
        } else {
            contentLayout.setVisibility(View.GONE);
            tipsHelper.showEmpty();
        }
    }

    /**
     * The child adapter calls this for each bound row with fromUser false, to paint the button. It
     * calls it on each button click with fromUser true, to toggle the subscription.
     */
    private DingyueListener listener = new DingyueListener() {
        @Override
        public void onAction(DingyueChildAdapter.DingyueHolder holder, Dingyue_list item, boolean fromUser) {
            int oldValue = item.getSubscribed();
            // A value of 0 marks a channel the user may toggle. Any value other than 0 or 1 leaves
            // the button untouched.
            switch (item.getDefult()) {
                case 0:
                    holder.subscribeButton.setVisibility(View.VISIBLE);
                    holder.subscribeButton.setEnabled(true);
                    // The button is painted from the value before any toggle; after a successful
                    // change, loadData rebinds the rows and repaints it.
                    if (oldValue == 0) {
                        holder.subscribeButton.setText("订阅");
                        holder.subscribeButton.setBackgroundResource(R.drawable.cloud_dingyue_more_child_button_bg_yes);
                    } else if (oldValue == 1) {
                        holder.subscribeButton.setText("已订阅");
                        holder.subscribeButton.setBackgroundResource(R.drawable.cloud_dingyue_more_child_button_bg_no);
                    }
                    if (fromUser) {
                        // Toggles 1 to 0, and any other stored value to 1. For example, subscribed
                        // 1 becomes 0 and, on success, shows the unsubscription icon.
                        int newValue = oldValue == 1 ? 0 : 1;
                        item.setSubscribed(newValue);
                        // The item in memory is changed first. Return value 1 means saved. 0 means
                        // failure, and -1 comes with the at-least-five-channels message. On 0 or
                        // -1 the item is set back to oldValue.
                        int ret = DingyueListModel.updateDingyue(DingyueMoreActivity.this, item);
                        if (ret == 1) {
                            if (item.getSubscribed() == 0) {
                                MyToast.showWithResId(mContext, R.mipmap.icon_unsubscription);
                            } else {
                                MyToast.showWithResId(mContext, R.mipmap.icon_subscription);
                            }
                            dataChanged = true;
                            // Reloading rebuilds both lists from the model, so the new state and
                            // any new-marks come from stored data.
                            loadData();
                        } else if (ret == 0) {
                            item.setSubscribed(oldValue);
                            MyToast.show(mContext, "操作失败");
                        } else if (ret == -1) {
                            item.setSubscribed(oldValue);
                            MyToast.show(mContext, "至少保留五个订阅频道");
                        }
                    }
                    break;
                case 1:         //系统默认属性
                    holder.subscribeButton.setText("已订阅");
                    holder.subscribeButton.setBackgroundResource(R.drawable.cloud_dingyue_more_child_button_bg_no);
                    // A default channel is always shown as subscribed, and a click only shows a
                    // message.
                    if (fromUser) {
                        MyToast.show(mContext, "该频道为默认频道,不能取消订阅");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void finish() {
        // Posted before super.finish, so any listener on the bus hears of the change as the screen
        // closes.
        if (dataChanged) {
            RxBus.getDefault().post(new DingyueChangeEvent());
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_left) {
            finish();
        } else if (id == R.id.common_right) {
            // Opens the search route through ARouter; setTitleText makes this button invisible.
            ARouter.getInstance().build("/xhnsearch/search").navigation();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The channel list shares this listener, so only taps on the category list change the
        // selection.
        if (parent.getId() == R.id.dingyue_parent_list) {
            selectedIndex = position;
            Dingyue_parent selectedItem = parents.get(selectedIndex);
            if (parentAdapter != null) {
                // setSelectedPosition does not redraw by itself, so notifyDataSetChanged follows
                // it.
                parentAdapter.setSelectedPosition(selectedIndex);
                parentAdapter.notifyDataSetChanged();
            }

            if (childAdapter != null) {
                childAdapter.updateItems(parents.get(selectedIndex).getChannels());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For either request code, RESULT_OK sets the flag and reloads both lists.
        if (requestCode == 10030 && resultCode == Activity.RESULT_OK) {
            dataChanged = true;
            loadData();
        }
        if (requestCode == 10040 && resultCode == Activity.RESULT_OK) {
            dataChanged = true;
            loadData();
        }
    }
}
