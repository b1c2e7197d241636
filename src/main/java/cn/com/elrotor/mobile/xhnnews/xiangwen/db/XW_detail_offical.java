/*
 * Gson model of one reply object, its pictures parsed as XW_detail_img; XWDetailModel keeps the
 * whole reply list as JSON text in the detail's cache row.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.db;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An official reply (department or reporter) to a post, with its own pictures.
 */
public class XW_detail_offical implements Serializable {
    private static final long serialVersionUID = 5512032837386373245L;

    @SerializedName("name")
    public String name = "";
    @SerializedName("content")
    public String content = "";
    @SerializedName("format_time")
    public String format_time = "";
    /**
     * Starts empty, so a reply without an "imgs" key still gives a list to loop over.
     */
    @SerializedName("imgs")
    public List<XW_detail_img> imgs = new ArrayList<>();
}
