/*
 * Loads the current user's profile and uploads an avatar through LoginApi, and reports both to a
 * BaseCallbackInterface. fetchUserInfo stores the returned profile fields in the USERINFO
 * preferences before it calls onSuccess, and wraps error beans in a new UserInfoPackage.
 * uploadAvatar accepts a null callback and judges success from the response body itself. It turns
 * an IOException thrown while starting the upload into onFailure(null).
 */
package cn.com.elrotor.loginutil.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.elrotor.loginutil.api.LoginApi;
import cn.com.elrotor.loginutil.bean.UpdateAvatarBean;
import cn.com.elrotor.loginutil.bean.UserInfoPackage;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;

import java.io.File;
import java.io.IOException;

/**
 * 拉去用户信息
 *
 */
public class UserInfoModel extends BaseModel {
    public UserInfoModel(Context context) {
        this.context = context;
    }

    public void fetchUserInfo(final BaseCallbackInterface<UserInfoPackage> callback) {
        LoginApi.getUserInfo(context, new NetworkObserver<UserInfoPackage>(this) {
            @Override
            public void onResult(UserInfoPackage userInfoPackage) {
                // Saving first means USERINFO already holds the new profile when onSuccess runs.
                saveUserInfo(userInfoPackage);
                callback.onSuccess(userInfoPackage);
            }

            @Override
            public void onBeanResult(BaseBean baseBean) {
                callback.onFailure(new UserInfoPackage(baseBean));
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });
    }

    public void uploadAvatar(File file, final BaseCallbackInterface<UpdateAvatarBean> callback) {
        try {
            LoginApi.uploadAvatar(file, new NetworkObserver<UpdateAvatarBean>(this) {
                @Override
                public void onResult(UpdateAvatarBean updateAvatarBean) {
                    // A response counts as success only when it is non-null, statecode equals 1
                    // and url is non-empty. For example, statecode 1 with an empty url goes to
                    // onFailure. When the body itself was null, onFailure receives null.
                    if (updateAvatarBean == null || updateAvatarBean.statecode != 1
                            || TextUtils.isEmpty(updateAvatarBean.url)) {
                        if (callback != null) {
                            callback.onFailure(updateAvatarBean);
                        }
                        return;
                    }
                    if (callback != null) {
                        callback.onSuccess(updateAvatarBean);
                    }
                }

                @Override
                public void onBeanResult(BaseBean baseBean) {
                    if (callback != null) {
                        callback.onFailure((UpdateAvatarBean) baseBean);
                    }
                }

                @Override
                public void onFinished() {
                    // The base observer's own onFinished runs first, and only then is the caller
                    // told.
                    super.onFinished();
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(null);
            }

        }
    }

    private void saveUserInfo(UserInfoPackage userInfoPackage) {
        // Nothing is written when data is null. The qq, wechat and sina values here overwrite
        // whatever UserBindModel.saveBindInfo stored under the same keys.
        if (null != userInfoPackage.data) {
            SharedPreferences.Editor editor = context.getSharedPreferences("USERINFO", Context.MODE_PRIVATE).edit();
            editor.putString("uid", userInfoPackage.data.uid);
            editor.putString("username", userInfoPackage.data.username);
            editor.putString("uname", userInfoPackage.data.uname);
            editor.putString("mobile", userInfoPackage.data.mobile);
            editor.putString("photo", userInfoPackage.data.photo);
            editor.putString("dateline", userInfoPackage.data.dateline);
            editor.putString("qq", userInfoPackage.data.qq);
            editor.putString("wechat", userInfoPackage.data.wechat);
            editor.putString("sina", userInfoPackage.data.sina);
            editor.commit();
        }
    }

}
