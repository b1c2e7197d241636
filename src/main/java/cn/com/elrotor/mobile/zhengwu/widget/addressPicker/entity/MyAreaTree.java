/*
 * A node of the area tree handed to AddressPicker, with id, level and parent id all held as
 * strings. Children start as an empty list that addChildren appends to. toString replaces the
 * reflective version from JavaBean and prints only the id and name.
 */
package cn.com.elrotor.mobile.zhengwu.widget.addressPicker.entity;

import java.util.ArrayList;
import java.util.List;

public class MyAreaTree extends JavaBean {
    private String id;
    private String name;
    private String level;
    private String pid;
    private List<MyAreaTree> children = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public List<MyAreaTree> getChildren() {
        return children;
    }

    /**
     * Appends rather than replaces, so two calls keep both batches. A null argument throws from
     * addAll.
     */
    public void addChildren(List<MyAreaTree> children) {
        this.children.addAll(children);
    }

    @Override
    public String toString() {
        return "areaId=" + id + ",areaName=" + name;
    }

}
