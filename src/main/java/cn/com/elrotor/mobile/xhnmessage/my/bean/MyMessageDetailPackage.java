/*
 * Gson response wrapper whose "data" object maps to detail, which starts as an empty MyMessage.
 * The second constructor copies only the status code, error ID and message from another BaseBean,
 * so detail stays empty.
 */
package cn.com.elrotor.mobile.xhnmessage.my.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

import com.google.gson.annotations.SerializedName;

@NotProguard
public class MyMessageDetailPackage extends BaseBean {
    @SerializedName("data")
    public MyMessage detail = new MyMessage();

    public MyMessageDetailPackage(int statecode, int ErrorID, String message) {
        super(statecode, ErrorID, message);
    }

    public MyMessageDetailPackage(BaseBean baseBean) {
        super(baseBean.statecode, baseBean.ErrorID, baseBean.message);
    }
}
