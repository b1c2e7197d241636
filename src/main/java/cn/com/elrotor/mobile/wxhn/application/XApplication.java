/*
 * Application entry point that sets up shared services in a fixed order when the process starts.
 * Preferences and push run in every process. All later steps run only in the main process: a
 * startup timing event, networking, logging, analytics, the pull-to-refresh defaults, the SDK
 * setup in InitializeService, foreground tracking and launcher shortcuts. It also frees Glide's
 * memory cache on low memory and picks the refresh header style from the app_type resource.
 */
package cn.com.elrotor.mobile.wxhn.application;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.foreground.ForegroundManager;
import cn.com.elrotor.mobile.base.preferencefile.PreferencesUtil;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.Logcat;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.network.Config;
import cn.com.elrotor.mobile.network.Network;
import cn.com.elrotor.mobile.wxhn.main.MainActivity;
import cn.com.elrotor.mobile.wxhn.push.UPushConfig;
import cn.com.elrotor.mobile.wxhn.widget.MyCircleHeader;
import cn.com.elrotor.mobile.xhnnews.welcome.model.WelcomeModel;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.shuwen.analytics.SHWAnalytics;
import com.shuwen.analytics.SHWAnalyticsConfig;

public class XApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // Debug mode is off; the later Config and Logcat calls likewise turn off request and
        // general logging.
        setIsDebug(false);

        PreferencesUtil.init(this);
        // Push is set up before the main-process check, so unlike the rest of onCreate it also
        // runs in secondary processes.
        UPushConfig china = new UPushConfig(this);
        china.initPush();

        /**只在主进程中初始化SDK**/
        if(isMainProcess("cn.com.elrotor.xhncloud.guoqidangjian")){   // 判断是否处于主进程
        }
        else
            return;

        /*APP启动启动时间*/
        Monitor.instance().beginEvent("homepage_responsetime", null);

        /**init network first**/
        Network.init(this, false,
                getResources().getString(R.string.app_ua_key),
                getResources().getString(cn.com.elrotor.mobile.local.R.string.appid));
        // Publishes this application through the static Tools.context field right after networking
        // is initialized.
        Tools.context = this;

        Config.setLogEnabled(false);// 是否打印请求日志
        Logcat.init(false);
        // Analytics is initialized with a fixed log server host.
        SHWAnalytics.init(this, new SHWAnalyticsConfig.Builder()
                .logServer("dot.wts.xinwen.cn")
                .build());
        // Refresh creators are registered as global defaults here, before any SmartRefreshLayout
        // is built, so layouts created later use them.
        setupRefreshCreators();
        // Runs after Network.init and the logging flags, so the SDK setup sees networking already
        // configured.
        InitializeService.init();
        ForegroundManager.getInstance().init(this);
        setupShortcuts();

    }

    /**
     * 低内存时释放Glide缓存
     */
    @Override
    public void onLowMemory() {
        // Clears Glide's in-memory cache before the base handling; the disk cache is left as is.
        Glide.get(this).clearMemory();
        super.onLowMemory();
    }

    /**
     * Picks the global refresh header from the app_type string. "1" gives a ClassicsHeader in
     * white and gray, and any other value gives a MyCircleHeader with texts from preferences and
     * the app theme text color. The footer is a ClassicsFooter on white in both cases.
     */
    public void setupRefreshCreators() {
        //设置全局的Header构建器
        if(getResources().getString(cn.com.elrotor.mobile.local.R.string.app_type).equals("1")){
            SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
                @Override
                public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                    //设置全局主题颜色
                    ClassicsHeader classicsHeader = new ClassicsHeader(context);
                    // setPrimaryColors takes the background color first, then the accent color.
                    classicsHeader.setPrimaryColors(context.getResources().getColor(cn.com.elrotor.mobile.local.R.color.white), context.getResources().getColor(cn.com.elrotor.mobile.local.R.color.gray));//全局设置主题颜色

                    return classicsHeader;
                }
            });
        }else{
            SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
                @Override
                public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                    //设置全局主题颜色
                    MyCircleHeader myCircleHeader = new MyCircleHeader(context);
                    // Reads the saved refresh text each time a header is created, so a newly
                    // stored value applies to headers built afterwards.
                    myCircleHeader.setRefreshContentList(WelcomeModel.parseRefreshTitles(SharedPreferencesTools.getRefreshText(XApplication.this)));
                    myCircleHeader.setPrimaryColors(context.getResources().getColor(cn.com.elrotor.mobile.local.R.color.white), context.getResources().getColor(R.color.appThemeText));//全局设置主题颜色
                    return myCircleHeader;
                }
            });
        }
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            @NonNull
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                ClassicsFooter classicsFooter = new ClassicsFooter(context);
                // Only the background is set; text and other styling keep the footer's defaults.
                classicsFooter.setBackgroundColor(context.getResources().getColor(cn.com.elrotor.mobile.local.R.color.white));
                return classicsFooter;
            }
        });
    }

    /*添加桌面快捷方式*/
    private final void setupShortcuts() {
        // Shortcuts are added only when the sIsXinhunan flag is set; the four icons are passed in
        // the order news, ort, shiting, faxian.
        if (BaseApplication.sIsXinhunan) {
            Tools.setupShortcuts(this,
                    MainActivity.class,
                    new int[]{
                            R.mipmap.screen_news, R.mipmap.screen_ort, R.mipmap.screen_shiting, R.mipmap.screen_faxian
                    });
        }
    }
}
