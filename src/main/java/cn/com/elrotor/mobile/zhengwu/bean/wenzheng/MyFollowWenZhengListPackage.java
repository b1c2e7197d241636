/*
 * Two-level Gson model: the outer data object wraps the row list, so the rows are read as
 * data.datas.
 */
package cn.com.elrotor.mobile.zhengwu.bean.wenzheng;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.zhengwu.views.MyWenZhengFollowViewModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of wen/getmyreply: a page object under "data" whose rows (the complaints the user
 * followed up on) sit under its own "data" key.
 */
@NotProguard
public class MyFollowWenZhengListPackage extends BaseBean {
    /**
     * Copies the status code, error ID and message of a failed answer; data stays null.
     */
    public MyFollowWenZhengListPackage(BaseBean baseBean) {
        super(baseBean.statecode, baseBean.ErrorID, baseBean.message);
    }

    /**
     * Null on a failed answer, so check it before reaching datas.
     */
    @SerializedName("data")
    public Data data;

    /**
     * Static, so Gson can create it without an outer instance; its own data key holds the rows.
     */
    public static class Data {
        @SerializedName("data")
        public List<MyWenZhengFollowViewModel> datas;
    }
}
