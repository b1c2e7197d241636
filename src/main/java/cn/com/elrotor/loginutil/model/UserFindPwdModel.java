/*
 * Resets a forgotten password by sending the mobile number, SMS code and new password to
 * LoginApi.resetPassword, then passes the result to a BaseCallbackInterface. Parsed results go to
 * onSuccess. An error bean is wrapped in a new UserFindPwdPackage for onFailure, and onFinished
 * becomes onFinish. No local state is touched.
 */
package cn.com.elrotor.loginutil.model;

import android.content.Context;

import cn.com.elrotor.loginutil.api.LoginApi;
import cn.com.elrotor.loginutil.bean.UserFindPwdPackage;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;

/**
 * 找回密码
 *
 *
 */
public class UserFindPwdModel extends BaseModel {

    public UserFindPwdModel(Context context) {
        this.context = context;
    }

    public void findPassword(String mobile, String code, String password, final BaseCallbackInterface<UserFindPwdPackage> callback) {
        LoginApi.resetPassword(mobile, code, password, new NetworkObserver<UserFindPwdPackage>(this) {
            @Override
            public void onResult(UserFindPwdPackage findPwdPackage) {
                callback.onSuccess(findPwdPackage);
            }

            @Override
            public void onBeanResult(BaseBean baseBean) {
                callback.onFailure(new UserFindPwdPackage(baseBean));
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });
    }

}
