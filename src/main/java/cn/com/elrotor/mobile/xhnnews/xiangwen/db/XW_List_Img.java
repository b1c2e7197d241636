/*
 * Holds one picture of a list row as parsed from the answer, whose "url" key maps to url.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.db;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One picture of a list row as the server sends it; the models keep only the urls, joined with
 * commas, in XW_list's imgs column.
 */
public class XW_List_Img implements Serializable {
    /**
     * Fixed, so serialized copies stay readable while the fields stay the same.
     */
    private static final long serialVersionUID = 2880931306211735815L;

    /**
     * Starts as an empty string rather than null.
     */
    @SerializedName("url")
    public String url = "";
}
