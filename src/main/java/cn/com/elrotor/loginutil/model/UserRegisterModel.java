/*
 * Registers a user from a username, name and mobile number through LoginApi.register and reports
 * the outcome to a BaseCallbackInterface. A successful response is saved to USERINFO under the
 * same keys the login models write, so a fresh registration leaves the same stored state as a
 * password login. Error beans are wrapped in a new UserRegisterPackage for onFailure.
 */
package cn.com.elrotor.loginutil.model;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.elrotor.loginutil.api.LoginApi;
import cn.com.elrotor.loginutil.bean.UserRegisterPackage;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;

/**
 * 本地注册
 *
 */
public class UserRegisterModel extends BaseModel {
    public UserRegisterModel(Context context) {
        this.context = context;
    }

    public void register(String username, String name, String mobileno, final BaseCallbackInterface<UserRegisterPackage> callback) {
        LoginApi.register(username, name, mobileno, new NetworkObserver<UserRegisterPackage>(this) {
            @Override
            public void onResult(UserRegisterPackage userRegisterPackage) {
                // Saving before onSuccess lets the callback read the new uid and oauth_token
                // straight from USERINFO.
                saveRegisterInfo(userRegisterPackage);
                callback.onSuccess(userRegisterPackage);
            }

            @Override
            public void onBeanResult(BaseBean baseBean) {
                callback.onFailure(new UserRegisterPackage(baseBean));
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });
    }


    /**
     * The auth field is stored under oauth_token, and dateline goes through String.valueOf.
     * logintype is fixed to "1", as in UserLoginModel.
     */
    private void saveRegisterInfo(UserRegisterPackage userregzdata) {
        SharedPreferences preferences = context.getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("uid", userregzdata.uid);
        editor.putString("username", userregzdata.username);
        editor.putString("uname", userregzdata.uname);
        editor.putString("oauth_token", userregzdata.auth);
        editor.putString("mobile", userregzdata.mobile);
        editor.putString("photo", userregzdata.photo);
        editor.putString("dateline", String.valueOf(userregzdata.dateline));
        editor.putString("logintype", "1");
        editor.commit();

    }
}
