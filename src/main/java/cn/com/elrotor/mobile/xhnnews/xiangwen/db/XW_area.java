/*
 * Gson fills DID from the JSON key "id" and name from "name"; OrmLite stores both beside a local
 * dbid key, and XWAreaModel reads the rows back sorted by that key.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.db;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * One entry of a filter list: an area (county) from the server, or a category built by XWType.
 * Cached areas keep the server's order through the generated dbid.
 */
public class XW_area implements Serializable {
    private static final long serialVersionUID = 4015671185023611542L;

    @DatabaseField(generatedId = true)
    private int dbid;

    /**
     * Server id of the area (or category id); sent as the "area" / "cid" request value.
     */
    @SerializedName("id")
    @DatabaseField
    private String DID = "";
    /**
     * Matched by XWAreaModel against a city name by substring in either direction; an empty name
     * is never matched.
     */
    @DatabaseField
    private String name = "";

    public String getDID() {
        return DID;
    }

    public void setDID(String DID) {
        this.DID = DID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
