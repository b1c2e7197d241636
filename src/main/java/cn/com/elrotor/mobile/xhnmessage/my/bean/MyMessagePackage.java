/*
 * Gson response wrapper for one page of messages. "data" maps to listBean, which starts empty
 * instead of null. The second constructor copies only the status code, error ID and message.
 */
package cn.com.elrotor.mobile.xhnmessage.my.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.BaseListBean;

import com.google.gson.annotations.SerializedName;

@NotProguard
public class MyMessagePackage extends BaseBean {
    @SerializedName("data")
    public MyMessageListBean<MyMessage> listBean = new MyMessageListBean<>();

    public MyMessagePackage(int statecode, int ErrorID, String message) {
        super(statecode, ErrorID, message);
    }

    public MyMessagePackage(BaseBean baseBean) {
        super(baseBean.statecode, baseBean.ErrorID, baseBean.message);
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing MyMessagePackage. It adds
     * an unread count to the base list fields.
     */
    public class MyMessageListBean<T> extends BaseListBean<T> {
        public int unread = 0;
    }
}
