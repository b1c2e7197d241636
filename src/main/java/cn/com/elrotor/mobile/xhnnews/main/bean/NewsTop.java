/*
 * A plain holder whose public fields all start as empty strings, so a field missing from the
 * stored JSON stays empty rather than null. Its field names equal the serialized keys of
 * NewsTopBg.
 */
package cn.com.elrotor.mobile.xhnnews.main.bean;

/**
 * The server's styling of the news home's top bar (background, icons, tab colours), as stored in
 * the "news top" preference; an empty value means the built-in default.
 */
public class NewsTop {
    public String bg_android = "";
    public String icon_android = "";
    public String icon_head_user = "";
    public String icon_head_search = "";
    public String icon_head_audio = "";
    public String icon_head_news_paper = "";
    public String color_head_audio_play = "";
    public String icon_head_column = "";
    public String color_column_text_normal = "";
    public String color_column_text_selected = "";
    public String color_column_text_underline = "";
}
