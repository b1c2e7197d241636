/*
 * The Gson-mapped carousel answer. The status comes from BaseBean, and a nested Data holds a count
 * and two entry lists, one per server. Data and Lbo are non-static inner classes, so their
 * instances belong to a LboListBean.
 */
package cn.com.elrotor.mobile.xhnnews.api.beans;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A channel's carousel (走马灯): how many entries there are and the entries themselves, under
 * "xinhunanList" from the Xhn server and under "defaultList" from the cloud server.
 */
@NotProguard
public class LboListBean extends BaseBean {

    public LboListBean(int statecode, int errorID, String message) {
        super(statecode, errorID, message);
    }

    public LboListBean(BaseBean bean) {
        super(bean);
    }

    /**
     * Has no initializer, so it is null when the answer has no "data" and in beans built by the
     * constructors.
     */
    @Expose
    @SerializedName("data")
    public Data data;

    @NotProguard
    public class Data {
        /**
         * Arrives as a string.
         */
        @Expose
        @SerializedName("count")
        public String count = "0";

        /**
         * Both lists start as null, and usually only one of them is filled, depending on which
         * server answered. Readers must check each list for null.
         */
        @Expose
        @SerializedName("xinhunanList")
        public List<Lbo> xinhunanList = null;

        @Expose
        @SerializedName("defaultList")
        public List<Lbo> defaultList = null;
    }

    /**
     * One carousel entry, stored as a News_ad row.
     */
    @NotProguard
    public class Lbo {
        @Expose
        @SerializedName("ID")
        public String iD;

        /**
         * The numeric fields are boxed, so a missing key leaves null. Unboxing them without a
         * check throws.
         */
        @Expose
        @SerializedName("tid")
        public Integer tid;

        @Expose
        @SerializedName("ADName")
        public String adName;

        @Expose
        @SerializedName("ImgUrl")
        public String imgUrl;

        @Expose
        @SerializedName("LinkUrl")
        public String linkUrl;

        @Expose
        @SerializedName("ADType")
        public Integer adType;

        @Expose
        @SerializedName("reply")
        public Integer reply;

        @Expose
        @SerializedName("tag")
        public String tag;
    }
}
