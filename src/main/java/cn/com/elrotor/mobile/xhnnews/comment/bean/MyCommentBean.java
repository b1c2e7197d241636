/*
 * A page of the user's own comments, mapped from JSON. The status comes from BaseBean, and the
 * comments sit in a nested data object.
 */
package cn.com.elrotor.mobile.xhnnews.comment.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the signed-in user's own comments ({data: {data: [...]}}); each comment carries the
 * title, url and kind of its news.
 */
@NotProguard
public class MyCommentBean extends BaseBean {
    /**
     * Starts non-null, so an error bean built from another BaseBean yields an empty list rather
     * than null.
     */
    @SerializedName("data")
    public MyCommentData data = new MyCommentData();

    public MyCommentBean(int statecode, int ErrorID, String message) {
        super(statecode, ErrorID, message);
    }

    /**
     * Copies only the status of an error bean; the list stays empty.
     */
    public MyCommentBean(BaseBean bean) {
        super(bean);
    }

    @NotProguard
    public static class MyCommentData {
        /**
         * MyCommentData has a no-argument constructor, so this list starts empty when the key is
         * missing.
         */
        public List<Comment> data = new ArrayList<>();
    }
}
