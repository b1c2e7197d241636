/*
 * Launch screen that gates entry to MainActivity on privacy-policy consent. The consent flag is
 * kept in two stores: SharedPreferencesTools decides whether the dialog appears, and
 * PreferencesUtil is read in onStop to decide whether to close this screen. The flag is written to
 * both stores before MainActivity starts, so once the main screen covers the splash, onStop finds
 * it true and finishes the splash.
 */
package cn.com.elrotor.mobile.wxhn.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.preferencefile.PreferencesUtil;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.wxhn.widget.AgreementDialog;

import com.dingtai.wxhn.activity.R;

/**
 * 启动页
 */
public class SplashActivity extends BaseSlideBackActivity {

    /**
     * 隐私协议key
     */
    private static final String privacyPolicyKey = "privacy_policy_pref_key";

    TextView tvTitle;
    ToggleButton toggleAgree;
    TextView tvAgreeContent;
    TextView tvPrivacy;
    TextView tvDisagree;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Swipe-back is turned off so the consent dialog can't be bypassed by swiping the screen
        // away.
        setSwipeBackEnable(false);
        setUmPageTitle("启动页");
        initViews();
        checkPrivacyPolicy();
    }

    private void initViews(){

    }

    private void checkPrivacyPolicy() {
        // 尚未同意隐私协议时弹出协议对话框
        if (!SharedPreferencesTools.getCommonDataBoolean(privacyPolicyKey, false)) {
            // The dialog is shown only while the stored consent flag is false; its default when
            // absent is false, so a first launch always asks.
            AgreementDialog.show(mContext, new AgreementDialog.AgreementCallback() {
                @Override
                public void onAgree() {
                    // Both stores are set before MainActivity starts, so the onStop check already
                    // sees true when the splash is hidden.
                    SharedPreferencesTools.setCommonDataBoolean(privacyPolicyKey, true);
                    PreferencesUtil.getInstance().setBoolean(privacyPolicyKey, true);
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onDisagree() {
                    MyToast.show(getApplicationContext(), getString(R.string.privacy_policy_enable_toast));
                    // On refusal neither store is written, so the next launch shows the dialog
                    // again, and this screen closes itself.
                    finish();
                }
            });
        } else {
            // The PreferencesUtil copy is also set on the already-consented path, so onStop
            // finishes the splash there too.
            PreferencesUtil.getInstance().setBoolean(privacyPolicyKey, true);
            Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(mainIntent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 已同意隐私协议并进入主界面后，关闭启动页
        if (PreferencesUtil.getInstance().getBoolean(privacyPolicyKey, false)) {
            // While consent is missing, onStop leaves the splash alive so the dialog can still be
            // answered when the user returns.
            finish();
        }
    }
}
