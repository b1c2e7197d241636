/*
 * Gson reads and writes each field under the key given in its @SerializedName, and @Expose keeps
 * the field when Gson is set to handle only exposed fields. isAtlas is an Integer, so a missing
 * key leaves it null instead of 0.
 */
package cn.com.elrotor.mobile.xhnnews.welcome.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The campaign (活动) of the welcome response; stored as JSON with the server's keys, which
 * NewsModel reads back into main.bean.Huodong.
 */
@NotProguard
public class Huodong {
    @SerializedName("pic_small")
    @Expose
    public String picSmall;
    @SerializedName("pic_big")
    @Expose
    public String picBig;
    @SerializedName("ID")
    @Expose
    public String iD;
    @SerializedName("ClassID")
    @Expose
    public String classID;
    @SerializedName("Url")
    @Expose
    public String url;
    @SerializedName("IsAtlas")
    @Expose
    public Integer isAtlas;
}
