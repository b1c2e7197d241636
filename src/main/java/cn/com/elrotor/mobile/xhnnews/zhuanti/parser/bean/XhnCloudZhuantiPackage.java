/*
 * Wraps a zhuanti response. The constructor copies the status code, error ID and message from an
 * already parsed BaseBean, and Gson fills cloudZhuanti from the JSON "data" key.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti.parser.bean;

import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.xhnnews.zhuanti.db.Zhuanti;
import cn.com.elrotor.mobile.xhnnews.zhuanti.xhncloud.XhnCloud_Zhuanti;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class XhnCloudZhuantiPackage extends BaseBean {
    public XhnCloudZhuantiPackage(BaseBean bean) {
        super(bean.statecode, bean.ErrorID, bean.message);
    }

    @Expose
    @SerializedName("data")
    public XhnCloud_Zhuanti cloudZhuanti;
    public Zhuanti zhuanti;
}
