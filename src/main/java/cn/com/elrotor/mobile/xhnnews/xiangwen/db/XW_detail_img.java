/*
 * Gson reads one picture entry into these two public strings; keys absent from the JSON leave them
 * at "".
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.db;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A picture of a post: the placeholder text "ref" in the content is replaced by the picture at
 * "url" when the detail page is built.
 */
public class XW_detail_img implements Serializable {
    private static final long serialVersionUID = -6417826436571320950L;

    /**
     * Searched for as literal text in the post content, so it has to appear there exactly as sent.
     */
    @SerializedName("ref")
    public String ref = "";
    @SerializedName("url")
    public String url = "";
}
