/*
 * Flat Gson model of the street list reply, whose rows are the ORMLite Area class itself and so
 * can be stored without conversion.
 */
package cn.com.elrotor.mobile.zhengwu.widget.addressPicker.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.db.Area;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of area/getAreaId: the areas (streets) under the requested parent, under "data".
 */
@NotProguard
public class AreaPackage extends BaseBean {
    /**
     * Copies the status code, error ID and message of a failed answer; datas stays null.
     */
    public AreaPackage(BaseBean baseBean) {
        super(baseBean.statecode, baseBean.ErrorID, baseBean.message);
    }

    /**
     * Null after the copy constructor or when data is missing, so check it before iterating.
     */
    @SerializedName("data")
    public List<Area> datas;
}
