/*
 * Response of the SMS code request, with no fields beyond BaseBean's state code, error id and
 * message.
 */
package cn.com.elrotor.loginutil.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

@NotProguard
/**
 * 短信验证
 */
public class SMSCodePackage extends BaseBean {

    public SMSCodePackage(BaseBean baseBean) {
        super(baseBean.statecode, baseBean.ErrorID, baseBean.message);
    }
}
