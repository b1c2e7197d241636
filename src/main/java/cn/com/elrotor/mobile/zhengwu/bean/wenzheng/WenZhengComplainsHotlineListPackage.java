/*
 * Gson model of the hotline list reply. Unlike the paged list answers, its rows sit directly under
 * data.
 */
package cn.com.elrotor.mobile.zhengwu.bean.wenzheng;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.zhengwu.db.table.Wenzheng_complaints_hotline_item;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of wen/getTelList: the complaint hotlines under "data".
 */
@NotProguard
public class WenZhengComplainsHotlineListPackage extends BaseBean {
    /**
     * Copies the status code, error ID and message of a failed answer; datas stays null.
     */
    public WenZhengComplainsHotlineListPackage(BaseBean baseBean) {
        super(baseBean.statecode, baseBean.ErrorID, baseBean.message);
    }

    /**
     * The rows are the ORMLite table class itself, so parsed items and cached items are the same
     * type.
     */
    @SerializedName("data")
    public List<Wenzheng_complaints_hotline_item> datas;
}
