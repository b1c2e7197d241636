/*
 * Changes the password by sending the old and new values to LoginApi.modifyPassword and passes the
 * outcome to a BaseCallbackInterface. Parsed results go to onSuccess, error beans are wrapped in a
 * new UserModifyPwdPackage for onFailure, and onFinished is forwarded as onFinish. The oauth_token
 * stored in USERINFO is left untouched.
 */
package cn.com.elrotor.loginutil.model;

import android.content.Context;

import cn.com.elrotor.loginutil.api.LoginApi;
import cn.com.elrotor.loginutil.bean.UserModifyPwdPackage;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;

public class UserModifyPwdModel extends BaseModel {

    public UserModifyPwdModel(Context context) {
        this.context = context;
    }

    public void modifyPassword(String oldPassword, String newPassword, final BaseCallbackInterface<UserModifyPwdPackage> callback) {
        LoginApi.modifyPassword(oldPassword, newPassword, new NetworkObserver<UserModifyPwdPackage>(this) {
            @Override
            public void onResult(UserModifyPwdPackage userModifyPwdPackage) {
                callback.onSuccess(userModifyPwdPackage);
            }

            @Override
            public void onBeanResult(BaseBean baseBean) {
                callback.onFailure(new UserModifyPwdPackage(baseBean));
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });

    }

}
