/*
 * Shows a full-screen splash page, swaps in a randomly chosen ad image with a three-second skip
 * countdown when one loads, and then finishes itself. onCreate always shows the plain splash
 * first; on first launch it checks permissions before loading ad data, otherwise it loads at once.
 * loadWelcomeData takes ads from the model and the network into pickAdToShow, which either
 * preloads every image and closes (first launch) or shows one ad. Every path to closing goes
 * through startGoTimer, which uses hasNavigated so that goTask runs or is scheduled only once.
 * goTask posts to GoHandler, which cancels the Timer and finishes the activity on the main thread.
 */
package cn.com.elrotor.mobile.xhnnews.welcome;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.config.Global;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.DexterExt;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.base.widget.GetPermissionsDialog;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.web.WebPageActivity;
import cn.com.elrotor.mobile.xhnnews.welcome.db.Welcome_ad;
import cn.com.elrotor.mobile.xhnnews.welcome.model.WelcomeModel;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 欢迎页（广告页）
 */
@SuppressLint("HandlerLeak")
public class WelcomeActivity extends BaseSlideBackActivity implements
        View.OnClickListener {
    public static final int WELCOME_VERSION = 52;
    /**
     * checkPermissions skips the dialog only when every one of these four is already granted.
     */
    String[] mPermissionList = new String[]{Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA};
    /**
     * onActivityResult finishes the splash when a result arrives with this request code.
     */
    private final int finishRequestCode = 987;
    /**
     * Used three ways: the delay of the DoHandler fallback, the delay of the close Timer, and the
     * length of the progress animation.
     */
    private final int countDownMillis = 3000;//倒计时的毫秒数
    /**
     * Set once in startGoTimer; DoHandler reads it so that it does not start a second close.
     */
    private boolean hasNavigated = false;//已开始关闭欢迎页的计时
    public boolean adShowing=false;
    private ViewFlipper viewFlipper;//0闪屏页，1广告页
    private ImageView defaultImage;//默认起始的闪屏页
    private ImageView adImage;//广告页图片（第一页）
    private String adUrl = "";//广告页点击跳转地址
    private FrameLayout countDownLayout;
    private ProgressBar countDownProgress;
    private TextView countDownText;
    private List<Welcome_ad> adList;
    /**
     * Released in onDestroy.
     */
    private WelcomeModel welcomeModel = new WelcomeModel();
    /**
     * Built in onCreate on the main thread, so messages sent from the Timer thread are handled on
     * the main thread.
     */
    private GoHandler goHandler;//倒计时结束后关闭欢迎页的handler
    private Timer countDownTimer;
    private ObjectAnimator progressAnimator;
    /**
     * Read once from preferences; finish() clears it and stores that the first launch is over.
     */
    private boolean firstLaunch = false;
    private LinearLayout staticLayout;
    private GetPermissionsDialog permissionDialog;

    public WelcomeActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        ImmersedStatusbarUtils.initAfterSetContentView(this, true);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
        setContentView(R.layout.activity_welcome);
        setUmPageTitle("欢迎页");

        firstLaunch = SharedPreferencesTools.getIsFirst(this);
        viewFlipper = findViewById(R.id.vf_main);
        defaultImage = findViewById(R.id.iv_defult);
        countDownLayout = findViewById(R.id.fl_count_down_middle);
        countDownProgress = findViewById(R.id.pb_count_down_middle);
        countDownText = findViewById(R.id.tv_count_down_middle);
        countDownLayout.setOnClickListener(this);
        staticLayout = findViewById(R.id.welcome_static_layout);

        goHandler = new GoHandler(this);
        adImage = findViewById(R.id.img);

        // Both branches show the splash child; they differ only in whether permissions are checked
        // before ad data is requested.
        if (firstLaunch) {
            viewFlipper.setDisplayedChild(0);//首次安装，只显示默认欢迎页面
            checkPermissions();//申请权限后再去获取欢迎页数据
        } else {
            viewFlipper.setDisplayedChild(0);//非首次，显示默认界面并后台更新欢迎页数据
            //预加载是否有未显示过的广告
            loadWelcomeData();
        }


        Global.isOpen = true;//打开了Splash页面时候为true
    }

    /**
     * Starts with the locally stored unshown ads, replaces them with the network result, and posts
     * a fallback close after countDownMillis.
     */
    private void loadWelcomeData() {
        adList = welcomeModel.getUnshownAds();
        // Without a network the stored ads are shown at once, but the request below is still made.
        if (!Tools.isNetworkConnected(this)) {
            pickAdToShow();
        }

        //不管有没有默认的，都去拉取数据
        welcomeModel.loadWelcome(new BaseCallbackInterface() {
            @Override
            public void onSuccess(Object obj) {
                // A null result leaves any ad that is already shown and starts no close here, so
                // the DoHandler fallback closes the page.
                if(obj!=null) {
                    adList = (List<Welcome_ad>) obj;
                    pickAdToShow();
                }
            }

            @Override
            public void onFailure(Object obj) {
                // Closes at once, unless a close has already been started.
                startGoTimer(true);
            }

            @Override
            public void onFinish() {

            }
        });


        // Covers the cases where nothing has started a close after 3000 ms, such as an image that
        // is still loading, a null result or an ad that is not type 0; DoHandler then closes
        // immediately.
        Message message = Message.obtain();
        message.arg1 = 4;//定时开始
        new DoHandler(this).sendMessageDelayed(message, countDownMillis);//延时开始倒计时

    }

    /**
     * 从列表中取数据施行显示
     */
    private void pickAdToShow() {
        //广告表有数据，就去取加载显示
        if (adList != null && adList.size() > 0) {
            // On first launch every image is only cached for later starts; no ad is displayed.
            if (firstLaunch) {
                //所有的都预加载一下
                for (int i = 0; i < adList.size(); i++) {
                    CommonTools.preLoadImage(this, adList.get(i).ImageUrl);
                }
            } else {
                //随机选一个广告展示
                int adIndex = new Random().nextInt(adList.size());
                showAd(adList.get(adIndex));
            }
        }

        //首次启动直接关闭欢迎页
        if (firstLaunch) {
            // This runs even when the list is empty or null, so a first launch never waits for an
            // ad.
            startGoTimer(true);
        }

    }

    /**
     * @param ad 要显示的广告
     */
    private void showAd(final Welcome_ad ad) {

        // Only type 0 ads called on the main thread are displayed; in any other case nothing
        // happens here and the close comes from the DoHandler fallback.
        if (Util.isOnMainThread() && ad.type == 0) {
            staticLayout.setVisibility(View.VISIBLE);
            adUrl = ad.url;
            // The ad page is laid out unseen (not GONE), so Glide can size the picture to it.
            ((View) adImage.getParent()).setVisibility(View.INVISIBLE);
            CommonTools.loadImageWithoutCenterCrop(this,
                    ad.ImageUrl, adImage,
                    new RequestListener<BitmapDrawable>() {

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<BitmapDrawable> target, boolean isFirstResource) {
                            // A failed image still schedules the close 3000 ms later; returning
                            // false lets Glide carry on with its normal failure handling.
                            startGoTimer(false);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(BitmapDrawable resource, Object model, Target<BitmapDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            ad.hasShow = true;//只影响内存中的对象
                            viewFlipper.setDisplayedChild(1);//显示广告页
                            // Persists the shown flag so that the ad is not counted among the
                            // unshown ads again.
                            WelcomeModel.updateAd(WelcomeActivity.this, ad);//更新到数据库
                            // Schedules the close after countDownMillis, the same length as the
                            // countdown animation, so the two end together.
                            startGoTimer(false);
                            startCountDown();//倒计时开始
                            return false;
                        }


                    });
        }
    }

    /**
     * 设置progress的动画，包括进度加载，进度上数字的修改
     */
    private void startCountDown() {
        countDownLayout.setVisibility(View.VISIBLE);

        // The progress runs from 0 to 100 linearly over 3000 ms.
        countDownProgress.setMax(100);
        countDownProgress.setProgress(0);
        progressAnimator = ObjectAnimator.ofInt(countDownProgress, "progress", countDownProgress.getMax()).setDuration(countDownMillis);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //要考虑毫秒误差导致的小于0的情况，100强制定为0
                countDownText.setText("跳过\n" +
                        (100 == (int)valueAnimator.getAnimatedValue() ? "0" : (99 - (int)valueAnimator.getAnimatedValue()) / 33 + 1 + ""));
            }
        });
        progressAnimator.start();
    }

    /**
     * 发送消息关闭欢迎页的任务
     */
    TimerTask goTask = new TimerTask() {
        @Override
        public void run() {
            // what=1 is the only value for which GoHandler closes the page.
            Message message = new Message();
            message.what = 1;
            goHandler.sendMessage(message);
        }
    };

    /**
     * 开始关闭欢迎页的计时，只会开始一次
     *
     * @param delay 为true时立即执行，否则延时执行
     */
    private void startGoTimer(boolean delay) {
        // The ad image becomes clickable once a URL is known, whether or not a close has already
        // started.
        if (!TextUtils.isEmpty(adUrl)) {
            adImage.setOnClickListener(this);
        }
        if (!hasNavigated) {
            hasNavigated = true;
            if (delay) {
                // Calling run() directly only posts the message, so the close still happens on the
                // main thread on a later pass of the message loop.
                goTask.run();
            } else {
                // A daemon Timer thread runs goTask once after countDownMillis.
                countDownTimer = new Timer(true);
                countDownTimer.schedule(goTask, countDownMillis);
            }
        }
    }

   /**
    * Below API 23 permissions are granted at install time, so data is loaded directly.
    */
   public void checkPermissions() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            loadWelcomeData();
            return;
        }
        int result;
        PackageManager pm = getPackageManager();
        //判断权限是否已经授权
        boolean isAuthorized = true;
        // The loop checks every permission; a single missing one sets isAuthorized to false.
        for (String permission:mPermissionList) {
           result = pm.checkPermission(permission, getApplication().getPackageName());
            if (result!= PackageManager.PERMISSION_GRANTED)
                isAuthorized = false;
        }

        //已全部授权则直接加载，否则弹窗申请权限
        if(isAuthorized) {
            loadWelcomeData();
            return;
        }else{
            permissionDialog = new GetPermissionsDialog(this);
            permissionDialog.set(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    permissionDialog.dismiss();
                    // Data is loaded only after the permission helper reports success.
                    DexterExt.checkAllPermission( mContext,new DexterExt.CheckPermissionCallback(){

                        @Override
                        public void checkSuccess() {
                            loadWelcomeData();
                        }
                    });
                }
            });
            permissionDialog.show();
            }
        }

    private void closeWelcome() {
            finish();
        }


    /**
     * 关闭当前欢迎页面
     */
    private static class GoHandler extends Handler {
        /**
         * A weak reference keeps a pending message from holding the activity after it is
         * destroyed.
         */
        WeakReference<WelcomeActivity> activityRef;

        GoHandler(WelcomeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                // The Timer is cancelled for any message before the page is closed.
                if (activityRef.get().countDownTimer != null) {
                    activityRef.get().countDownTimer.cancel();
                }
                if (msg.what == 1) {
                    activityRef.get().closeWelcome();
                }
            }
        }
    }

    /**
     * 如果延时时间到了还没有开始关闭计时，就立即关闭欢迎页
     */
    private static class DoHandler extends Handler {
        WeakReference<WelcomeActivity> activityRef;

        DoHandler(WelcomeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The fallback acts only if no close has been started by then.
            if (activityRef.get() != null && !activityRef.get().hasNavigated) {
                if (msg.arg1 == 4) {

                    activityRef.get().startGoTimer(true);
                }
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == finishRequestCode) {
            finish();
        }
    }

    /**
     * 拦截返回键
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        //跳过，监测之前点击事件
        if (viewId == R.id.fl_count_down_middle) {
            // Records the skip event before closing.
            Monitor.instance().onEvent("SplashScreen_Advertisepage_skip");
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            closeWelcome();
        } else if (viewId == R.id.img) {
            if (TextUtils.isEmpty(adUrl)) {
                return;
            }
            //U-mengpoint
            Monitor.instance().onEvent("SplashScreen_Advertisepage");
            // Cancelling stops the scheduled goTask from closing the page a second time after it
            // has already finished.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Opens the ad URL in the in-app web page, passing needSB as false, and then closes
            // the splash.
            Intent intent = new Intent(WelcomeActivity.this, WebPageActivity.class);
            intent.putExtra("url", adUrl);
            intent.putExtra("needSB", false);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void finish() {
        // Every way of closing ends here, so the first-launch flag is always stored and the next
        // start takes the non-first path.
        firstLaunch = false;
        SharedPreferencesTools.setIsFirst(this);
        super.finish();
        // This must come after super.finish() to replace the closing animation.
        overridePendingTransition(R.anim.no_anim, R.anim.zoom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so that it does not outlive the activity window.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        permissionDialog = null;

        if (welcomeModel != null)
            welcomeModel.destroy();

    }
}
