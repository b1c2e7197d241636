/*
 * Holds the account fields that Gson fills from the registration answer, on top of the status,
 * error ID and message kept by BaseBean. @Expose marks each field for Gson, and @SerializedName
 * ties it to its JSON key.
 */
package cn.com.elrotor.loginutil.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of sms_register.php: the new account, in the same flat form as the login answer, which
 * UserRegisterModel stores in USERINFO.
 */
@NotProguard
public class UserRegisterPackage extends BaseBean {

    @SerializedName("uid")
    @Expose
    public String uid;
    @SerializedName("username")
    @Expose
    public String username;
    @SerializedName("uname")
    @Expose
    public String uname;
    @SerializedName("auth")
    @Expose
    public String auth;
    @SerializedName("mobile")
    @Expose
    public String mobile;
    @SerializedName("photo")
    @Expose
    public String photo;
    /**
     * A boxed number here, unlike the String dateline of UserInfo, so an absent key leaves it null
     * rather than 0.
     */
    @SerializedName("dateline")
    @Expose
    public Integer dateline;

    /**
     * Copies only the base state; all account fields stay null.
     */
    public UserRegisterPackage(BaseBean baseBean) {
        // Reads statecode, ErrorID and message straight off baseBean, so a null baseBean throws a
        // NullPointerException.
        super(baseBean.statecode, baseBean.ErrorID, baseBean.message);
    }
}
