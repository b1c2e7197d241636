/*
 * Gson model of the area tree reply; this list holds only the top level, and each node carries its
 * own children.
 */
package cn.com.elrotor.mobile.zhengwu.widget.addressPicker.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.db.AreaTree;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of area/getArea: the top level of the area tree under "data"; every node carries its
 * children under "child".
 */
@NotProguard
public class AreaTreePackage extends BaseBean {
    /**
     * Copies the status code, error ID and message of a failed answer; datas stays null.
     */
    public AreaTreePackage(BaseBean baseBean) {
        super(baseBean.statecode, baseBean.ErrorID, baseBean.message);
    }

    /**
     * Null on failure. The deeper levels are reached through each AreaTree node, not through this
     * list.
     */
    @SerializedName("data")
    public List<AreaTree> datas;
}
