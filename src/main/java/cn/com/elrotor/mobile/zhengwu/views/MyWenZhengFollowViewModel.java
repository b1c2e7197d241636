/*
 * Read-only row model: private fields with empty-string defaults, filled by Gson through
 * reflection and read through getters.
 */
package cn.com.elrotor.mobile.zhengwu.views;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.util.NotProguard;

/**
 * One row of wen/getmyreply: a complaint the user followed up on, with the user's reply
 * (content) and when it was made. Parsed straight from the answer, whose keys are the field names.
 */
@NotProguard
public class MyWenZhengFollowViewModel extends BaseViewModel {
    private String wid = "";
    private String title = "";
    private String content = "";
    /**
     * pics is kept as one raw string, not split into a list here.
     */
    private String pics = "";
    /**
     * The time stays as the text that was sent; no date parsing happens in this class.
     */
    private String update_time = "";

    public String getWid() {
        return wid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPics() {
        return pics;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
