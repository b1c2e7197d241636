/*
 * Gson model shared by the main xhn search and the cloud news search, both of which SearchApi
 * types as XhnSearchResultBean. The "data" object holds a total, a page count and the result
 * lists. Each Value describes one article with identifiers, a link, a title, a time, a category,
 * pictures, an optional gallery and reply counts.
 */
package cn.com.elrotor.mobile.xhnsearch.api.beans;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XhnSearchResultBean extends BaseBean {
    public XhnSearchResultBean(int statecode, int errorId, String message) {
        super(statecode, errorId, message);
    }

    public XhnSearchResultBean(BaseBean bean) {
        super(bean);
    }
    @Expose
    @SerializedName("data")
    public Data data;
    public class Data {
        @Expose
        @SerializedName("total")
        public String total;
        /**
         * Two lists of the same Value type are read from different keys, "value" and "data";
         * either stays null when the response lacks that key.
         */
        @Expose
        @SerializedName("value")
        public List<Value> values = null;
        @Expose
        @SerializedName("data")
        public List<Value> items = null;

        /**
         * total is a String while totalpages is an Integer, so the two need different handling.
         */
        @Expose
        @SerializedName("totalpages")
        public Integer totalPages;
    }

    @NotProguard
    public class TujiItem {
        @Expose
        @SerializedName("ImageUrl")
        public String imageUrl;
    }

    public class Value {

        @Expose
        @SerializedName("ID")
        public String id;
        @Expose
        @SerializedName("DID")
        public String did;
        @Expose
        @SerializedName("ClassID")
        public String classId;
        @Expose
        @SerializedName("Url")
        public String url;
        @Expose
        @SerializedName("IsPic")
        public String isPic;
        /**
         * IsAtlas is a String here, while the zhuanti item model reads the same key as an Integer.
         */
        @Expose
        @SerializedName("IsAtlas")
        public String isAtlas;
        @Expose
        @SerializedName("biaoqian")
        public String tag;
        @Expose
        @SerializedName("title")
        public String title;
        /**
         * Boxed Integer, so a missing time is null, unlike the zhuanti item model's long, which
         * falls back to 0.
         */
        @Expose
        @SerializedName("PublishTime")
        public Integer publishTime;
        @Expose
        @SerializedName("ClassCn")
        public String className;
        @Expose
        @SerializedName("pic")
        public String pic;
        @Expose
        @SerializedName("tnum")
        public Integer tnum;
        @Expose
        @SerializedName("ypic")
        public String ypic;
        @Expose
        @SerializedName("Statusdirect")
        public String statusDirect;
        @Expose
        @SerializedName("BigPic")
        public String bigPic;
        @Expose
        @SerializedName("IsBigPic")
        public Integer isBigPic;
        /**
         * Gallery images, each TujiItem holding one "ImageUrl"; the list is null when "tuji" is
         * absent.
         */
        @Expose
        @SerializedName("tuji")
        public List<TujiItem> tujiItems;
        /**
         * replyNumber is a String while reply is an Integer, so they are read from separate keys
         * with different types.
         */
        @Expose
        @SerializedName("replynumber")
        public String replyNumber;
        @Expose
        @SerializedName("reply")
        public Integer reply;
        @Expose
        @SerializedName("tid")
        public String tid;
    }
}
