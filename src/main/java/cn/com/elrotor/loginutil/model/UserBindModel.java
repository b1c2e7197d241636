/*
 * Wraps four LoginApi calls that link a phone number or a third-party account to the user, and
 * passes each outcome to a BaseCallbackInterface. Each observer sends parsed results to onSuccess
 * and passes error beans to onFailure after casting them to the call's package type; onFinished is
 * forwarded as onFinish. Only fetchBindInfo has a side effect: before it reports success, it
 * stores the qq, wechat and sina binding values in the USERINFO preferences, under the same file
 * and keys that UserInfoModel.saveUserInfo writes.
 */
package cn.com.elrotor.loginutil.model;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.elrotor.loginutil.api.LoginApi;
import cn.com.elrotor.loginutil.bean.UserBindPackage;
import cn.com.elrotor.loginutil.bean.UserLoginPackage;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;

/**
 * 绑定手机号
 *
 */
public class UserBindModel extends BaseModel {
    public UserBindModel(Context context) {
        this.context = context;
    }

    /**
     * 绑定手机号，第一步，验证
     *
     * @param mobile
     * @param code
     */
    public void bindAccount(String mobile, String code, final BaseCallbackInterface<UserBindPackage> callback) {
        LoginApi.verifyThirdParty(mobile, code, new NetworkObserver<UserBindPackage>(this) {
            @Override
            public void onResult(UserBindPackage result) {
                callback.onSuccess(result);
            }

            @Override
            public void onBeanResult(BaseBean baseBean) {
                // The cast requires the error bean delivered here to be a UserBindPackage
                // instance; any other BaseBean subtype throws ClassCastException inside the
                // observer.
                callback.onFailure((UserBindPackage) baseBean);
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });
    }

    /**
     * 绑定手机号第二步 本地登陆
     *
     * @param mobile
     * @param code
     */
    public void loginBoundAccount(String mobile, String code, final BaseCallbackInterface<UserLoginPackage> callback) {
        // Logs in via loginByMobileCode with the same mobile and code. Unlike
        // UserLoginModel.login, nothing is saved to USERINFO here.
        LoginApi.loginByMobileCode(mobile, code, new NetworkObserver<UserLoginPackage>(this) {
            @Override
            public void onResult(UserLoginPackage userLoginPackage) {
                callback.onSuccess(userLoginPackage);
            }

            @Override
            public void onBeanResult(BaseBean baseBean) {
                callback.onFailure((UserLoginPackage) baseBean);
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });
    }

    /**
     * 第三方登录账号绑定
     *
     * @param uid             第三方登录的ID
     * @param screen_name     第三方登录返回的昵称
     * @param profile_image_url 第三方登录返回的头像URL
     * @param logintype         登录类型
     */
    public void bindSocialAccount(String uid, String screen_name, String profile_image_url, String logintype, final BaseCallbackInterface<UserBindPackage> callback) {
        LoginApi.bindThirdPartyAccount(uid, screen_name, profile_image_url, logintype, new NetworkObserver<UserBindPackage>(this) {
            @Override
            public void onResult(UserBindPackage data) {
                callback.onSuccess(data);
            }

            @Override
            public void onBeanResult(BaseBean baseBean) {
                callback.onFailure((UserBindPackage) baseBean);
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });
    }

    /**
     * 获取用户绑定信息
     */
    public void fetchBindInfo(final BaseCallbackInterface<UserBindPackage> callback) {
        LoginApi.getThirdPartyRelation(new NetworkObserver<UserBindPackage>(this) {
            @Override
            public void onResult(UserBindPackage userBindBean) {
                // saveBindInfo runs before onSuccess, so a callback that reads USERINFO already
                // sees the new qq, wechat and sina values.
                saveBindInfo(userBindBean);
                callback.onSuccess(userBindBean);
            }

            @Override
            public void onBeanResult(BaseBean baseBean) {
                callback.onFailure((UserBindPackage) baseBean);
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });
    }

    /**
     * Does nothing when bindData is null. Only the three binding keys are overwritten; other
     * USERINFO entries such as uid or oauth_token keep their values.
     */
    private void saveBindInfo(UserBindPackage bindBean) {
        if (null != bindBean.bindData) {
            SharedPreferences.Editor editor = context.getSharedPreferences("USERINFO", Context.MODE_PRIVATE).edit();
            editor.putString("qq", String.valueOf(bindBean.bindData.qq));
            editor.putString("wechat", String.valueOf(bindBean.bindData.wechat));
            editor.putString("sina", String.valueOf(bindBean.bindData.sina));
            // commit writes to storage synchronously on the calling thread and returns once the
            // write is done, unlike apply.
            editor.commit();
        }
    }

}
