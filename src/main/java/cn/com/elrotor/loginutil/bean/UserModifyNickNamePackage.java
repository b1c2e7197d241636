/*
 * Nickname change response carrying only BaseBean's state code, error id and message.
 */
package cn.com.elrotor.loginutil.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

@NotProguard
public class UserModifyNickNamePackage extends BaseBean {

    public UserModifyNickNamePackage(BaseBean baseBean) {
        super(baseBean.statecode, baseBean.ErrorID, baseBean.message);
    }
}
