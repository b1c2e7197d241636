/*
 * Gson model of the hot-comment ranking answer. It holds BaseBean's status plus data.value, a list
 * of news entries, each with the one comment shown for it. The nested classes start with non-null
 * defaults: an empty list, empty strings and an empty comment. A missing key therefore reads as
 * empty rather than null whenever those classes are built through their no-argument constructors.
 */
package cn.com.elrotor.mobile.topic.home.tabfragment.hotcomment.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot comments of a ranking period: each entry is a news (ID, Url, title) with its most liked
 * comment ({data: {value: [...]}}).
 */
@NotProguard
public class HotComment extends BaseBean {
    /**
     * The whole ranking sits in data. Beans made by either constructor start with an empty Data,
     * so data.value can be iterated without a null check.
     */
    @SerializedName("data")
    public Data data = new Data();

    public HotComment(int statecode, int ErrorID, String message) {
        super(statecode, ErrorID, message);
    }

    /**
     * Copies only the status of an error bean; the list stays empty.
     */
    public HotComment(BaseBean bean) {
        super(bean);
    }

    @NotProguard
    public static class Data {
        /**
         * Starts empty, so a Data without a value key yields no rows.
         */
        public List<ValueBean> value = new ArrayList<>();
    }

    @NotProguard
    public static class ValueBean {
        public String ID = "";
        public String Url = "";
        public String title = "";
        /**
         * Defaults to an empty comment, so its fields can be read without first checking comment
         * for null.
         */
        public CommentBean comment = new CommentBean();
    }

    @NotProguard
    public static class CommentBean {
        public String ID = "";
        public String Content = "";
        public String UserID = "";
        public String UserName = "";
        public String avatar = "";
        /**
         * Like count of the comment; stays 0 when the key is absent.
         */
        public int upvote;
    }
}
