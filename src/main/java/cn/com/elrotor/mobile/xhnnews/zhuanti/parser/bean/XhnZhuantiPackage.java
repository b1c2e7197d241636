/*
 * Response envelope for a zhuanti payload. Its status fields come from an existing BaseBean
 * through the constructor, while Gson fills zhuanti from the JSON "data" key.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti.parser.bean;

import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.xhnnews.zhuanti.db.xhn.Xhn_Zhuanti;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class XhnZhuantiPackage extends BaseBean {
    @Expose
    @SerializedName("data")
    public Xhn_Zhuanti zhuanti;

    public XhnZhuantiPackage(BaseBean bean) {
        super(bean.statecode, bean.ErrorID, bean.message);
    }
}
