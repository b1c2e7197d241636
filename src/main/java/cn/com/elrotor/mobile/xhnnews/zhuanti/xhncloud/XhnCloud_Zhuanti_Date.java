/*
 * Gson model for one content group inside a cloud zhuanti's "data" list; it labels the group and
 * nests the group's items under another "data" key.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti.xhncloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XhnCloud_Zhuanti_Date {

    /**
     * Keys here are capitalised ("ID", "Tag", "Cnt"), unlike the parent's lower-case keys, so a
     * renamed key must keep the exact case.
     */
    @SerializedName("ID")
    @Expose
    private String id;
    @SerializedName("Tag")
    @Expose
    private String tag;
    /**
     * Kept as a String, so any numeric use needs parsing by the caller.
     */
    @SerializedName("Cnt")
    @Expose
    private String cnt;
    /**
     * Null if the group JSON has no "data" array.
     */
    @SerializedName("data")
    @Expose
    private List<XhnCloud_Zhuanti_sub_date> subDates = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public List<XhnCloud_Zhuanti_sub_date> getSubDates() {
        return subDates;
    }

    public void setSubDates(List<XhnCloud_Zhuanti_sub_date> subDates) {
        this.subDates = subDates;
    }

}
