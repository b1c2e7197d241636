/*
 * ORMLite table row that pairs a feed picture's id with a flag saying whether this device has
 * liked it.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.db;

import com.j256.ormlite.field.DatabaseField;

/**
 * A picture of the xiangying feed this device has liked, so the heart shows as given.
 */
public class XY_zan {
    /**
     * The key is the picture's own id rather than a generated one, so one picture has at most one
     * row.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private boolean isZan;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isZan() {
        return isZan;
    }

    public void setIsZan(boolean isZan) {
        this.isZan = isZan;
    }
}
