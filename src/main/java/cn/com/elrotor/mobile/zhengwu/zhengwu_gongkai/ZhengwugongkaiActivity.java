/*
 * Shows a tabbed screen of public-affairs columns. onCreate sets up the bar, the tab strip and the
 * pager, creates the tips helper and calls loadColumns. The model returns cached columns and
 * reports fresh data through the callback. Cached columns are shown at once only when offline. The
 * callback refills the shared columns list and calls updateTabs, or shows empty or error tips.
 * updateTabs creates the pager adapter once over that list, and later only refreshes and
 * reattaches it. It then reports the current column and restores currentPage after a short delay.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_gongkai;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper;
import cn.com.elrotor.mobile.base.tips.TipsHelper;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.Logcat;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.base.widget.FontTextView;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.zhengwu.R;
import cn.com.elrotor.mobile.zhengwu.bean.jiandu.JianduNewsClassPackage;
import cn.com.elrotor.mobile.zhengwu.db.table.ZhengwuOpenColumn;
import cn.com.elrotor.mobile.zhengwu.zhengwu_gongkai.adapter.ZhengwugongkaiTabLayoutAdapter;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import model.JianduNewsClassModel;

public class ZhengwugongkaiActivity extends BaseSlideBackActivity implements View.OnClickListener {
    public ImageView leftImage;
    public ImageButton rightButton;
    public FontTextView titleText;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private TipsHelper tipsHelper;
    private JianduNewsClassModel newsModel;
    /**
     * The same list object is given to the tab adapter. It is only cleared and refilled in place,
     * never reassigned.
     */
    private ArrayList<ZhengwuOpenColumn> columns = new ArrayList<>();
    /**
     * Set by the page listener, and used to restore the selected tab after each update.
     */
    public int currentPage = 0;
    private ZhengwugongkaiTabLayoutAdapter tabAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_government);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.top_bar));
        newsModel = new JianduNewsClassModel();
        initViews();
        // Created after initViews because it wraps viewPager. Its refresh action reruns
        // loadColumns.
        tipsHelper = new DefaultTipsHelper(this, viewPager, new DefaultTipsHelper.RefreshListener() {
            @Override
            public void callRefresh() {
                loadColumns();
            }
        });
        loadColumns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        newsModel.destroy();
    }

    private void initViews() {
        leftImage = (ImageView) findViewById(R.id.common_left);
        rightButton = (ImageButton) findViewById(R.id.common_right);
        titleText = (FontTextView) findViewById(R.id.common_center);
        titleText.setText("政务公开");
        if (getResources().getBoolean(R.bool.is_back_icon_white)) {
            leftImage.setImageResource(R.mipmap.icon_back_white);
        }
        leftImage.setOnClickListener(this);
        tabLayout = (SmartTabLayout) findViewById(R.id.activity_open_government_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.open_government_viewpager);
        tabLayout.setCustomTabView(R.layout.jiandu_news_tab_layout, R.id.custom_tab_title);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.common_left) {
            finish();
        }
    }

    private void loadColumns() {
        // Returns the cached columns and requests fresh ones through the callback
        List<ZhengwuOpenColumn> list = newsModel.getNewsClassList(this, callback);
        // While online, the cached list is ignored and the tabs wait for the callback.
        if (!Tools.isNetworkConnected(this) && list.size() > 0) {
            columns.clear();
            columns.addAll(list);
            updateTabs();
        }
    }

    private BaseCallbackInterface<JianduNewsClassPackage> callback = new BaseCallbackInterface<JianduNewsClassPackage>() {
        @Override
        public void onSuccess(JianduNewsClassPackage pack) {
            // An empty response shows the empty tip and leaves any tabs already built unchanged.
            if (pack.datas == null || pack.datas.isEmpty()) {
                tipsHelper.showEmpty();
                return;
            }
            List<ZhengwuOpenColumn> nodes = pack.datas;
            if (nodes != null && nodes.size() > 0) {
                columns.clear();
                columns.addAll(nodes);
                updateTabs();
            }
        }

        @Override
        public void onFailure(JianduNewsClassPackage pack) {
            String msg = pack.message;
            MyToast.show(mContext, msg);
            // Which flag is passed depends on whether any columns have loaded yet. With none
            // loaded, the error tip is the only content.
            if (columns.size() == 0) {
                tipsHelper.showError(true, msg);
            } else {
                tipsHelper.showError(false, msg);
            }
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * Does nothing while columns is empty. On a repeat call, the existing adapter is notified and
     * then set again on both the pager and the tab strip.
     */
    private void updateTabs() {
        if (columns == null || columns.size() <= 0)
            return;
        if (tabAdapter != null) {
            tabAdapter.notifyDataSetChanged();
            viewPager.setAdapter(tabAdapter);
            tabLayout.setViewPager(viewPager);
        } else {
            tabAdapter = new ZhengwugongkaiTabLayoutAdapter(getSupportFragmentManager(), this, columns);
            viewPager.setAdapter(tabAdapter);
            tabLayout.setViewPager(viewPager);
            // Hides the tab strip when there are zero or one columns. The if has no braces, so the
            // listener below is added on every first adapter creation.
            if (columns.size() <= 1)
                findViewById(R.id.tab_layout_id).setVisibility(View.GONE);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        Logcat.I("onPageScrolled:" + position + "---" + positionOffset + "---" + positionOffsetPixels);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        Logcat.I("onPageSelected:" + position + "---");
                        currentPage = position;
                        // Sends the selected column's type id as the Monitor event name on each
                        // page change.
                        Monitor.instance().onEvent(String.valueOf(columns.get(currentPage).getType_id()));

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        Logcat.I("onPageScrollStateChanged:" + state + "---");
                    }
                });
            }
        // The bounds check keeps a saved currentPage from indexing past a list that has shrunk.
        // For example, page 4 with 3 columns sends no event.
        if (columns != null && currentPage < columns.size() && currentPage >= 0)
            Monitor.instance().onEvent(String.valueOf(columns.get(currentPage).getType_id()));
        // The page is set 100 ms later, after the new adapter is attached. For example,
        // currentPage 4 with 3 columns moves to item 2 with the default scroll, and any other case
        // jumps there without animation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentPage > columns.size() - 1) {
                    viewPager.setCurrentItem(columns.size() - 1);
                } else {
                    viewPager.setCurrentItem(currentPage, false);
                }
            }
        }, 100);
    }
}
