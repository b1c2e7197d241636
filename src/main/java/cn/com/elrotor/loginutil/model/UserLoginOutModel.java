/*
 * Logs the user out on the server through LoginApi.logout and passes the result to a
 * BaseCallbackInterface. Parsed results go to onSuccess, error beans are wrapped in a new
 * UserLoginOutPackage for onFailure, and onFinished goes to onFinish. No USERINFO entries are
 * cleared here, so the stored uid and oauth_token stay in place after this call.
 */
package cn.com.elrotor.loginutil.model;

import android.content.Context;

import cn.com.elrotor.loginutil.api.LoginApi;
import cn.com.elrotor.loginutil.bean.UserLoginOutPackage;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;

/**
 * 退出登陆
 *
 */
public class UserLoginOutModel extends BaseModel {
    public UserLoginOutModel(Context context) {
        this.context = context;
    }

    public void logout(final BaseCallbackInterface<UserLoginOutPackage> callback) {
        LoginApi.logout(new NetworkObserver<UserLoginOutPackage>(this) {
            @Override
            public void onResult(UserLoginOutPackage userLoginOutPackage) {
                callback.onSuccess(userLoginOutPackage);
            }

            @Override
            public void onBeanResult(BaseBean baseBean) {
                callback.onFailure(new UserLoginOutPackage(baseBean));
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });
    }

}
