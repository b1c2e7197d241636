/*
 * Paged Gson model whose rows are reached through data.datas, with the cached complaint table as
 * the row type.
 */
package cn.com.elrotor.mobile.zhengwu.bean.wenzheng;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.zhengwu.db.table.Wenzheng_item;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of wen/getlist and wen/getmywen: a page object under "data" whose rows sit under its own
 * "data" key (the cloud server's paged form).
 */
@NotProguard
public class WenZhengListPackage extends BaseBean {
    /**
     * Copies the status code, error ID and message of a failed answer; data stays null.
     */
    public WenZhengListPackage(BaseBean baseBean) {
        super(baseBean.statecode, baseBean.ErrorID, baseBean.message);
    }

    /**
     * Null on failure. On success it wraps the page, and datas can itself be null when the page
     * has no rows key.
     */
    @SerializedName("data")
    public Data data;

    /**
     * Static nested, so Gson can create it directly.
     */
    public static class Data {
        @SerializedName("data")
        public List<Wenzheng_item> datas;
    }
}
