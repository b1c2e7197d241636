/*
 * Gson model for a wenzheng search response. It holds the BaseBean status fields plus a paginated
 * "data" object whose own "data" array holds the result entries. The Data object carries the
 * total, the page size, the current page and the last page alongside the entries of the current
 * page.
 */
package cn.com.elrotor.mobile.xhnsearch.api.beans;

import cn.com.elrotor.mobile.network.BaseBean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WenzhengSearchResultBean extends BaseBean {
    public WenzhengSearchResultBean(int statecode, int errorId, String message) {
        super(statecode, errorId, message);
    }

    /**
     * Copies the status fields from an already parsed BaseBean through super(bean).
     */
    public WenzhengSearchResultBean(BaseBean bean) {
        super(bean);
    }
    @Expose
    @SerializedName("data")
    public Data data;
    /**
     * Boxed Integer, null when the response has no "time" key.
     */
    @Expose
    @SerializedName("time")
    public Integer time;

    /**
     * Every field is a String, including counts such as hits, replays and likes, so any numeric
     * use needs parsing.
     */
    public class Datum {

        @Expose
        @SerializedName("wid")
        public String wid;
        @Expose
        @SerializedName("gov_id")
        public String govId;
        @Expose
        @SerializedName("type_id")
        public String typeId;
        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("to_name")
        public String toName;
        @Expose
        @SerializedName("hits")
        public String hits;
        @Expose
        @SerializedName("replays")
        public String replays;
        @Expose
        @SerializedName("likes")
        public String likes;
        @Expose
        @SerializedName("nickname")
        public String nickname;
        @Expose
        @SerializedName("anonymity")
        public String anonymity;
        @Expose
        @SerializedName("area_id")
        public String areaId;
        @Expose
        @SerializedName("appid")
        public String appid;
        @Expose
        @SerializedName("classid")
        public String classid;
        @Expose
        @SerializedName("create_time")
        public String createTime;
        @Expose
        @SerializedName("update_time")
        public String updateTime;
        @Expose
        @SerializedName("status")
        public String status;
        @Expose
        @SerializedName("action")
        public String action;
        @Expose
        @SerializedName("gov_name")
        public String govName;
        @Expose
        @SerializedName("pics")
        public String pics;
        @Expose
        @SerializedName("IsPic")
        public String isPic;

    }
    /**
     * The page numbers are boxed Integers and stay null if the server omits them, so they must be
     * checked before unboxing.
     */
    public class Data {
        @Expose
        @SerializedName("total")
        public Integer total;
        @Expose
        @SerializedName("per_page")
        public Integer perPage;
        @Expose
        @SerializedName("current_page")
        public Integer currentPage;
        @Expose
        @SerializedName("last_page")
        public Integer lastPage;
        /**
         * The JSON key "data" repeats one level down; here it holds the Datum list, mapped to
         * items, and stays null when absent.
         */
        @Expose
        @SerializedName("data")
        public List<Datum> items = null;
    }
}
