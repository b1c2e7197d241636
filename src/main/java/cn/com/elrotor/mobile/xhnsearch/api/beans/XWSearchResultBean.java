/*
 * Gson model for the Ts search response. It holds the BaseBean status fields plus a top-level
 * "data" array of result values, each of which can carry a list of image URLs.
 */
package cn.com.elrotor.mobile.xhnsearch.api.beans;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XWSearchResultBean extends BaseBean {
    public XWSearchResultBean(int statecode, int errorId, String message) {
        super(statecode, errorId, message);
    }

    public XWSearchResultBean(BaseBean bean) {
        super(bean);
    }
    /**
     * Unlike the other search beans, "data" here is the array itself rather than an object
     * wrapping one, and it stays null when the key is absent.
     */
    @Expose
    @SerializedName("data")
    public List<Value> values = null;

    @NotProguard
    public class Image
    {

        @Expose
        @SerializedName("url")
        public String url;
    }

    public class Value {

        @Expose
        @SerializedName("id")
        public int id;
        @Expose
        @SerializedName("format_time")
        public String formatTime;
        @Expose
        @SerializedName("cid")
        public String cid;
        @Expose
        @SerializedName("isNews")
        public int isNews;
        @Expose
        @SerializedName("pushTitle")
        public String pushTitle;
        /**
         * Each Image holds one "url"; the list is null when "imgs" is absent.
         */
        @Expose
        @SerializedName("imgs")
        public List<Image> images;
        @Expose
        @SerializedName("area")
        public String area;
        @Expose
        @SerializedName("cat_name")
        public String catName;
        @Expose
        @SerializedName("zan")
        public int zan;
        @Expose
        @SerializedName("views")
        public String views;
        @Expose
        @SerializedName("location")
        public String location;


    }
}
