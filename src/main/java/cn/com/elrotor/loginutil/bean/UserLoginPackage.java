/*
 * Login response returned by password, mobile-code and third-party login, with account fields
 * beside BaseBean's status fields.
 */
package cn.com.elrotor.loginutil.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@NotProguard
public class UserLoginPackage extends BaseBean {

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
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("mobile")
    @Expose
    public String mobile;
    @SerializedName("photo")
    @Expose
    public String photo;
    /**
     * dateline is a boxed Integer, so it stays null when the key is absent, unlike a primitive int
     * that would read 0; check it before unboxing.
     */
    @SerializedName("dateline")
    @Expose
    public Integer dateline;

    public UserLoginPackage(BaseBean baseBean) {
        super(baseBean.statecode, baseBean.ErrorID, baseBean.message);
    }
}
