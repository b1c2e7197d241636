/*
 * Logs in with a third-party account, optionally together with a phone number and SMS code,
 * through LoginApi.loginThirdParty, and reports the outcome to a BaseCallbackInterface. Before the
 * request, it fills a params map with the device id, the push token and the social profile values.
 * When the app_type resource is "1", it also adds the appid resource. The request itself takes the
 * individual arguments, and the map is read back only in the error handler. A success is saved to
 * USERINFO before onSuccess. A PHONE_UNVERIFIED or PHONE_NOT_BOUND error routes to phone binding
 * before onFailure.
 */
package cn.com.elrotor.loginutil.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.loginutil.api.LoginApi;
import cn.com.elrotor.loginutil.bean.UserLoginPackage;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.ErrorID;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Map;

/**
 * 第三方登录
 *
 */
public class UserSocialLoginModel extends BaseModel {
    public UserSocialLoginModel(Context context) {
        this.context = context;
    }

    public void socialLogin(String username, String code, String uid, String screen_name, String profile_image_url, String logintype, final BaseCallbackInterface<UserLoginPackage> callback) {
        final Map<String, String> params = XhnAPI.getCommonParams();
        String uuid = Tools.getDeviceId();
        params.put("uuid", uuid);
        // An empty or null username or code is left out of the map, so a social login without a
        // phone carries neither phone nor code.
        if (!TextUtils.isEmpty(username)) {
            params.put("phone", username);
        }
        if (!TextUtils.isEmpty(code)) {
            params.put("code", code);
        }
        // uid, screen_name and profile_image_url are put unconditionally. The containsKey checks
        // in the error handler therefore pass and read back exactly these arguments.
        params.put("uid", uid);
        params.put("screen_name", screen_name);
        params.put("profile_image_url", profile_image_url);
        params.put("logintype", logintype); //登录类型
        params.put("RegistrationID", SharedPreferencesTools.getPushDeviceToken());
        //app_type为1时添加appid
        if (context.getString(R.string.app_type).equals("1")) {
            params.put("appid", context.getString(R.string.appid));
        }
        LoginApi.loginThirdParty(context, username, code, uid, screen_name, profile_image_url, logintype, new NetworkObserver<UserLoginPackage>(this) {
            @Override
            public void onResult(UserLoginPackage userLoginPackage) {
                saveLoginInfo(userLoginPackage);
                callback.onSuccess(userLoginPackage);
            }

            @Override
            public void onBeanResult(BaseBean baseBean) {
                int error_code = baseBean.ErrorID;
                // ErrorID PHONE_NOT_BOUND or PHONE_UNVERIFIED sends the user to phone binding with
                // the third-party uid, nickname, avatar and logintype, so binding can continue
                // without a new social login.
                if (error_code == ErrorID.PHONE_UNVERIFIED || error_code == ErrorID.PHONE_NOT_BOUND) {
                    // These locals shadow socialLogin's own uid, screen_name and profile_image_url
                    // parameters, so the route values come from params rather than directly from
                    // the arguments.
                    String type = "";
                    String uid = "";
                    String screen_name = "";
                    String profile_image_url = "";
                    if (null != params) {
                        type = params.get("logintype");

                        if (params.containsKey("uid")) {
                            uid = params.get("uid");
                        }

                        if (params.containsKey("screen_name")) {
                            screen_name = params.get("screen_name");
                        }

                        if (params.containsKey("profile_image_url")) {
                            profile_image_url = params.get("profile_image_url");
                        }
                    }

                    // The route is requested before onFailure, so the binding screen opens even
                    // when the caller also shows an error.
                    ARouter.getInstance()
                            .build("/user/bandlephone")
                            .withString("uid", uid)
                            .withString("screen_name", screen_name)
                            .withString("profile_image_url", profile_image_url)
                            .withString("logintype", type)
                            .navigation();
                }
                callback.onFailure(new UserLoginPackage(baseBean));
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });
    }

    /**
     * Stores the returned session fields under the same USERINFO keys as UserLoginModel. logintype
     * is written as "1" whatever logintype was given to socialLogin, so readers of USERINFO see
     * the same value for both kinds of login.
     */
    private void saveLoginInfo(UserLoginPackage userlogin) {
        SharedPreferences preferences = context.getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("uid", userlogin.uid);
        editor.putString("username", userlogin.username);
        editor.putString("uname", userlogin.uname);
        editor.putString("oauth_token", userlogin.auth);
        editor.putString("mobile", userlogin.mobile);
        editor.putString("photo", userlogin.photo);
        editor.putString("dateline", String.valueOf(userlogin.dateline));
        editor.putString("logintype", "1");
        editor.commit(); // 同步方法
    }
}
