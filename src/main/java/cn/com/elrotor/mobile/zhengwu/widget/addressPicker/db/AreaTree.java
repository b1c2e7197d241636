/*
 * Area node shared by Gson, which parses the server's nested reply, and ORMLite, which persists
 * the four annotated fields as one flat row. The child list is never persisted, so a node read
 * back from the table carries no children, and its parent is found only by matching pid to another
 * row's id.
 */
package cn.com.elrotor.mobile.zhengwu.widget.addressPicker.db;

import cn.com.elrotor.mobile.base.util.NotProguard;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One node of the area tree (area/getArea). The server nests children under "child"; zhengwu.db
 * stores every node flat in one table, linked to its parent by pid. level "0" marks the top level.
 */
@NotProguard
public class AreaTree implements Serializable {
    /**
     * ORMLite primary key, so two nodes with the same id share one row.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String title = "";
    @DatabaseField
    private String level = "";
    @DatabaseField
    private int pid;
    /**
     * Only filled for nodes parsed from the server; not stored.
     */
    @SerializedName("child")
    private List<AreaTree> child = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLevel() {
        return level;
    }

    public int getPid() {
        return pid;
    }

    /**
     * Never null: a node sent without children, or read from the database, has none.
     */
    public List<AreaTree> getChild() {
        // A fresh empty list is returned when child is null, so items added to that result are not
        // kept on the node.
        return child == null ? new ArrayList<AreaTree>() : child;
    }

    /**
     * Compares the stored fields only, not the children, so a cached row equals the same node
     * freshly parsed from the server.
     */
    public boolean equals(AreaTree other) {
        // String.valueOf keeps a null title or level on this side from throwing.
        return other != null && this.id == other.id && this.pid == other.pid
                && String.valueOf(this.title).equals(other.title)
                && String.valueOf(this.level).equals(other.level);
    }
}
