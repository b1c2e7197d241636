/*
 * Keeps data untyped, so one model fits both the success object and whatever a failure sends.
 */
package cn.com.elrotor.mobile.zhengwu.bean.wenzheng;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of upload/uploadpic. data is kept as raw JSON; on success it is an object whose
 * "imgPath" names the stored picture.
 */
@NotProguard
public class ZhengWuUploadImageBean extends BaseBean {
    public ZhengWuUploadImageBean(BaseBean baseBean) {
        super(baseBean.statecode, baseBean.ErrorID, baseBean.message);
    }

    /**
     * Callers read imgPath from it as an object; it is null after the copy constructor.
     */
    @SerializedName("data")
    public JsonElement data;
}
