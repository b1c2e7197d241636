/*
 * Defines server error codes and routes some of them to screens through ARouter. An expired login
 * clears stored user info, posts a logged-out LoginEvent and then falls through to the login page,
 * as a missing login does. Both phone cases open the phone-binding route, while the server codes
 * and 404 reach the default branch and do nothing here.
 */
package cn.com.elrotor.mobile.network;

import android.content.Context;

import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.LoginEvent;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 通过errorID进行错误的处理
 */

public class ErrorID {
    //需要登录
    public static final int LOGIN_REQUIRED=20000;
    //登录过期
    public static final int LOGIN_EXPIRED=20001;
    //未绑定手机号
    public static final int PHONE_NOT_BOUND=20002;
    //手机号未验证
    public static final int PHONE_UNVERIFIED=20003;
    public static final int SERVER_BUSY=5001;
    public static final int SERVER_MAINTENANCE=5002;
    public static final int SERVER_UNAVAILABLE=5003;
    public static final int SERVER_TIMEOUT=5004;
    public static final int NOT_FOUND =404;

    public static void handleErrorCode(Context context,int errorCode){
        switch (errorCode){
            case LOGIN_EXPIRED:
                //登录过期，清空用户数据
                SharedPreferencesTools.clearUserInfo(context);
                RxBus.getDefault().post(new LoginEvent(false));
            // With no break above, an expired login also runs this navigation after clearing the
            // user data.
            case LOGIN_REQUIRED:
                //需要登录
                ARouter.getInstance().build("/user/login").navigation();
                break;
            case PHONE_NOT_BOUND:
                //未绑定手机号
            case PHONE_UNVERIFIED:
                //手机号未验证
                ARouter.getInstance().build("/user/bandlephone").navigation();
                break;
            default:
                break;
        }
    }
}
