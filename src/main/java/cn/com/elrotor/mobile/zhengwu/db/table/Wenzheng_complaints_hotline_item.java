/*
 * ORMLite row and Gson model in one, with a generated key and empty-string defaults.
 */
package cn.com.elrotor.mobile.zhengwu.db.table;

import cn.com.elrotor.mobile.base.util.NotProguard;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * One complaint hotline: the office's name and its telephone number. Cached in zhengwu.db and
 * parsed from wen/getTelList, whose keys are the field names.
 */
@NotProguard
public class Wenzheng_complaints_hotline_item implements Serializable {
    /**
     * Generated by the database, not sent by the server, so a parsed item has id 0 until it is
     * stored.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Defaults to empty text, so a missing key never leaves null in the view or the table.
     */
    @DatabaseField
    private String name = "";
    @DatabaseField
    private String tel = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
