/*
 * Shows the signed-in user which social accounts (WeChat, QQ, Weibo) are linked, and links a new
 * one when its row is tapped. The row states are read from stored user-info flags, where "1" means
 * bound, and are read again after each server refresh. A link runs as a chain of callbacks: Umeng
 * authorization goes to the platform-profile lookup, then to the bind check, then to the
 * social-bind call, and finally to a fresh fetch of the bind info. The chain's steps share the
 * openId, nickName, headImage and bindType fields, so those must be set before the later
 * asynchronous steps read them.
 */
package cn.com.elrotor.loginutil.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.elrotor.loginutil.LoginUtil;
import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.loginutil.bean.UserBindPackage;
import cn.com.elrotor.loginutil.model.UserBindModel;
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.base.util.Logcat;
import cn.com.elrotor.mobile.base.util.WindowFlagConfig;
import cn.com.elrotor.mobile.base.widget.FontTextView;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.base.widget.sweetalert.SweetAlertDialog;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.voc.xhn.social_sdk_library.ThirdLoginCallback;
import com.voc.xhn.social_sdk_library.UmengThirdLogins;

import java.util.Map;

public class RelationThirdLoginActivity extends BaseSlideBackActivity implements View.OnClickListener {
    public ImageView leftView;
    public ImageButton rightButton;
    public FontTextView titleView;
    private RelativeLayout wxLayout;
    private RelativeLayout sinaLayout;
    private RelativeLayout qqLayout;
    private ImageView wxIcon;
    private ImageView sinaIcon;
    private ImageView qqIcon;
    private TextView wxStatus;
    private TextView sinaStatus;
    private TextView qqStatus;
    /**
     * Server code for the platform being bound ("3" WeChat, "2" QQ, "4" Weibo). It is set in
     * onClick and read by every later step of that bind.
     */
    private String bindType;
    /**
     * The profile fields start empty and are filled by bindThirdAccount. Both the direct path and
     * the rebind confirm dialog send them to bindSocialAccount.
     */
    String openId = "";
    String nickName = "";
    String headImage = "";

    private UserBindModel userBindModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowFlagConfig.setSecure(this);
        setContentView(R.layout.activity_relation_third_login);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.third_login_layout));
        // The model must exist before the first fetch below, and before any click starts a bind.
        userBindModel = new UserBindModel(mContext);
        initViews();
        // Draws the stored flags at once, so the rows show a state before the network fetch
        // returns; refreshCallback later redraws them.
        refreshBindStatus();
        userBindModel.fetchBindInfo(refreshCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginUtil.destroyModels();
    }

    private void initViews() {
        initTitleBar("社交账号关联");
        rightButton.setVisibility(View.INVISIBLE);
        leftView.setOnClickListener(this);

        wxIcon = (ImageView) findViewById(R.id.im_bundle_wx);
        sinaIcon = (ImageView) findViewById(R.id.im_bundle_wb);
        qqIcon = (ImageView) findViewById(R.id.im_bundle_qq);

        wxStatus = (TextView) findViewById(R.id.tv_bundle_wx);
        sinaStatus = (TextView) findViewById(R.id.tv_bundle_wb);
        qqStatus = (TextView) findViewById(R.id.tv_bundle_qq);

        wxLayout = (RelativeLayout) findViewById(R.id.bundle_wx_layout);
        wxLayout.setOnClickListener(this);
        // Each platform row is shown or removed by its resource boolean. A hidden row keeps its
        // listener but cannot be tapped.
        if (getResources().getBoolean(R.bool.isShowWeiXin)) {
            wxLayout.setVisibility(View.VISIBLE);
        } else {
            wxLayout.setVisibility(View.GONE);
        }
        sinaLayout = (RelativeLayout) findViewById(R.id.bundle_wb_layout);
        sinaLayout.setOnClickListener(this);
        if (getResources().getBoolean(R.bool.isShowSina)) {
            sinaLayout.setVisibility(View.VISIBLE);
        } else {
            sinaLayout.setVisibility(View.GONE);
        }
        qqLayout = (RelativeLayout) findViewById(R.id.bundle_qq_layout);
        qqLayout.setOnClickListener(this);
        if (getResources().getBoolean(R.bool.isShowQQ)) {
            qqLayout.setVisibility(View.VISIBLE);
        } else {
            qqLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Enables the icon and sets the label to "已绑定" (bound) only when the stored value is exactly
     * "1"; any other stored value shows "未绑定" (unbound).
     */
    private void refreshBindStatus() {
        wxIcon.setEnabled(SharedPreferencesTools.getUserInfo(this, "wechat").equals("1"));
        sinaIcon.setEnabled(SharedPreferencesTools.getUserInfo(this, "sina").equals("1"));
        qqIcon.setEnabled(SharedPreferencesTools.getUserInfo(this, "qq").equals("1"));
        wxStatus.setText(SharedPreferencesTools.getUserInfo(this, "wechat").equals("1") ? "已绑定" : "未绑定");
        sinaStatus.setText(SharedPreferencesTools.getUserInfo(this, "sina").equals("1") ? "已绑定" : "未绑定");
        qqStatus.setText(SharedPreferencesTools.getUserInfo(this, "qq").equals("1") ? "已绑定" : "未绑定");
    }

    /**
     * Binds the shared title bar views, so it must run before leftView and rightButton are used in
     * initViews.
     */
    public void initTitleBar(String content) {
        leftView = (ImageView) findViewById(R.id.common_left);
        rightButton = (ImageButton) findViewById(R.id.common_right);
        titleView = (FontTextView) findViewById(R.id.common_center);
        titleView.setText(content);
    }

    @Override
    public void onClick(View v) {
        // For a platform row, a flag of "1" returns at once, so a bound account cannot be
        // re-authorized from here. That early return also skips the click delay at the end.
        int id = v.getId();
        if (id == R.id.common_left) {
            this.finish();
        } else if (id == R.id.bundle_wx_layout) {
            if (SharedPreferencesTools.getUserInfo(this, "wechat").equals("1")) {
                return;
            }
            // bindType is stored before auth starts because the auth result comes back later,
            // through authListener and then loginCallback.
            bindType = "3";
            LoginUtil.umengAuth(this, SHARE_MEDIA.WEIXIN, authListener);
        } else if (id == R.id.bundle_qq_layout) {
            if (SharedPreferencesTools.getUserInfo(this, "qq").equals("1")) {
                return;
            }
            bindType = "2";
            LoginUtil.umengAuth(this, SHARE_MEDIA.QQ, authListener);
        } else if (id == R.id.bundle_wb_layout) {
            if (SharedPreferencesTools.getUserInfo(this, "sina").equals("1")) {
                return;
            }
            bindType = "4";
            LoginUtil.umengAuth(this, SHARE_MEDIA.SINA, authListener);
        }
        CommonTools.setEnableDelay(v);          // 防止手速过快
    }

    public SweetAlertDialog loadingDialog = null;

    @Override
    public void showCustomDialog(int contentId) {
        // A dialog that already exists is reused with its old title. For example, if a call with a
        // new contentId comes while a dialog is still open, the new text is ignored until
        // dismissCustomDialog clears the field.
        if (loadingDialog == null) {
            loadingDialog = new SweetAlertDialog(this, 5);
            loadingDialog.setTitleText(getString(contentId));
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
    }

    @Override
    public void dismissCustomDialog() {
        // The field is cleared only when the dialog was showing, so the next showCustomDialog
        // builds a fresh dialog with its own title.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Receives the Umeng authorization result for the chosen platform. Only success moves the bind
     * forward; errors and cancels just log and show a toast.
     */
    public UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Logcat.I(map.toString());
            // After authorization, the user's profile (openid, nickname, icon) is fetched and
            // passed to loginCallback.
            UmengThirdLogins.getPlatformInfo(RelationThirdLoginActivity.this, share_media, loginCallback);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Logcat.I(throwable.toString());
            MyToast.show(RelationThirdLoginActivity.this, throwable.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Logcat.I("取消授权");
            MyToast.show(RelationThirdLoginActivity.this, "取消授权");
        }

    };

    /**
     * Turns the platform profile into a bind request. On failure, an empty message shows no toast,
     * but the loading dialog is still dismissed.
     */
    private ThirdLoginCallback loginCallback = new ThirdLoginCallback() {
        @Override
        public void onLoginSuccess(String openid, String nickname, String icon, String unionid) {
            bindThirdAccount(openid, icon, nickname, unionid);
        }

        @Override
        public void onLoginFailure(String msg) {
            if (!TextUtils.isEmpty(msg)) {
                MyToast.show(BaseApplication.INSTANCE, msg);
            }
            dismissCustomDialog();
        }
    };

    /**
     * Stores the profile in fields before the request so later callbacks can read it. The bind
     * check sends only openId and bindType.
     */
    private void bindThirdAccount(String openId, String icon, String nickName, String unionId) {
        this.openId = openId;
        this.headImage = icon;
        this.nickName = nickName;
        userBindModel.bindAccount(openId, bindType, bindCallback);
    }

    /**
     * Result of the first bind call. Success goes straight on to bindSocialAccount.
     */
    private BaseCallbackInterface bindCallback = new BaseCallbackInterface() {
        @Override
        public void onSuccess(Object data) {
            continueBind((UserBindPackage) data);
        }

        @Override
        public void onFailure(Object data) {
            handleBindError((UserBindPackage) data);
        }

        @Override
        public void onFinish() {
        }

        public void continueBind(UserBindPackage userBindPackage) {
            userBindModel.bindSocialAccount(openId, nickName, headImage, bindType, bindSuccessCallback);
        }

        public void handleBindError(UserBindPackage userBindPackage) {
            dismissCustomDialog();
            // Only error code 1000 asks the user to confirm; any other failure just closes the
            // loading dialog with no message.
            if (userBindPackage.errorcode == 1000) {
                showRebindConfirm(userBindPackage.message);
            }
        }
    };

    private SweetAlertDialog confirmDialog;

    /**
     * Shows the server's error text and lets the user go on anyway. Continue sends the same
     * bindSocialAccount call as the success path, using the stored fields; Cancel only closes the
     * dialog.
     */
    private void showRebindConfirm(String errorDesc) {
        confirmDialog = new SweetAlertDialog(this, 3)
                .setTitleText("是否继续")
                .setContentText(errorDesc)
                .showCancelButton(true)
                .setCancelText("取消")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmText("继续")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        userBindModel.bindSocialAccount(openId, nickName, headImage, bindType, bindSuccessCallback);
                    }
                });
        confirmDialog.show();
    }

    /**
     * Result of the social-bind call. On success it shows a toast and fetches the bind info again,
     * so the rows update through refreshCallback.
     */
    BaseCallbackInterface bindSuccessCallback = new BaseCallbackInterface() {
        @Override
        public void onSuccess(Object data) {
            onBindSuccess((UserBindPackage) data);
        }

        @Override
        public void onFailure(Object data) {
            onBindError((UserBindPackage) data);
        }

        @Override
        public void onFinish() {
        }

        public void onBindSuccess(UserBindPackage userBindPackage) {
            dismissCustomDialog();
            MyToast.show(RelationThirdLoginActivity.this, "绑定成功！");
            userBindModel.fetchBindInfo(refreshCallback);
        }

        public void onBindError(UserBindPackage userBindPackage) {
            dismissCustomDialog();
            MyToast.show(RelationThirdLoginActivity.this, userBindPackage.message);
        }
    };

    /**
     * Handles every bind-info fetch, both the one in onCreate and the ones after each bind.
     * Success redraws the rows from the stored flags.
     */
    BaseCallbackInterface refreshCallback = new BaseCallbackInterface() {
        @Override
        public void onSuccess(Object data) {
            onRefreshSuccess((UserBindPackage) data);
        }

        @Override
        public void onFailure(Object data) {
            onRefreshError((UserBindPackage) data);
        }

        @Override
        public void onFinish() {
        }

        public void onRefreshSuccess(UserBindPackage userBindPackage) {
            dismissCustomDialog();
            refreshBindStatus();
        }

        public void onRefreshError(UserBindPackage userBindPackage) {
            dismissCustomDialog();
            MyToast.show(RelationThirdLoginActivity.this, userBindPackage.message);
        }

    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the activity result to UMShareAPI, which the Umeng authorization flow needs to
        // deliver its outcome to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
