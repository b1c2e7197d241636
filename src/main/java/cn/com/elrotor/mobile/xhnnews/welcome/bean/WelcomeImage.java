/*
 * Every value is read as a string, even width and height. The keys are case-sensitive, with
 * "ImageUrl" capitalised and the rest lower-case, so the annotations must keep that exact
 * spelling.
 */
package cn.com.elrotor.mobile.xhnnews.welcome.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One start-page ad; the numbers arrive as strings and WelcomeModel parses them.
 */
@NotProguard
public class WelcomeImage {
    @SerializedName("ImageUrl")
    @Expose
    public String imageUrl;
    @SerializedName("url")
    @Expose
    public String url;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("direct")
    @Expose
    public String direct;
    @SerializedName("banner")
    @Expose
    public String banner;
    @SerializedName("width")
    @Expose
    public String width;
    @SerializedName("height")
    @Expose
    public String height;
}
