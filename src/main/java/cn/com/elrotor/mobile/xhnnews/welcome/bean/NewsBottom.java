/*
 * Holds five tab pairs, each an icon for the unselected and the selected state. All are plain
 * strings mapped to snake-case server keys through @SerializedName, and a key missing from the
 * JSON leaves its field null.
 */
package cn.com.elrotor.mobile.xhnnews.welcome.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The bottom tab icons of the welcome response (normal and selected per tab); stored as JSON,
 * which AppThemeUtil reads back.
 */
@NotProguard
public class NewsBottom {
    /**
     * The Java names and the keys differ only in case style, so a field can be renamed safely as
     * long as its annotation stays the same.
     */
    @SerializedName("icon_news_normal")
    @Expose
    public String iconNewsNormal;
    @SerializedName("icon_news_selected")
    @Expose
    public String iconNewsSelected;
    @SerializedName("icon_newspaper_normal")
    @Expose
    public String iconNewspaperNormal;
    @SerializedName("icon_newspaper_selected")
    @Expose
    public String iconNewspaperSelected;
    @SerializedName("icon_media_normal")
    @Expose
    public String iconMediaNormal;
    @SerializedName("icon_media_selected")
    @Expose
    public String iconMediaSelected;
    @SerializedName("icon_service_normal")
    @Expose
    public String iconServiceNormal;
    @SerializedName("icon_service_selected")
    @Expose
    public String iconServiceSelected;
    @SerializedName("icon_found_normal")
    @Expose
    public String iconFoundNormal;
    @SerializedName("icon_found_selected")
    @Expose
    public String iconFoundSelected;
}
