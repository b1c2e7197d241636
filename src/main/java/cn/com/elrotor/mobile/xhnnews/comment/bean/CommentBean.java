/*
 * A comment-page answer. The raw "data" JSON is kept as a JsonElement, and dataBean is a typed
 * holder that starts empty and is meant to be filled from it. Hot comments and the latest-comment
 * list sit in separate nested beans.
 */
package cn.com.elrotor.mobile.xhnnews.comment.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of comments. The server's "data" is kept untyped: a news page sends an object
 * ({hot: [...], list: {data: [...]}}), the api.php list sends an array. CommentModel turns it into
 * dataBean.
 */
@NotProguard
public class CommentBean extends BaseBean {
    /**
     * Untyped, so Gson accepts both shapes. It is null when the answer has no "data".
     */
    @SerializedName("data")
    public JsonElement data;

    /**
     * Not bound to a JSON key. It starts with empty lists, so readers need no null checks before
     * it is filled or when the answer is an error.
     */
    public CommentDataBean dataBean = new CommentDataBean();

    public CommentBean(int statecode, int ErrorID, String message) {
        super(statecode, ErrorID, message);
    }

    /**
     * Copies only the status of an error bean; the lists stay empty.
     */
    public CommentBean(BaseBean bean) {
        super(bean);
    }

    @NotProguard
    public static class CommentDataBean {
        /**
         * 热门评论
         */
        public List<Comment> hot = new ArrayList<>();
        /**
         * 最新评论
         */
        public CommentListBean list = new CommentListBean();
    }

    @NotProguard
    public static class CommentListBean {
        /**
         * The latest comments, nested one level deeper to match the object shape of a news-page
         * answer.
         */
        public List<Comment> data = new ArrayList<>();
    }
}
