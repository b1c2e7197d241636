/*
 * Runs the app-wide setup of third-party SDKs against the BaseApplication.INSTANCE context: map,
 * analytics and sharing, the X5 web kernel, routing and, optionally, text-to-speech. init is
 * static and keeps no state of its own, but it dereferences INSTANCE throughout, so INSTANCE must
 * already be set. XApplication calls it late in onCreate, after networking and logging are
 * configured. Share keys and the share targets that are shown come from string and boolean
 * resources.
 */
package cn.com.elrotor.mobile.wxhn.application;

import android.os.Build;
import android.os.StrictMode;

import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.util.Logcat;
import cn.com.elrotor.mobile.speech.TtsTools;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMShareAPI;
import com.voc.xhn.social_sdk_library.ShareConfig;

public class InitializeService {
    
    public static void init(){
        // 重置 VmPolicy
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android N and later, replaces the process VmPolicy with one that enables no
            // detections; any failure is logged and setup continues.
            try	{
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            } catch	(Exception	e) {
                e.printStackTrace();
            }
        }

        //初始化地图SDK
        SDKInitializer.initialize(BaseApplication.INSTANCE);
        // The map SDK is set to the BD09LL coordinate type, so coordinates handed to it are read
        // in that system.
        SDKInitializer.setCoordType(CoordType.BD09LL);

        //初始化友盟组件化基础库
        UMConfigure.init(BaseApplication.INSTANCE, UMConfigure.DEVICE_TYPE_PHONE,null);

        // Called only for its side effect of creating the share API for the application context;
        // the returned instance is discarded.
        UMShareAPI.get(BaseApplication.INSTANCE);

        // 禁止默认的页面统计方式
        MobclickAgent.openActivityDurationTrack(false);

        // Passes WeChat, Sina and QQ app IDs and secrets from string resources, a fixed callback
        // address and a download URL to the sharing config.
        ShareConfig.init( BaseApplication.INSTANCE.getResources().getString(R.string.WX_APPID),
                BaseApplication.INSTANCE.getResources().getString(R.string.WX_APPSECRET),
                BaseApplication.INSTANCE.getResources().getString(R.string.SINA_APPID),
                BaseApplication.INSTANCE.getResources().getString(R.string.SINA_APPSECRET), "http://sns.whalecloud.com",
                BaseApplication.INSTANCE.getResources().getString(R.string.QQ_APPID),
                BaseApplication.INSTANCE.getResources().getString(R.string.QQ_APPSECRET),
                BaseApplication.INSTANCE.getResources().getString(R.string.DOWNLOAD_URL));
        // Visibility flags go in this order: Sina, WeiXin, QQ, copy, long picture. The first three
        // come from the base module's resources and the last two from this module's.
        ShareConfig.setShareVisibility(BaseApplication.INSTANCE.getResources().getBoolean(cn.com.elrotor.mobile.base.R.bool.isShowSina),
                BaseApplication.INSTANCE.getResources().getBoolean(cn.com.elrotor.mobile.base.R.bool.isShowWeiXin),
                BaseApplication.INSTANCE.getResources().getBoolean(cn.com.elrotor.mobile.base.R.bool.isShowQQ),
                BaseApplication.INSTANCE.getResources().getBoolean(R.bool.isShowCopy),
                BaseApplication.INSTANCE.getResources().getBoolean(R.bool.isShowLongPic));

        // x5内核初始化
        initX5Environment();

        // 路由初始化
        ARouter.init(BaseApplication.INSTANCE);

        // TTS setup is skipped unless the isShowTts resource is true.
        if (BaseApplication.INSTANCE.getResources().getBoolean(R.bool.isShowTts)){
            //获取TTS实例
            TtsTools.initVoicer(BaseApplication.INSTANCE);
        }
    }

    private static void initX5Environment() {
        // Below Android N nothing is initialized here, so the X5 kernel is never set up on those
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            QbSdk.initX5Environment(BaseApplication.INSTANCE, new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                }

                @Override
                public void onViewInitFinished(boolean b) {
                    //x5內核初始化完成的回调，为true表示x5内核加载成功
                    Logcat.D("X5 --- onViewInitFinished is " + b);
                }
            });
        }
    }
}
