/*
 * Requests an SMS verification code for a mobile number and a type string through
 * LoginApi.sendSmsCode and passes the network outcome to a BaseCallbackInterface. A parsed result
 * goes to onSuccess. An error bean is wrapped in a new SMSCodePackage and sent to onFailure.
 * onFinished is forwarded as onFinish.
 */
package cn.com.elrotor.loginutil.model;

import android.content.Context;

import cn.com.elrotor.loginutil.api.LoginApi;
import cn.com.elrotor.loginutil.bean.SMSCodePackage;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;

/**
 * 发送短信验证码
 *
 */
public class SMSCodeModel extends BaseModel {
    public SMSCodeModel(Context context) {
        this.context = context;
    }

    public void requestSmsCode(String mobile, String type, final BaseCallbackInterface<SMSCodePackage> callback) {
        LoginApi.sendSmsCode(mobile, type, new NetworkObserver<SMSCodePackage>(this) {
            @Override
            public void onResult(SMSCodePackage smsCodePackage) {
                callback.onSuccess(smsCodePackage);
            }

            @Override
            public void onBeanResult(BaseBean baseBean) {
                callback.onFailure(new SMSCodePackage(baseBean));
            }

            @Override
            public void onFinished() {
                callback.onFinish();
            }
        });
    }


}
