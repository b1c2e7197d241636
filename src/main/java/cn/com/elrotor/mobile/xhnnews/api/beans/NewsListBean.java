/*
 * Holds the parsed reply of a news list request. Gson maps each JSON key named in a SerializedName
 * annotation onto its field, building a Data block whose item lists hold NewsItem entries, which
 * may carry TujiItem images, alongside a list of Menu entries. Status code, error id and message
 * come from BaseBean through either constructor; the one taking a BaseBean copies just those three
 * values.
 */
package cn.com.elrotor.mobile.xhnnews.api.beans;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@NotProguard
public class NewsListBean extends BaseBean {
    public NewsListBean(BaseBean bean) {
        super(bean.statecode, bean.ErrorID, bean.message);
    }

    public NewsListBean(int statecode, int errorID, String message) {
        super(statecode, errorID, message);
    }

    @Expose
    @SerializedName("rtime")
    public Integer rtime;

    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("data")
    public Data data;

    @NotProguard
    public class Data {
        /**
         * Page count and total arrive as strings and are kept that way, so they must be parsed
         * before any arithmetic.
         */
        @Expose
        @SerializedName("totalpages")
        public String totalpages;

        @Expose
        @SerializedName("flag")
        public Integer flag;

        @Expose
        @SerializedName("total")
        public String total;

        /**
         * The JSON key default is a Java keyword, so the field carries a leading underscore and
         * the annotation keeps the mapping.
         */
        @Expose
        @SerializedName("default")
        public Integer _default;

        /**
         * Unlike NewsItem.lastTime, which is a long, this lasttime is kept as a string.
         */
        @Expose
        @SerializedName("lasttime")
        public String lasttime;

        /**
         * Items can arrive under either the value key or the data key; both map to the same item
         * type, and whichever key is absent stays null.
         */
        @Expose
        @SerializedName("value")
        public List<NewsListBean.NewsItem> value = null;

        @Expose
        @SerializedName("data")
        public List<NewsListBean.NewsItem> data = null;

        @Expose
        @SerializedName("menu")
        public List<NewsListBean.Menu> menu;
    }

    @NotProguard
    public class Menu {
        @Expose
        @SerializedName("ID")
        public String ID;
        @Expose
        @SerializedName("Title")
        public String Title;
        @Expose
        @SerializedName("pic")
        public String pic;
        @Expose
        @SerializedName("Url")
        public String Url;
        @Expose
        @SerializedName("IsAtlas")
        public String IsAtlas;
        @Expose
        @SerializedName("toppic")
        public String toppic;
        @Expose
        @SerializedName("ClassID")
        public String ClassID;
    }


    @NotProguard
    public class NewsItem {

        /**
         * Text fields start as an empty string when the item is built through its constructor, so
         * a missing value reads as empty instead of null; the Integer fields below have no such
         * default and stay null when absent.
         */
        @Expose
        @SerializedName("tid")
        public String tId = "";

        @Expose
        @SerializedName("ID")
        public String iD = "";

        @Expose
        @SerializedName("IsDirect")
        public String isDirect = "";

        @Expose
        @SerializedName("Statusdirect")
        public String statusdirect = "";

        @Expose
        @SerializedName("DID")
        public String dID = "";

        @Expose
        @SerializedName("ClassID")
        public String classID = "";

        @Expose
        @SerializedName("ParentID")
        public String parentID = "";

        @Expose
        @SerializedName("biaoqian")
        public String biaoqian = "";

        @Expose
        @SerializedName("Url")
        public String url = "";

        @Expose
        @SerializedName("IsPic")
        public String isPic = "";

        @Expose
        @SerializedName("IsAtlas")
        public String isAtlas = "";

        @Expose
        @SerializedName("title")
        public String title = "";

        @Expose
        @SerializedName("ClassCn")
        public String classCn = "";

        @Expose
        @SerializedName("absContent")
        public String absContent = "";

        @Expose
        @SerializedName("BigPic")
        public String bigPic = "";

        @Expose
        @SerializedName("uu")
        public String uu = "";

        @Expose
        @SerializedName("uv")
        public String uv = "";

        @Expose
        @SerializedName("pic")
        public String pic = "";

        @Expose
        @SerializedName("ypic")
        public String ypic = "";

        @Expose
        @SerializedName("zt")
        public Integer zt;

        @Expose
        @SerializedName("flag")
        public Integer flag;

        @Expose
        @SerializedName("isreply")
        public Integer isreply;

        @Expose
        @SerializedName("replynumber")
        public String replynumber = "";

        /**
         * Each entry holds one image address under the ImageUrl key.
         */
        @Expose
        @SerializedName("tuji")
        public List<TujiItem> tuji;

        @Expose
        @SerializedName("lasttime")
        public long lastTime;

        @Expose
        @SerializedName("Hits")
        public String hits = "";

        @Expose
        @SerializedName("tnum")
        public Integer tnum;

        @Expose
        @SerializedName("PublishTime")
        public Integer publishTime;

        /**
         * Kept as a raw JsonElement so the value may be an object, array or plain value; readers
         * must inspect its shape before use.
         */
        @Expose
        @SerializedName("video")
        public JsonElement video;

        @Expose
        @SerializedName("reply")
        public Integer reply;

        @Expose
        @SerializedName("icon")
        public String icon = "";

        @Expose
        @SerializedName("show")
        public String show = "";

        @Expose
        @SerializedName("IsBigPic")
        public Integer isBigPic;

        /**
         * Same raw handling as video: the shape of channel is left for the reader to check.
         */
        @Expose
        @SerializedName("channel")
        public JsonElement channel;

        @Expose
        @SerializedName("introduction")
        public String introduction = "";

    }


    @NotProguard
    public class TujiItem {
        @Expose
        @SerializedName("ImageUrl")
        public String imageUrl;
    }

}
