/*
 * ORMLite row and Gson model for one street, keyed by a locally generated id while area_id carries
 * the server's id.
 */
package cn.com.elrotor.mobile.zhengwu.widget.addressPicker.db;

import cn.com.elrotor.mobile.base.util.NotProguard;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * One area (street) of area/getAreaId, cached in zhengwu.db. sort orders the cached list.
 */
@NotProguard
public class Area implements Serializable {
    /**
     * Generated locally, so it differs from area_id and is 0 until the row is saved.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String area_id = "";
    @DatabaseField
    private String title = "";
    /**
     * Has no getter or setter here; it is filled by Gson from the key of the same name and stored
     * by ORMLite.
     */
    @DatabaseField
    private int sort;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
