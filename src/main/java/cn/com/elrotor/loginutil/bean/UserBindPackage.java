/*
 * Response shared by the third-party verify, bind and relation calls, adding errorcode and a data
 * object of type bindData.
 */
package cn.com.elrotor.loginutil.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@NotProguard
public class UserBindPackage extends BaseBean {

    /**
     * A separate errorcode key, distinct from BaseBean's ErrorID.
     */
    @SerializedName("errorcode")
    @Expose
    public int errorcode;
    @SerializedName("data")
    @Expose
    public bindData bindData;

    public cn.com.elrotor.loginutil.bean.bindData getBindData() {
        return bindData;
    }

    public UserBindPackage(BaseBean baseBean) {
        super(baseBean.statecode, baseBean.ErrorID, baseBean.message);
    }
}
