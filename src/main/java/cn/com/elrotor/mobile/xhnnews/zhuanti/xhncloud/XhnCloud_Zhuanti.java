/*
 * Gson model of a cloud zhuanti. Its fields map onto lower-case JSON keys, and each private field
 * is reached only through a plain getter and setter. Two nested lists carry the zhuanti's tags and
 * its grouped content, and each content group holds its own list of items.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti.xhncloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XhnCloud_Zhuanti {

    /**
     * Boxed Integer, so a missing or null "id" yields null rather than 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("picurl")
    @Expose
    private String picurl;
    @SerializedName("descriptions")
    @Expose
    private String descriptions;
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * Stays null when the JSON omits "tag", so callers must null-check it before iterating.
     */
    @SerializedName("tag")
    @Expose
    private List<XhnCloud_Zhuanti_Tag> tag = null;
    /**
     * Each element is a group that holds a further list of items under its own "data" key, which
     * gives two levels of nesting below this object.
     */
    @SerializedName("data")
    @Expose
    private List<XhnCloud_Zhuanti_Date> data = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<XhnCloud_Zhuanti_Tag> getTag() {
        return tag;
    }

    public void setTag(List<XhnCloud_Zhuanti_Tag> tag) {
        this.tag = tag;
    }

    public List<XhnCloud_Zhuanti_Date> getData() {
        return data;
    }

    public void setData(List<XhnCloud_Zhuanti_Date> data) {
        this.data = data;
    }

}
