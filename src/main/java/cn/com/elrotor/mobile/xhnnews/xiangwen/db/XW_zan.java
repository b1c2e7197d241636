/*
 * One row per praised post id, the key and nothing else; XWZanModel writes it after a successful
 * praise and reads it with idExists.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.db;

import com.j256.ormlite.field.DatabaseField;

/**
 * A post this device has praised, so the detail page shows the praise as given.
 */
public class XW_zan {
    @DatabaseField(id = true)
    private int id;

    public XW_zan() {
    }

    public XW_zan(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
