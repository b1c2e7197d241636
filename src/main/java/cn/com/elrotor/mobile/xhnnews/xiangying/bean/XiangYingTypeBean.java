/*
 * Gson model of the type list answer; BaseBean carries the request status and this class adds the
 * list under "data". Each XiangYingType maps the JSON keys "ID" and "ClassCn" to id and name.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of action=get_xiangyin_class: the sub-columns (types) a picture can be submitted to.
 */
@NotProguard
public class XiangYingTypeBean extends BaseBean {

    /**
     * Empty by default, so a failure wrapper or an answer without data gives a list to loop over
     * without a null check.
     */
    @SerializedName("data")
    public List<XiangYingType> data = new ArrayList<>();

    /**
     * Carries only the status of a failed request; the type list stays empty.
     */
    public XiangYingTypeBean(BaseBean bean) {
        super(bean);
    }

    @NotProguard
    public static class XiangYingType implements Serializable {
        private static final long serialVersionUID = 3570356436150283104L;

        @SerializedName("ID")
        public String id = "";
        @SerializedName("ClassCn")
        public String name = "";
    }
}
