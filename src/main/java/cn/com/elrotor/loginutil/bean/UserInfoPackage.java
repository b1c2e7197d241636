/*
 * User info response whose data key decodes into the UserInfo class from the db package, alongside
 * BaseBean's status fields.
 */
package cn.com.elrotor.loginutil.bean;

import cn.com.elrotor.loginutil.db.UserInfo;
import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

import com.google.gson.annotations.SerializedName;

@NotProguard
public class UserInfoPackage extends BaseBean {
    @SerializedName("data")
    public UserInfo data;

    public UserInfoPackage(BaseBean baseBean) {
        super(baseBean.statecode, baseBean.ErrorID, baseBean.message);
    }
}
