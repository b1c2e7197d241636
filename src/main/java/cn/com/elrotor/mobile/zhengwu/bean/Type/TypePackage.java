/*
 * Gson model of the complaint-type reply, built on BaseBean's status fields.
 */
package cn.com.elrotor.mobile.zhengwu.bean.Type;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.zhengwu.db.table.Wenzheng_type;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of wen/getType: the complaint types under "data".
 */
@NotProguard
public class TypePackage extends BaseBean {
    /**
     * Copies the status code, error ID and message of a failed answer; datas stays null.
     */
    public TypePackage(BaseBean baseBean) {
        super(baseBean.statecode, baseBean.ErrorID, baseBean.message);
    }

    /**
     * The JSON key data is read into datas. It is null when the reply lacks that key or the object
     * came from the copy constructor, so check it before use.
     */
    @SerializedName("data")
    public List<Wenzheng_type> datas;
}
