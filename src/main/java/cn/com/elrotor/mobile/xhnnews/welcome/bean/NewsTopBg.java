/*
 * The @SerializedName keys are exactly NewsTop's field names, which is what lets JSON written from
 * this class be read back as NewsTop. Here a missing key leaves the field null, while NewsTop's
 * fields start as empty strings.
 */
package cn.com.elrotor.mobile.xhnnews.welcome.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The top-bar styling of the welcome response; stored as JSON, which NewsModel reads back into
 * main.bean.NewsTop.
 */
@NotProguard
public class NewsTopBg {
    /**
     * Changing any key here breaks its match with the same-named field in NewsTop.
     */
    @SerializedName("bg_android")
    @Expose
    public String bgAndroid;
    @SerializedName("icon_android")
    @Expose
    public String iconAndroid;
    @SerializedName("icon_head_user")
    @Expose
    public String iconHeadUser;
    @SerializedName("icon_head_search")
    @Expose
    public String iconHeadSearch;
    @SerializedName("icon_head_audio")
    @Expose
    public String iconHeadAudio;
    @SerializedName("icon_head_news_paper")
    @Expose
    public String iconHeadNewsPaper;
    @SerializedName("color_head_audio_play")
    @Expose
    public String colorHeadAudioPlay;
    @SerializedName("icon_head_column")
    @Expose
    public String iconHeadColumn;
    @SerializedName("color_column_text_normal")
    @Expose
    public String colorColumnTextNormal;
    @SerializedName("color_column_text_selected")
    @Expose
    public String colorColumnTextSelected;
    @SerializedName("color_column_text_underline")
    @Expose
    public String colorColumnTextUnderline;
}
