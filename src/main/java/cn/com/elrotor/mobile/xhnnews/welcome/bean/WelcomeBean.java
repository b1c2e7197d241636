/*
 * Gson model of the welcome-screen response. Each public field is bound to a JSON key by
 * @SerializedName and marked for Gson by @Expose, and the two constructors only pass their
 * arguments on to BaseBean. WelcomeModel reads data and update from it and serializes the
 * remaining blocks into preferences.
 */
package cn.com.elrotor.mobile.xhnnews.welcome.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@NotProguard
public class WelcomeBean extends BaseBean {
    @SerializedName("ID")
    @Expose
    public String ID;
    @SerializedName("data")
    @Expose
    public List<WelcomeImage> data = null;
    /**
     * The key is spelled "uid_comemt" and must match the response exactly, or Gson leaves the list
     * null.
     */
    @SerializedName("uid_comemt")
    @Expose
    public List<Integer> uidComemt = null;
    @SerializedName("refresh_bg")
    @Expose
    public List<RefreshBg> refreshBg = null;
    @SerializedName("allow_scheme")
    @Expose
    public List<String> allowScheme = null;
    @SerializedName("Ishuodong")
    @Expose
    public Integer ishuodong;
    @SerializedName("huodong")
    @Expose
    public Huodong huodong;
    @SerializedName("HdUrl")
    @Expose
    public String hdUrl;
    @SerializedName("PublishTime")
    @Expose
    public Integer publishTime;
    /**
     * WelcomeModel treats only the value 1 as a forced update; null or any other value counts as
     * no update.
     */
    @SerializedName("update")
    @Expose
    public Integer update;
    @SerializedName("news_top_bg")
    @Expose
    public NewsTopBg newsTopBg;
    @SerializedName("news_bottom")
    @Expose
    public NewsBottom newsBottom;
    /**
     * WelcomeModel stores this token only when its simulator check passes, and clears it
     * otherwise.
     */
    @SerializedName("uuid_token")
    @Expose
    public String uuidToken;

    public WelcomeBean(BaseBean baseBean) {
        super( baseBean);
    }

    public WelcomeBean(int statecode, int IntentTargetMode, String message) {
        super( statecode, IntentTargetMode, message);
    }
}
