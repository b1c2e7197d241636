/*
 * Wraps a server response: the constructor copies status code, error id and message from an
 * existing BaseBean, and the JSON array under the key "data" becomes the list of ZhengwuOpenColumn
 * rows.
 */
package cn.com.elrotor.mobile.zhengwu.bean.jiandu;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.zhengwu.db.table.ZhengwuOpenColumn;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@NotProguard
public class JianduNewsClassPackage extends BaseBean {
    public JianduNewsClassPackage(BaseBean baseBean) {
        super(baseBean.statecode, baseBean.ErrorID, baseBean.message);
    }

    @SerializedName("data")
    public List<ZhengwuOpenColumn> datas;
}
