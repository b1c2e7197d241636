/*
 * Sends a new nickname to LoginApi.modifyNickName and passes the outcome to a
 * BaseCallbackInterface. Parsed results go to onSuccess, error beans are wrapped in a new
 * UserModifyNickNamePackage for onFailure, and onFinished goes to onFinish. The uname stored in
 * USERINFO is not updated here; it changes only when UserInfoModel.fetchUserInfo saves a fresh
 * profile.
 */
package cn.com.elrotor.loginutil.model;

import android.content.Context;

import cn.com.elrotor.loginutil.api.LoginApi;
import cn.com.elrotor.loginutil.bean.UserModifyNickNamePackage;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;

public class UserModifyNickNameModel extends BaseModel {

    public UserModifyNickNameModel(Context context) {
        this.context = context;
    }

    public void modifyNickName(String nickname, final BaseCallbackInterface<UserModifyNickNamePackage> callback) {
        LoginApi.modifyNickName(nickname, new NetworkObserver<UserModifyNickNamePackage>(this) {
            @Override
            public void onResult(UserModifyNickNamePackage userModifyNickNamePackage) {
                callback.onSuccess(userModifyNickNamePackage);
            }

            @Override
            public void onBeanResult(BaseBean baseBean) {
                callback.onFailure(new UserModifyNickNamePackage(baseBean));
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });
    }

}
