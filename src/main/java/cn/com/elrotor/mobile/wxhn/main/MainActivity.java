/*
 * Builds the app's main screen: a fragment tab host whose tab classes and names come from resource
 * arrays, plus a go-top button, unread-message badges, a one-time operations guide, the welcome
 * screen, update checks and location start-up. onCreate inflates the binding and calls
 * initMainViews, which runs initTabs, setupTabHost, initGoTopView and initTabPoint in that order,
 * because each later step reads the arrays or tab views built by the earlier ones. RxBus
 * subscriber methods switch tabs or refresh message state when other screens post events. The
 * static currentTab and the newsTabState/newsTabFlag pair are shared by the tab listener, the
 * go-top methods and back-key handling.
 */
package cn.com.elrotor.mobile.wxhn.main;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.elrotor.mobile.baidumap.BaiduLocationUtil;
import cn.com.elrotor.mobile.base.activity.BaseMvpActivity;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.config.Global;
import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.FoundGetUrlEvent;
import cn.com.elrotor.mobile.base.rxbus.event.JpushEvent;
import cn.com.elrotor.mobile.base.rxbus.event.JumpTabMsgEvent;
import cn.com.elrotor.mobile.base.rxbus.event.JumpToAudioEvent;
import cn.com.elrotor.mobile.base.rxbus.event.JumpToLocalEvent;
import cn.com.elrotor.mobile.base.rxbus.event.LoginEvent;
import cn.com.elrotor.mobile.base.rxbus.event.MessageEvent;
import cn.com.elrotor.mobile.base.rxbus.event.MessageRefreshEvent;
import cn.com.elrotor.mobile.base.rxbus.event.PushNewMessageEvent;
import cn.com.elrotor.mobile.base.rxbus.event.YongXingJumpBMEvent;
import cn.com.elrotor.mobile.base.rxbus.event.YongXingJumpZXEvent;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.DexterExt;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.versionupdate.UpdateApp;
import cn.com.elrotor.mobile.wxhn.main.utils.AppThemeUtil;
import cn.com.elrotor.mobile.wxhn.main.utils.NotificationTipsDialog;
import cn.com.elrotor.mobile.wxhn.main.xhncode.XhnCodeDialog;
import cn.com.elrotor.mobile.xhnmedia.main.MediaFragment;
import cn.com.elrotor.mobile.xhnmessage.config.MessageConfig;
import cn.com.elrotor.mobile.xhnmessage.my.MyMessageModel;
import cn.com.elrotor.mobile.xhnnews.main.NewsIndicatorFragment;
import cn.com.elrotor.mobile.xhnnews.main.cloudmain.CloudNewsIndicatorFragment;
import cn.com.elrotor.mobile.xhnnews.main.widget.BaseNewsIndicatorFragment;
import cn.com.elrotor.mobile.xhnnews.newslist.NewsListFragment;
import cn.com.elrotor.mobile.xhnnews.newslist.model.NewsListModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.NewsGoTopView;
import cn.com.elrotor.mobile.xhnnews.web.ServiceFragment;
import cn.com.elrotor.mobile.xhnnews.welcome.WelcomeActivity;
import cn.com.elrotor.mobile.xhnnews.yongxing.ui.YongXingHomePage;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.bean.AreaTreePackage;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.model.AreaTreeModel;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.fragment.WenZhengFragment;

import com.dingtai.wxhn.activity.R;
import com.dingtai.wxhn.activity.databinding.ActivityMainBinding;
import com.github.ikidou.fragmentBackHandler.BackHandlerHelper;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseMvpActivity implements NewsGoTopView.GoTopInterface {

    private static final int REQUEST_WELCOME = 988;// 启动欢迎页的请求码
    public static final int NEWS_TAB = 0;
    // 界面tab片段
    private static Class tabFragmentClasses[];
    private static String[] tabNames;

    private LayoutInflater inflater;
    private NewsGoTopView goTopView;
    private View goTopTab;
    /**
     * Index of the selected tab, written by the tab change listener, setupTabHost and onKeyDown;
     * other code reads 0 as the news tab.
     */
    public static int currentTab;
    /**
     * Badge views inside the last tab's indicator, looked up by initTabPoint and toggled by
     * updateMessageTip.
     */
    private View tabPointView, tabPointNumLayout;
    private TextView tabPointNum;
    private UMShareAPI shareAPI;

    /**
     * Position of the child currently shown in the guide flipper; advanced on each click until the
     * last child.
     */
    int guideIndex =0;
    private AreaTreeModel areaTreeModel;
    private ActivityMainBinding binding;
    private boolean isFromScheme;
    private XhnCodeDialog xhnCodeDialog;

    // 此值代表新闻页的状态，初始状态为隐藏
    private int newsTabState = 0;  // 0：hide、1：show
    // 此值代表新闻页点击区域的状态，初始状态为可点击
    private int newsTabFlag = 1; // 0：disabled ，1：enable

    /**
     * 是否展示欢迎页
     */
    private boolean isShowWelcome = true;
    /**
     * 刷新地区树失败重试次数
     */
    private int refreshFailCount = 0;
    /**
     * 是否已通过 onNewIntent 切换 tab
     */
    private boolean isIndexFromIntent = false;

    private BaiduLocationUtil locationUtil;

    /**
     * Result handler for the area tree fetch: a success stores the refresh hour, and a failure
     * triggers another fetch until three attempts have failed in total.
     */
    private BaseCallbackInterface areaCallback = new BaseCallbackInterface() {
        @Override
        public void onFailure(Object response) {
            retryFetchAreaTree((AreaTreePackage) response);
        }

        @Override
        public void onSuccess(Object response) {
            saveRefreshTime((AreaTreePackage) response);
        }

        void saveRefreshTime(AreaTreePackage atp) {
            // Whole hours since the epoch, e.g. 1,728,000,000,000 ms / 1000 / 60 / 60 = 480,000;
            // initMainViews compares this against the current hour.
            long now = System.currentTimeMillis() / 1000 / 60 / 60;
            SharedPreferencesTools.setAreasRefreshLastTime(mContext, now);
        }

        void retryFetchAreaTree(AreaTreePackage atp) {
            // The counter is never reset, so the first failure (count 1) and the second (count 2)
            // each start a new fetch, and the third failure (count 3) stops retrying: at most
            // three fetches per activity instance.
            refreshFailCount++;
            if (refreshFailCount < 3) {
                areaTreeModel.fetchAreaTree(areaCallback);
            }
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * Maps the tab id (the tab's name) back to an index by testing the names in order, so the
     * first match wins; each branch also records a Monitor event and decides whether the go-top
     * button may stay visible.
     */
    private TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {

        @Override
        public void onTabChanged(String tabId) {
            if (tabId.equalsIgnoreCase(tabNames[0])) {
                currentTab = 0;
                // Re-shows the go-top button if it was shown before leaving the news tab; this
                // runs while newsTabFlag is still 0, so showGoTop does not exit early, and the
                // flag is enabled again only afterwards.
                if (newsTabState == 1) {
                    showGoTop();
                }
                newsTabFlag = 1;
                Monitor.instance().onEvent("tab_news");
            } else if (tabId.equalsIgnoreCase(tabNames[1])) {
                currentTab = 1;
                hideGoTop();
                Monitor.instance().onEvent("tab_local");
            } else if (tabId.equalsIgnoreCase(tabNames[2])) {
                currentTab = 2;
                hideGoTop();
                Monitor.instance().onEvent("tab_media");
            } else if (tabId.equalsIgnoreCase(tabNames[3])) {
                currentTab = 3;
                // Entering the fourth tab posts FoundGetUrlEvent so its subscriber can load its
                // address when the tab is shown.
                RxBus.getDefault().post(new FoundGetUrlEvent());
                hideGoTop();
                Monitor.instance().onEvent("tab_found");
            } else if (tabId.equalsIgnoreCase(tabNames[4])) {
                currentTab = 4;
                hideGoTop();
                Monitor.instance().onEvent("tab_mine");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The welcome screen is shown by default; callers can pass false to skip it, which also
        // lets onResume check the clipboard and location right away.
        isShowWelcome = getIntent().getBooleanExtra("isShowWelcome", true);
        BaseApplication.isMainActivityInTask = true;
        isFromScheme = getIntent().getBooleanExtra("isFromScheme", false);
        setSwipeBackEnable(false);
        ImmersedStatusbarUtils.initAfterSetContentView(this, true);
        // The binding must exist before initMainViews, since every tab and go-top step reads views
        // from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        shareAPI = UMShareAPI.get(this);

        // Created before initMainViews, which may start a fetch with it right away.
        areaTreeModel = new AreaTreeModel(mContext);

        initMainViews();
        PushAgent.getInstance(this).onAppStart();// 友盟推送
        NotificationTipsDialog.checkAndShow(MainActivity.this);

        // Runs after setupTabHost so the tab named by the launch intent's "index" extra already
        // exists.
        selectTabFromIntent();
        // Created last; onResume and onDestroy both use it without a null check, which works
        // because onCreate always reaches this line first.
        xhnCodeDialog = new XhnCodeDialog(this, getSupportActionBar(), binding.mainRoot);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (BaseApplication.sIsXinhunan) {
            // Set before switching so that later selectTabFromIntent calls from onResume, which
            // still read the original launch intent, do not override the tab chosen here.
            isIndexFromIntent = true;
            // A missing "index" extra falls back to the current tab, so the selection stays the
            // same.
            int index = intent.getIntExtra("index", binding.tabHost.getCurrentTab());
            binding.tabHost.setCurrentTab(index);
        }
    }

    private void selectTabFromIntent() {
        if (BaseApplication.sIsXinhunan && !isIndexFromIntent) {
            int index = getIntent().getIntExtra("index", binding.tabHost.getCurrentTab());
            binding.tabHost.setCurrentTab(index);
        }
    }

    /**
     * 初始化主界面
     */
    private void initMainViews() {
        // The QbSdk pre-initialisation is done only below Android N (API 24).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            QbSdk.preInit(this);
        }

        inflater = LayoutInflater.from(this);

        // Order matters: initTabs loads the class and name arrays, setupTabHost creates tabs from
        // them, and initGoTopView and initTabPoint look up views inside the created tab
        // indicators.
        initTabs();
        setupTabHost();
        initGoTopView();// 初始化GO Top按钮
        initTabPoint();
        checkUpdate();
        bindRxBus();

        // The operations guide is shown only while its preference flag is set and app_type is "0";
        // the flag is cleared right away, so the guide appears at most once even if it is not
        // clicked through.
        if (SharedPreferencesTools.isShowGuide(mContext, "guide_new_operations")
                && getResources().getString(R.string.app_type).equals("0")) {
            binding.guideFlipper.setVisibility(View.VISIBLE);
            binding.guideFlipper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With three children, clicks show child 1, then child 2, and a third click
                    // hides the flipper.
                    if (guideIndex < binding.guideFlipper.getChildCount() - 1) {
                        guideIndex++;
                        binding.guideFlipper.setDisplayedChild(guideIndex);
                    } else {
                        binding.guideFlipper.setVisibility(View.GONE);
                    }
                }
            });
            SharedPreferencesTools.cancelGuide(mContext, "guide_new_operations");
        }

        long now = System.currentTimeMillis() / 1000 / 60 / 60;
        long lastRefresh = SharedPreferencesTools.getAreasRefreshLastTime(this);
        // Refreshes when no hour was ever stored or at least five hours have passed: a stored
        // 480,000 with now 480,004 skips, and now 480,005 fetches.
        if (lastRefresh == 0 || now - lastRefresh >= 5) {
            areaTreeModel.fetchAreaTree(areaCallback);
        }

        // 刷新消息
        MessageConfig.postRefreshEvent();
    }

    private void checkGuide() {
        // For every app_type other than "1", opens GuideActivity while the "showhelp_7_0" guide
        // flag is set; it is called just before startWelcome.
        if (!getString(R.string.app_type).equals("1")) {
            if (SharedPreferencesTools.isShowGuide(mContext, "showhelp_7_0")) startActivity(new Intent(this, cn.com.elrotor.mobile.wxhn.guide.GuideActivity.class));
        }
    }

    private void startWelcome() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        // The result comes back to onActivityResult with REQUEST_WELCOME, which then requests
        // location permission and sets the tab icons.
        startActivityForResult(intent, REQUEST_WELCOME);
    }

    private void requestLocationPermission() {
        // Location starts only after the coarse location permission is granted; nothing happens in
        // this class on denial.
        DexterExt.checkMethodPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION,
                new DexterExt.CheckPermissionCallback() {
                    @Override
                    public void checkSuccess() {
                        startLocation();
                    }
                });
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }


    private void initTabPoint() {
        // All three badge views sit in the last tab's indicator, which createTabIndicator inflated
        // from tab_indicator.
        tabPointView = binding.tabHost.getTabWidget()
                .getChildTabViewAt(tabFragmentClasses.length - 1)
                .findViewById(R.id.tab_point);

        tabPointNumLayout = binding.tabHost.getTabWidget()
                .getChildTabViewAt(tabFragmentClasses.length - 1)
                .findViewById(R.id.tab_point_num_fl);

        tabPointNum = (TextView) binding.tabHost.getTabWidget()
                .getChildTabViewAt(tabFragmentClasses.length - 1)
                .findViewById(R.id.tab_point_num);

    }

    private void updateMessageTip(MessageEvent event) {

        // When app_type is "1", the badges are never changed here.
        if (mContext.getString(R.string.app_type).equals("1")) {
            return;
        }

        // A personal message count takes priority over the system message dot: 5 shows "5", 12
        // shows "9+", and only a count of 0 hides the number and lets hasNewSystemMessage decide
        // whether the dot is shown.
        if (event.myMessageNum > 0) {// 个人消息提醒大于0时显示
            tabPointNumLayout.setVisibility(View.VISIBLE);
            if (event.myMessageNum <= 9) {
                tabPointNum.setText(event.myMessageNum + "");
            } else {
                tabPointNum.setText("9+");
            }
        } else {
            tabPointNumLayout.setVisibility(View.GONE);
            if (event.hasNewSystemMessage) {
                tabPointView.setVisibility(View.VISIBLE);
            } else {
                tabPointView.setVisibility(View.GONE);
            }
        }

    }

    // 初始化GoTop View
    private void initGoTopView() {
        // When the isOpenGoTopStatus flag is false, goTopView stays null and both showGoTop and
        // hideGoTop return at once.
        if (getResources().getBoolean(R.bool.isOpenGoTopStatus)) {
            goTopTab = binding.tabHost.getTabWidget().getChildTabViewAt(0);
            goTopView = new NewsGoTopView(goTopTab, binding.goTopButton);

            binding.goTopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the news fragment by the tab name at NEWS_TAB and casts it, so the
                    // first tab must hold a BaseNewsIndicatorFragment.
                    BaseNewsIndicatorFragment currentFragment = (BaseNewsIndicatorFragment) binding.tabHost
                            .getFragment(getResources().getStringArray(R.array.tab_name_list)[NEWS_TAB]);
                    currentFragment.initIndicator();
                }
            });

            goTopTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the news tab while already on it with go-top hidden updates the
                    // news indicator; any other case, including being on another tab, switches to
                    // the news tab.
                    if (currentTab == 0 && newsTabState == 0) {
                        BaseNewsIndicatorFragment currentFragment = (BaseNewsIndicatorFragment) binding.tabHost
                                .getFragment(getResources().getStringArray(R.array.tab_name_list)[NEWS_TAB]);
                        currentFragment.updateIndicator();
                    } else {
                        binding.tabHost.setCurrentTab(NEWS_TAB);
                    }
                }
            });
        }

    }

    @Override
    public void showGoTop() {
        // Only the news tab shows the button, and only when initGoTopView created the view.
        if (currentTab != 0 || goTopView == null) {
            return;
        }

        // Already shown with the flag enabled means there is nothing to do; the flag is 0 only
        // after hideGoTop ran on another tab, and then this call shows the button again.
        if (newsTabState == 1 && newsTabFlag == 1) {// 防止在新闻tab连续点击
            return;
        }

        goTopView.showGoTop();
        newsTabState = 1;
    }

    @Override
    public void hideGoTop() {
        // Skips when no view exists, when the button is already hidden, or when it was already
        // hidden by leaving the news tab (flag 0), so repeated tab switches hide it once.
        if (goTopView == null || newsTabState == 0 || newsTabFlag == 0) {
            return;
        }

        goTopView.hideGoTop();

        // 在新闻tab时重置状态为hide；其它tab时只更新newsTabFlag值
        if (currentTab == 0) {
            newsTabState = 0;
        } else {
            newsTabFlag = 0;
        }
        // Passes goTopButton to CommonTools.setEnableDelay right after hiding.
        CommonTools.setEnableDelay(binding.goTopButton);
    }

    // 初始化Tabs
    private void initTabs() {
        // Tab fragment classes are loaded by name from the tab_package_list resource, and tab
        // names from tab_name_list, so both lists must have the same length and order.
        tabFragmentClasses = Tools.getPackageNameArrayToRes(this, R.array.tab_package_list);
        tabNames = getResources().getStringArray(R.array.tab_name_list);

        // When app_type is "1", each NewsIndicatorFragment entry is replaced by
        // CloudNewsIndicatorFragment before any tab is created.
        if (getString(R.string.app_type).equals("1")) {
            for (int i = 0; i < tabFragmentClasses.length; i++) {
                if (tabFragmentClasses[i].getName().equals(NewsIndicatorFragment.class.getName())) {
                    tabFragmentClasses[i] = CloudNewsIndicatorFragment.class;
                }
            }
        }

        // Without the tabs flag the tab bar and go-top container are hidden, though the tabs are
        // still created and can be switched in code.
        if (!(getResources().getBoolean(R.bool.tabs))) {
            final View tabWidget = binding.tabHost.findViewById(android.R.id.tabs);
            tabWidget.setVisibility(View.GONE);
            binding.goTopContainer.setVisibility(View.GONE);
        } else {
            binding.goTopContainer.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.tabSpacer.getLayoutParams();
            // The spacer gets a weight of one less than the tab count, e.g. 4 for five tabs.
            layoutParams.weight = tabFragmentClasses.length - 1;
            binding.tabSpacer.setLayoutParams(layoutParams);
        }
    }

    // 初始化TabHost
    private void setupTabHost() {

        // Fragments are placed into the android.R.id.tabcontent container through the support
        // fragment manager.
        binding.tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        binding.tabHost.getTabWidget().setDividerDrawable(null);

        int newsListCount = 0;
        for (int i = 0; i < tabFragmentClasses.length; i++) {

            // The tab name serves as the tab id, which the tab change listener and getFragment
            // lookups both rely on.
            TabHost.TabSpec tabSpec = binding.tabHost.newTabSpec(tabNames[i])
                    .setIndicator(createTabIndicator(i));//  设置Tab indicator样式

            Bundle bundle = new Bundle();
            // Every tab receives its name as "title"; the class-specific blocks below only add or
            // override arguments.
            bundle.putString("title", tabNames[i]);

            if (tabFragmentClasses[i].getName().equals(WenZhengFragment.class.getName())) {
                bundle.putString("title", tabNames[i]);
                // The WenZhengFragment at the ShowPublisServicePos index gets adapter choice 1 and
                // a header; any other WenZhengFragment tab uses the configured adapterChoiceId.
                if (getResources().getInteger(R.integer.ShowPublisServicePos) == i) {
                    bundle.putInt("adapterChoiceId", 1);
                    bundle.putBoolean("isShowHead", true);
                } else {
                    bundle.putInt("adapterChoiceId", getResources().getInteger(R.integer.adapterChoiceId));
                }
            }

            if (tabFragmentClasses[i].getName().equals(ServiceFragment.class.getName())) {
                bundle.putString("title", tabNames[i]);
                // Only when appid is "28" and this ServiceFragment is the third tab are the
                // isDingzhi flag and a fixed title set.
                if (getResources().getString(R.string.appid).equals("28") && i == 2) {
                    bundle.putBoolean("isDingzhi", true);
                    bundle.putString("title", "政务");
                }
            }

            if (tabFragmentClasses[i].getName().equals(YongXingHomePage.class.getName())) {
                bundle.putString("title", tabNames[i]);
                bundle.putString("url", "https://cloud.news.example/api/special/index?appid=40");

            }
            if (tabFragmentClasses[i].getName().equals(NewsListFragment.class.getName())) {
                // 新闻列表tab交替使用专题id和图集id
                if (newsListCount % 2 == 0) {
                    if (!TextUtils.isEmpty(getResources().getString(R.string.zhuanti_id))){
                        bundle.putString("title", tabNames[i]);
                        bundle.putString("classId", getResources().getString(R.string.zhuanti_id));
                        bundle.putBoolean("isShowTopBar", true);
                    }
                } else {
                    if (!TextUtils.isEmpty(getResources().getString(R.string.tuji_id))) {
                        bundle.putString("title", tabNames[i]);
                        bundle.putString("classId", getResources().getString(R.string.tuji_id));
                        bundle.putBoolean("isShowTopBar", true);
                    }
                }
                newsListCount++;
                // Keeps the counter at 0 or 1 so the parity test above alternates.
                newsListCount = newsListCount % 2;

            }

            binding.tabHost.addTab(tabSpec, tabFragmentClasses[i], bundle);
        }
        binding.tabHost.setOnTabChangedListener(tabChangeListener);
        // Set directly because adding tabs does not run the listener registered just above for the
        // initial tab.
        currentTab = 0;

    }

    // 为Tab 创建对应的indicator 界面
    private View createTabIndicator(int index) {
        View tabIndicator = inflater.inflate(R.layout.tab_indicator, null);
        ImageView icon = (ImageView) tabIndicator
                .findViewById(R.id.tab_iv);
        // A result of -1 from AppThemeUtil means no icon, so the layout's default image is kept.
        if (AppThemeUtil.getTabIconRes(index) != -1) {
            icon.setImageResource(AppThemeUtil.getTabIconRes(index));
        }
        TextView tv = (TextView) tabIndicator.findViewById(R.id.tab_tv);

        tv.setText(tabNames[index]);

        return tabIndicator;
    }



    /**
     * Time of the latest startLocation call, 0 until then; onResume restarts location when more
     * than five minutes have passed since it.
     */
    private long lastLocateTime = 0;

    private void startLocation() {
        lastLocateTime = System.currentTimeMillis();
        Handler handler = new Handler();
        // Location starts five seconds later; the null check on mContext guards against running
        // after the context is gone, and registering locationUtil as a lifecycle observer lets it
        // follow this activity's lifecycle.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (mContext == null) {
                    return;
                }
                locationUtil = BaiduLocationUtil.Companion.getInstance(mContext);
                getLifecycle().addObserver(locationUtil);
                locationUtil.startLocation();
            }

        }, 5000);

    }

    /**
     * 检查版本更新
     */
    private void checkUpdate() {
        // The "update" preferences file supplies the auto_update setting passed to the update
        // checker.
        SharedPreferences sp = getSharedPreferences("update", MODE_PRIVATE);

        // shouldSkipUpdate runs first on every call and may store a new timestamp even when a
        // forced update makes the check run anyway.
        if (!shouldSkipUpdate() || Global.isMustUpdate)
            UpdateApp.getInstance().checkUpdate(this, Global.isMustUpdate, sp.getBoolean("auto_update", false), true, false);
    }

    @Subscribe
    public void onJumpToAudio(JumpToAudioEvent event) {
        // The loop does not stop at the first match, so if several tabs hold MediaFragment the
        // last one is selected.
        for (int i = 0; i < tabFragmentClasses.length; i++) {
            if (tabFragmentClasses[i].getName().equals("cn.com.elrotor.mobile.xhnmedia.main.MediaFragment")) {
                Fragment currentFragment = binding.tabHost.getFragment(tabNames[i]);
                // If the media fragment was not created yet, the static startPosition of 1 is set
                // for it to read once created; an existing fragment switches to its audio tab
                // directly.
                if (currentFragment == null) {
                    MediaFragment.startPosition = 1;
                } else if (currentFragment instanceof MediaFragment){
                    ((MediaFragment) currentFragment).showAudioTab();
                }
                binding.tabHost.setCurrentTab(i);
            }
        }
    }

    @Subscribe
    public void onPushNewMessage(PushNewMessageEvent event) {
        MessageConfig.postRefreshEvent();
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        if (event.isLogin) {
            MessageConfig.postRefreshEvent();
        }
    }

    /**
     * 对比系统消息列表的新闻id，有变化时提示有新的系统消息。
     */
    @Subscribe
    public void onMessageRefresh(MessageRefreshEvent event) {
        // Compares the newsId order of the cached system message list with a freshly loaded list
        // and flags a new system message when they differ.
        List<BaseViewModel> viewModelList;
        MyMessageModel myMessageModel = new MyMessageModel(this);
        myMessageModel.loadMessages(0, 10, null);
        // Declared before the model so the callback can capture it; it is filled from the cached
        // news below.
        List<String> previousIds = new ArrayList<>();
        NewsListModel newsListModel = new NewsListModel(0, String.valueOf(3639), new BaseCallbackInterface() {
            @Override
            public void onSuccess(Object o) {
                if (o instanceof List) {
                    List newslist = (List) o;
                    if (newslist.size() > 0) {
                        List<String> newIds = new ArrayList<>();
                        for (BaseViewModel viewModel : ((List<BaseViewModel>) newslist)) {
                            newIds.add(viewModel.router.newsId);
                        }
                        // Any difference in ids or their order sets the stored system message flag
                        // and posts MessageEvent, which updateMessageTip turns into the badge dot;
                        // an empty fetched list changes nothing.
                        if (!newIds.equals(previousIds)) {
                            //有新消息
                            SharedPreferencesTools.setSystemMessage(MainActivity.this, true);
                            RxBus.getDefault().post(new MessageEvent(true));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object o) {

            }

            @Override
            public void onFinish() {

            }
        });
        viewModelList = newsListModel.getCachedNews();
        previousIds.clear();
        for (BaseViewModel viewModel : viewModelList) {
            previousIds.add(viewModel.router.newsId);
        }
    }

    @Subscribe
    public void onJpush(JpushEvent event) {
    }

    @Subscribe
    public void onYongXingJumpZX(YongXingJumpZXEvent event) {
        // Both YongXing jump events act only when appid is "40"; this one stores the event's class
        // id for the second tab before selecting it.
        if (getResources().getString(R.string.appid).equals("40")) {
            SharedPreferencesTools.setXyxJumpChannel(event.getClassId());
            binding.tabHost.setCurrentTab(1);
        }
    }

    @Subscribe
    public void onYongXingJumpBM(YongXingJumpBMEvent event) {
        if (getResources().getString(R.string.appid).equals("40")) {

            binding.tabHost.setCurrentTab(3);
        }
    }

    @Subscribe
    public void onJumpToLocal(JumpToLocalEvent event) {
        // Selects the tab whose class is LocalHomeFragment; with no such tab nothing changes, and
        // with several the last one wins.
        for (int i = 0; i < tabFragmentClasses.length; i++) {
            if (tabFragmentClasses[i].getName().equals("cn.com.elrotor.mobile.local.home.LocalHomeFragment")) {
                binding.tabHost.setCurrentTab(i);
            }
        }
    }

    @Subscribe
    public void onJumpTab(JumpTabMsgEvent event) {
        // The event's index is passed straight to setCurrentTab.
        binding.tabHost.setCurrentTab(event.getIndex());
    }

    @Subscribe
    public void onMessage(MessageEvent event) {
        updateMessageTip(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isShowWelcome is false once the welcome screen was launched or skipped, so the clipboard
        // and location checks wait until then.
        if (!isShowWelcome) {
            xhnCodeDialog.checkClipboard();
            // lastLocateTime is set only by startLocation, so after five minutes (300000 ms) every
            // resume restarts location; locationUtil stays null until the delayed start has run.
            if (System.currentTimeMillis() - lastLocateTime > 300000) {
                if (locationUtil != null) {
                    locationUtil.startLocation();
                }
            }
        }

        // Re-applies the launch intent's tab on each resume unless onNewIntent already chose one.
        selectTabFromIntent();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 需要时展示欢迎页
        if (isShowWelcome && !isFromScheme) {
            checkGuide();
            startWelcome();
            isShowWelcome = false;
        }
        isFromScheme = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag set in onCreate so other code can tell the main screen is no longer in
        // the task.
        BaseApplication.isMainActivityInTask = false;

        if (areaTreeModel != null) {
            areaTreeModel.destroy();
        }
        xhnCodeDialog.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the share SDK first, whatever its request code.
        shareAPI.onActivityResult(requestCode, resultCode, data);// 分享回调

        if (requestCode == REQUEST_WELCOME) {// 欢迎页结束，由欢迎页进入首页
            requestLocationPermission();

            if (getString(R.string.app_type).equals("0")) {
                // Tab icons are updated through AppThemeUtil only when app_type is "0".
                AppThemeUtil.setupTabIcons(binding.tabHost);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            // 先交给fragment处理返回键
            if (BackHandlerHelper.handleBackPress(this)) {
                return true;
            }
            // From any other tab, back returns to the news tab; on the news tab, the first press
            // shows a toast and a second press within 2000 ms finishes the activity.
            if (currentTab != 0) {
                currentTab = 0;
                binding.tabHost.setCurrentTab(currentTab);
            } else if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                MyToast.show(this, "再按一次退出" + mContext.getString(R.string.application_name));
                lastBackPressTime = System.currentTimeMillis();
            } else
                finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private long lastBackPressTime = 0;

    /**
     * Limits update checks to one per 24 hours (86400000 ms) using a stored millisecond timestamp:
     * empty stores now and allows a check; 10 hours ago returns true to skip; 25 hours ago stores
     * now and allows a check.
     */
    public boolean shouldSkipUpdate() {
        String updateDate = SharedPreferencesTools.getUpdateDate(BaseApplication.INSTANCE);
        // 两次时间差小于24小时
        if (TextUtils.isEmpty(updateDate)) {
            SharedPreferencesTools.setUpdateDate(BaseApplication.INSTANCE, String.valueOf(System.currentTimeMillis()));
        } else if (System.currentTimeMillis() - Long.parseLong(updateDate) < 86400000) {
            return true;
        } else {
            SharedPreferencesTools.setUpdateDate(BaseApplication.INSTANCE, String.valueOf(System.currentTimeMillis()));
        }
        return false;
    }

}
