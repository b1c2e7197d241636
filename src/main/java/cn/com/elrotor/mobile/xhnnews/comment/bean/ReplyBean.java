/*
 * Models the server answer for a page of replies to a comment, on top of the shared status fields
 * of BaseBean. Gson maps the nested object into ReplyData, whose reply list and news start as
 * empty values, while origial stays null until the answer supplies it.
 */
package cn.com.elrotor.mobile.xhnnews.comment.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the replies to one comment: the replies, the commented news and the original comment
 * ({data: {data: [...], news: {url}, origial: {...}}}; "origial" is the server's spelling).
 */
@NotProguard
public class ReplyBean extends BaseBean {
    @SerializedName("data")
    public ReplyData data = new ReplyData();

    public ReplyBean(int statecode, int ErrorID, String message) {
        super(statecode, ErrorID, message);
    }

    /**
     * Copies only the status of an error bean; the replies stay empty.
     */
    public ReplyBean(BaseBean bean) {
        super(bean);
    }

    @NotProguard
    public static class ReplyData {
        /**
         * Starts empty, so a page without replies reads as size zero rather than null.
         */
        public List<Comment> data = new ArrayList<>();
        public ReplyNews news = new ReplyNews();
        public Comment origial;
    }

    @NotProguard
    public static class ReplyNews {
        public String url = "";
    }
}
