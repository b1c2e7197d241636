/*
 * Logs in with a username and password through LoginApi.loginWithPassword and reports the outcome
 * to a BaseCallbackInterface. On success, the returned session fields are saved to USERINFO before
 * onSuccess, with the auth token stored as oauth_token. On an error bean, the code may first route
 * to the phone-binding screen. It then always wraps the bean in a new UserLoginPackage for
 * onFailure, and onFinished becomes onFinish. The params map built at the start is read only
 * inside the error handler, to fill that route.
 */
package cn.com.elrotor.loginutil.model;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.elrotor.loginutil.api.LoginApi;
import cn.com.elrotor.loginutil.bean.UserLoginPackage;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.ErrorID;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Map;

/**
 * 本地登录
 *
 */
public class UserLoginModel extends BaseModel {
    public UserLoginModel(Context context) {
        this.context = context;
    }

    public void login(String username, String password, final BaseCallbackInterface<UserLoginPackage> callback) {
        // params starts from XhnAPI.getCommonParams and is final so the anonymous observer can
        // read it later. Whether it also carries uid, screen_name or profile_image_url depends on
        // what getCommonParams returns.
        final Map<String, String> params = XhnAPI.getCommonParams();
        params.put("username", username);
        params.put("password", password);
        params.put("type", "0");
        params.put("logintype", "1");
        params.put("RegistrationID", SharedPreferencesTools.getPushDeviceToken());
        LoginApi.loginWithPassword(username, password, new NetworkObserver<UserLoginPackage>(this) {
            @Override
            public void onResult(UserLoginPackage userlogin) {
                // Saving comes before onSuccess, so the callback already sees the new login in
                // USERINFO.
                saveLoginInfo(userlogin);
                callback.onSuccess(userlogin);
            }

            @Override
            public void onBeanResult(BaseBean baseBean) {
                // ErrorID PHONE_NOT_BOUND or PHONE_UNVERIFIED opens the phone-binding screen before
                // the failure is reported. uid, screen_name and profile_image_url are passed only
                // if params contains them, otherwise as empty strings. logintype is "1", as put
                // above.
                if (baseBean.ErrorID == ErrorID.PHONE_UNVERIFIED || baseBean.ErrorID == ErrorID.PHONE_NOT_BOUND) {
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

                    // ARouter opens the screen registered at this path and passes the four values
                    // as string extras. Navigation is requested before onFailure, so the caller's
                    // failure handling runs after the screen is requested.
                    ARouter.getInstance().build("/user/bandlephone")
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
     * Overwrites uid, username, uname, oauth_token, mobile, photo, dateline and logintype in
     * USERINFO. dateline goes through String.valueOf, so a numeric value is stored as text; for
     * example, 42 becomes "42". Keys not written here, such as qq, wechat and sina, keep their
     * earlier values.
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
        editor.commit();
    }
}
