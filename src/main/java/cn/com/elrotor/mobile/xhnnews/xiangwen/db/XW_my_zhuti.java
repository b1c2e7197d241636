/*
 * Gson reads one item of the user's post list into these fields and OrmLite caches it unchanged;
 * XWMyztModel empties the table before storing each new first page and reads rows by ascending
 * dbid. Only getters exist, so the library's field access fills it.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.db;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * One of the user's own posts (我的主题), cached for the first page of the list.
 */
public class XW_my_zhuti implements Serializable {
    private static final long serialVersionUID = -2196416270155409466L;

    /**
     * Local key given on insert; ascending order is the order in which rows were stored.
     */
    @DatabaseField(generatedId = true)
    private int dbid;
    @SerializedName("id")
    @DatabaseField
    private int DID;
    @DatabaseField
    private int isNews;
    @DatabaseField
    private String title = "";
    @DatabaseField
    private String cat_name = "";
    @DatabaseField
    private String format_time = "";
    @DatabaseField
    private String location = "";
    @DatabaseField
    private String views = "";
    /**
     * Praise count as an int, while views is held as a String.
     */
    @DatabaseField
    private int zan;

    public int getDID() {
        return DID;
    }

    public int getIsNews() {
        return isNews;
    }

    public String getTitle() {
        return title;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getFormat_time() {
        return format_time;
    }

    public String getLocation() {
        return location;
    }

    public String getViews() {
        return views;
    }

    public int getZan() {
        return zan;
    }
}
