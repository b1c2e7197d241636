/*
 * Read-only Gson model: its private fields are filled by reflection and read only through getters,
 * with the upper-case JSON keys mapped to camel-case fields.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti.db.xhn;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for one tag group of a topic: the tag's id and name, its total article count (Cnt,
 * a numeric string) and the first articles in "data".
 */
public class Xhn_Zhuanti_Data {
    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("Tag")
    @Expose
    private String tag;
    /**
     * Kept as text, so a caller that needs a number has to parse it and handle a missing or
     * non-numeric value.
     */
    @SerializedName("Cnt")
    @Expose
    private String cnt;
    /**
     * Holds only the first articles, so Cnt can exceed this list's size, for example Cnt 25 with
     * five entries sent.
     */
    @SerializedName("data")
    @Expose
    private List<Xhn_Zhuanti_SubData> data;

    public String getID() {
        return iD;
    }

    public String getTag() {
        return tag;
    }

    public String getCnt() {
        return cnt;
    }

    public List<Xhn_Zhuanti_SubData> getData() {
        return data;
    }
}
