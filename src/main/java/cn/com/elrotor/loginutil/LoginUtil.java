/*
 * Static entry points for account requests. Each request method except umengAuth shows a shared
 * progress dialog, builds a fresh model for the request and hands it the caller's callback. Each
 * model is kept in a static field so destroyModels can release it later. Third-party login runs in
 * stages over shared static state: an entry point stores the activity and the result callback and
 * starts authorization with authListener. Its onComplete records the login type and asks for the
 * user profile, then thirdLoginCallback checks READ_PHONE_STATE and calls the social-login model
 * with the stored callback. Because activity, callback, handler and logintype are single static
 * slots, a login started before the previous one ends replaces that one's values.
 */
package cn.com.elrotor.loginutil;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import cn.com.elrotor.loginutil.bean.SMSCodePackage;
import cn.com.elrotor.loginutil.bean.UserFindPwdPackage;
import cn.com.elrotor.loginutil.bean.UserLoginOutPackage;
import cn.com.elrotor.loginutil.bean.UserLoginPackage;
import cn.com.elrotor.loginutil.bean.UserModifyPwdPackage;
import cn.com.elrotor.loginutil.bean.UserRegisterPackage;
import cn.com.elrotor.loginutil.model.SMSCodeModel;
import cn.com.elrotor.loginutil.model.UserBindModel;
import cn.com.elrotor.loginutil.model.UserFindPwdModel;
import cn.com.elrotor.loginutil.model.UserLoginModel;
import cn.com.elrotor.loginutil.model.UserLoginOutModel;
import cn.com.elrotor.loginutil.model.UserModifyPwdModel;
import cn.com.elrotor.loginutil.model.UserRegisterModel;
import cn.com.elrotor.loginutil.model.UserSocialLoginModel;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.DexterExt;
import cn.com.elrotor.mobile.base.util.Logcat;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.base.widget.sweetalert.SweetAlertDialog;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.voc.xhn.social_sdk_library.ThirdLoginCallback;
import com.voc.xhn.social_sdk_library.UmengLogins;
import com.voc.xhn.social_sdk_library.UmengThirdLogins;

import java.util.Map;

public class LoginUtil {
    /**
     * Shared by every request that shows loading. showLoading creates it only when it is null, and
     * dismissLoading sets it back to null.
     */
    public static SweetAlertDialog dialog;
    /**
     * The activity passed to the latest showLoading or third-party entry point. The auth and
     * profile callbacks toast on it and build models with it, and dismissLoading checks its state
     * before closing the dialog.
     */
    private static Activity activity;
    /**
     * Set by both third-party entry points (handlerCallback for thirdPartyLoginWithHandler);
     * thirdLoginCallback hands it to socialLogin once the third-party profile arrives.
     */
    private static BaseCallbackInterface callback;
    /** The login type of the platform authorized last: WeChat "3", QQ "2", Sina "4". */
    private static String logintype;
    // model
    private static UserLoginModel loginModel;
    private static UserLoginOutModel loginOutModel;
    private static UserRegisterModel registerModel;
    private static SMSCodeModel smsCodeModel;
    private static UserFindPwdModel findPwdModel;
    private static UserSocialLoginModel socialLoginModel;
    private static UserModifyPwdModel modifyPwdModel;
    private static UserBindModel bindModel;
    /**
     * Receiver for thirdPartyLoginWithHandler results; only handlerCallback reads it.
     */
    private static Handler handler;

    /**
     * Shows the login dialog, replaces loginModel with a new one bound to this activity and passes
     * the request on. The analytics event is logged on every call, whichever callback method is
     * later invoked.
     */
    public static void login(Activity activity, String phone, String password,
                             BaseCallbackInterface<UserLoginPackage> callback) {
        showLoading(activity, R.string.login);
        loginModel = new UserLoginModel(activity);
        loginModel.login(phone, password, callback);
        Monitor.instance().onEvent("activity_login_ok");
    }

    /**
     * Same pattern as login: dialog first, then a fresh logout model that receives the callback.
     */
    public static void loginOut(Activity activity, BaseCallbackInterface<UserLoginOutPackage> callback) {
        showLoading(activity, R.string.login_out);
        loginOutModel = new UserLoginOutModel(activity);
        loginOutModel.logout(callback);
    }

    /**
     * Logs the same event name as login, on every call regardless of the outcome.
     */
    public static void register(Activity activity, String phone, String password, String smscode,
                                BaseCallbackInterface<UserRegisterPackage> callback) {
        showLoading(activity, R.string.loading_hint);
        registerModel = new UserRegisterModel(activity);
        registerModel.register(phone, password, smscode, callback);
        Monitor.instance().onEvent("activity_login_ok");
    }

    /**
     * type is handed to the model unchanged; BandlePhone passes "3" here.
     */
    public static void sendSmsCode(Activity activity, String type, String phone,
                                   BaseCallbackInterface<SMSCodePackage> callback) {
        showLoading(activity, R.string.loading_hint);
        smsCodeModel = new SMSCodeModel(activity);
        smsCodeModel.requestSmsCode(type, phone, callback);
    }

    /**
     * Chooses by the saved login state. Signed out, every social field goes to the social-login
     * model. Signed in, only phone and password reach the bind model, and socialuid, screen_name,
     * profile_image_url and logintype are ignored.
     */
    public static void socialLogin(Activity activity, String phone, String password,
                                   String socialuid, String screen_name, String profile_image_url,
                                   String logintype, BaseCallbackInterface<UserLoginPackage> callback) {
        showLoading(activity, R.string.loading_hint);

        // 未登录时进行第三方登录
        if (!SharedPreferencesTools.isLogin(activity)) {
            socialLoginModel = new UserSocialLoginModel(activity);
            socialLoginModel.socialLogin(phone, password, socialuid, screen_name, profile_image_url,
                    logintype, callback);
        } else {
            // 已登录时绑定账号
            bindModel = new UserBindModel(activity);
            bindModel.loginBoundAccount(phone, password, callback);
        }
    }

    public static void findPassword(Activity activity, String phone, String password,
                                    String smscode, BaseCallbackInterface<UserFindPwdPackage> callback) {
        showLoading(activity, R.string.loading_hint);
        findPwdModel = new UserFindPwdModel(activity);
        findPwdModel.findPassword(phone, password, smscode, callback);
    }

    public static void modifyPassword(Activity activity, String password, String newpassword,
                                      BaseCallbackInterface<UserModifyPwdPackage> callback) {
        showLoading(activity, R.string.loading_hint);
        modifyPwdModel = new UserModifyPwdModel(activity);
        modifyPwdModel.modifyPassword(password, newpassword, callback);
    }

    /**
     * Only records the activity and starts authorization with the caller's own listener. No
     * loading dialog is shown and authListener is not used, so the profile lookup and socialLogin
     * stages do not run.
     */
    public static void umengAuth(Activity mContext, SHARE_MEDIA platform, UMAuthListener umAuthListener) {
        LoginUtil.activity = mContext;

        UmengLogins.authorize(mContext, platform, umAuthListener);
    }

    /**
     * 第三方登录，保存传入的handler后开始授权
     */
    public static void thirdPartyLoginWithHandler(Activity mContext, SHARE_MEDIA umengType, Handler mHandler) {
        LoginUtil.activity = mContext;
        LoginUtil.handler = mHandler;
        // Routes the later socialLogin result to the stored handler instead of a caller-supplied
        // callback.
        LoginUtil.callback = handlerCallback;

        showLoading(mContext, R.string.login);

        UmengLogins.authorize(mContext, umengType, authListener);
    }

    /**
     * The callback of thirdPartyLoginWithHandler: sends the stored handler the server's message in
     * obj, with arg1 1 on success and 0 on failure.
     */
    private static BaseCallbackInterface<UserLoginPackage> handlerCallback = new BaseCallbackInterface<UserLoginPackage>() {
        @Override
        public void onSuccess(UserLoginPackage data) {
            // what and arg2 are 0 for both outcomes, so the receiver has to read arg1 to tell
            // success from failure.
            handler.obtainMessage(0, 1, 0, data.message).sendToTarget();
        }

        @Override
        public void onFailure(UserLoginPackage data) {
            handler.obtainMessage(0, 0, 0, data.message).sendToTarget();
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * 三方平台授权回调LoginUtil的listener
     */
    public static UMAuthListener authListener = new UMAuthListener() {
        /**
         * @param platform 平台名称
         * @Desc 授权开始的回调
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @param platform 平台名称
         * @param data     用户资料返回
         * @Desc 授权成功的回调
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // 授权数据含有令牌，不写入日志
            Logcat.I("onComplete: " + platform);
            // Example: SHARE_MEDIA.QQ gives "2" and SINA gives "4". Any other platform, not only
            // WeChat, falls through to "3".
            logintype = platform == SHARE_MEDIA.QQ ? "2" : platform == SHARE_MEDIA.SINA ? "4" : "3";

            // Uses the activity stored by the entry point; the profile result arrives in
            // thirdLoginCallback.
            UmengThirdLogins.getUserInfo(activity, platform, thirdLoginCallback);
        }

        /**
         * @param platform 平台名称
         * @param t        错误原因
         * @Desc 授权失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Error and cancel both end the flow here: a toast on the stored activity, the dialog
            // is closed, and socialLogin is never reached.
            Logcat.I(t.toString());
            MyToast.show(activity, t.toString());
            dismissLoading();
        }

        /**
         * @param platform 平台名称
         * @param action   行为序号
         * @Desc 授权取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Logcat.I("取消授权");
            MyToast.show(activity, "取消授权");
            dismissLoading();
        }
    };

    /**
     * 处理第三方登录返回的用户信息
     */
    private static ThirdLoginCallback thirdLoginCallback = new ThirdLoginCallback() {
        @Override
        public void onSuccess(final String openId, final String accessToken, final String userName, final String profile_image_url) {
            /**
             * 权限检查，获取READ_PHONE_STATE权限才能调用socialLogin
             */
            DexterExt.checkMethodPermission(activity, Manifest.permission.READ_PHONE_STATE,
                    new DexterExt.CheckPermissionCallback() {
                        @Override
                        public void checkSuccess() {
                            // openId and userName must both be non-empty. accessToken is neither
                            // checked nor passed on.
                            if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(userName)) {
                                socialLoginModel = new UserSocialLoginModel(activity);
                                // Phone and password go out as empty strings. The result reaches
                                // the callback the last third-party entry point saved.
                                socialLoginModel.socialLogin("", "", openId, userName, profile_image_url,
                                        logintype, callback);
                            } else {
                                MyToast.show(activity, "获取第三方账号信息失败！");
                                dismissLoading();
                            }
                        }

                        @Override
                        public void checkFail() {
                            // Only the dialog is closed here; no socialLogin request is made.
                            dismissLoading();
                        }
                    });
        }

        @Override
        public void onFailure(String message) {
            if (!TextUtils.isEmpty(message)) {
                // Toasts on the application context rather than the stored activity, and closes
                // the dialog even when the message is empty.
                MyToast.show(BaseApplication.INSTANCE, message);
            }
            dismissLoading();
        }
    };

    /**
     * 第三方登录，结果回调给传入的callback
     */
    public static void thirdPartyLoginWithCallback(Activity mContext, SHARE_MEDIA umengType, BaseCallbackInterface mCallback) {
        // Same flow as thirdPartyLoginWithHandler, but the caller's callback receives the
        // socialLogin result directly; handler keeps whatever it held before.
        LoginUtil.activity = mContext;
        LoginUtil.callback = mCallback;

        showLoading(mContext, R.string.login);

        UmengLogins.authorize(mContext, umengType, authListener);

    }

    /**
     * Stores context as the current activity even when it is finishing, and then shows nothing. A
     * dialog still held from an earlier call is shown again with its original title, so resource
     * only takes effect when dialog is null.
     */
    public static void showLoading(Activity context, int resource) {
        LoginUtil.activity = context;
        if (!context.isFinishing()) {
            if (dialog == null) {
                dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
                dialog.setTitleText(context.getString(resource));
                dialog.setCancelable(true);
            }
            dialog.show();
        }
    }

    public static void dismissLoading() {
        // Calls dismiss only while the stored activity is neither finishing nor destroyed. The
        // reference is cleared in every case, so the next showLoading builds a new dialog with its
        // own title.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
        dialog = null;
    }

    /**
     * Destroys each model created so far. The fields keep their references afterwards, and each
     * request method replaces only its own model on the next call.
     */
    public static void destroyModels() {
        if (loginModel != null) {
            loginModel.destroy();
        }
        if (loginOutModel != null) {
            loginOutModel.destroy();
        }
        if (bindModel != null) {
            bindModel.destroy();
        }
        if (registerModel != null) {
            registerModel.destroy();
        }
        if (smsCodeModel != null) {
            smsCodeModel.destroy();
        }
        if (findPwdModel != null) {
            findPwdModel.destroy();
        }
        if (socialLoginModel != null) {
            socialLoginModel.destroy();
        }
        if (modifyPwdModel != null) {
            modifyPwdModel.destroy();
        }
    }
}
