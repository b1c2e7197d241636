/*
 * Read-only row model like the follow-up row: Gson fills the private fields by name, and the
 * getters expose them.
 */
package cn.com.elrotor.mobile.zhengwu.views;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.util.NotProguard;

/**
 * One complaint row of the 问政 lists (wen/getlist, wen/getmywen), parsed straight from the
 * answer, whose keys are the field names. action is the handling state shown as a tag, e.g.
 * "已回复".
 */
@NotProguard
public class ZhengWu_itemViewModel extends BaseViewModel {
    /**
     * A numeric id kept beside the text wid; both come from the answer.
     */
    private int id;
    private String wid = "";
    private String title = "";
    private String type_name = "";
    private String area_name = "";
    /**
     * Empty text by default when the answer leaves out the key.
     */
    private String action = "";
    /**
     * pics is one raw string, kept exactly as sent.
     */
    private String pics = "";

    public int getId() {
        return id;
    }

    public String getWid() {
        return wid;
    }

    public String getTitle() {
        return title;
    }

    public String getType_name() {
        return type_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getAction() {
        return action;
    }

    public String getPics() {
        return pics;
    }
}
