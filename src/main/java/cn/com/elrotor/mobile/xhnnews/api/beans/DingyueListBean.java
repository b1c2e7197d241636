/*
 * Holds the parsed reply of a channel list request: a versioned list of named categories, each
 * holding its channels. Gson fills each field from the JSON key named in its SerializedName
 * annotation, and the status code, error id and message come from BaseBean, either passed in
 * directly or copied from an already parsed BaseBean.
 */
package cn.com.elrotor.mobile.xhnnews.api.beans;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@NotProguard
public class DingyueListBean extends BaseBean {

    public DingyueListBean(int statecode, int errorID, String message) {
        super(statecode, errorID, message);
    }

    /**
     * Copies only the three BaseBean status fields; data and version keep their defaults, null and
     * 0.
     */
    public DingyueListBean(BaseBean bean) {
        super(bean.statecode, bean.ErrorID, bean.message);
    }

    @Expose
    @SerializedName("data")
    public List<ChannelCategory> data = null;

    @Expose
    @SerializedName("version")
    public int version;

    @NotProguard
    public class Channel {
        @Expose
        @SerializedName("classid")
        public String classid;

        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("lbo")
        public String lbo;

        /**
         * Number fields are boxed Integer, so a key missing from the JSON leaves null rather than
         * 0, and callers must check before unboxing.
         */
        @Expose
        @SerializedName("orders")
        public Integer orders;

        @Expose
        @SerializedName("dingyue_orders")
        public Integer dingyue_orders;

        @Expose
        @SerializedName("defult")
        public Integer defult;

        @Expose
        @SerializedName("noLogin")
        public Integer noLogin;

        @Expose
        @SerializedName("isArea")
        public Integer isArea;

        @Expose
        @SerializedName("flag")
        public Integer flag;

        @Expose
        @SerializedName("Adsplace")
        public String adsplace;

        @Expose
        @SerializedName("Image")
        public String image;

        @Expose
        @SerializedName("IsAds")
        public String isAds;

    }

    @NotProguard
    public class ChannelCategory {
        @Expose
        @SerializedName("name")
        public String name;

        @Expose
        @SerializedName("data")
        public List<Channel> data = null;
    }
}
