/*
 * An ORMLite-stored comment, mapped from JSON. getRouter() builds the route to its news item.
 * equals() and hashCode() tell a changed server copy apart from a stored row. Nested replies and
 * images live in plain lists, and only the JSON text replyStr holds the replies in the table.
 */
package cn.com.elrotor.mobile.xhnnews.comment.bean;

import cn.com.elrotor.mobile.base.router.BaseRouter;
import cn.com.elrotor.mobile.base.util.NotProguard;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One comment (or reply) as the comment endpoints send it. The article page also keeps its
 * comments in the news database (table Comment, keyed by dbID, looked up by NewsID); the nested
 * replies are stored there as the raw JSON text replyStr.
 */
@NotProguard
public class Comment implements Serializable {
    /**
     * The local row key, generated by ORMLite. It is not part of equals.
     */
    @DatabaseField(generatedId = true)
    public int dbID;
    @DatabaseField
    public String ID = "";
    @DatabaseField
    public String NewsID = "";
    @DatabaseField
    public String Title = "";
    @DatabaseField
    public String Content = "";
    @DatabaseField
    public String UserName = "";
    @DatabaseField
    public String avatar = "";
    @DatabaseField
    public long AddTime;
    @DatabaseField
    public int upvote;
    @DatabaseField
    public int reply_num;
    /**
     * Replies stored as a JSON string, because the reply list below is not a database column.
     */
    @DatabaseField
    public String replyStr = "";
    @DatabaseField
    public String Url = "";
    @DatabaseField
    public String address = "";
    @DatabaseField
    public int digest;
    /**
     * The comment kind (zt) sent back with replies and likes.
     */
    @DatabaseField
    public int type;
    /**
     * IsAtlas of the commented news, which decides the page the title opens.
     */
    @DatabaseField
    public int IsAtlas;

    /**
     * Neither list is a DatabaseField, so both are empty after a row is read from the database.
     * Only replyStr brings the replies back.
     */
    public List<Comment> reply = new ArrayList<>();
    public List<String> imgs = new ArrayList<>();

    /**
     * Route to the news this comment belongs to.
     */
    public BaseRouter getRouter() {
        BaseRouter router = new BaseRouter();
        router.newsId = NewsID;
        router.title = Title;
        router.url = Url;
        router.isAtlas = IsAtlas;
        router.zt = type;
        return router;
    }

    /**
     * Compares the stored fields (not dbID), so a changed server copy is told apart from the
     * stored row.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Comment comment = (Comment) o;

        // Compares only the time, like count, reply count, ID, NewsID, Content, UserName, avatar
        // and replyStr. Title, Url, address, digest, type, IsAtlas and the two lists do not affect
        // equality. For example, a new like changes upvote, so a server copy with one more like
        // differs from the stored row.
        if (AddTime != comment.AddTime) return false;
        if (upvote != comment.upvote) return false;
        if (reply_num != comment.reply_num) return false;
        if (ID != null ? !ID.equals(comment.ID) : comment.ID != null) return false;
        if (NewsID != null ? !NewsID.equals(comment.NewsID) : comment.NewsID != null) return false;
        if (Content != null ? !Content.equals(comment.Content) : comment.Content != null) return false;
        if (UserName != null ? !UserName.equals(comment.UserName) : comment.UserName != null) return false;
        if (avatar != null ? !avatar.equals(comment.avatar) : comment.avatar != null) return false;
        return replyStr != null ? replyStr.equals(comment.replyStr) : comment.replyStr == null;
    }

    @Override
    public int hashCode() {
        // Uses only ID. Comments that are equal always share an ID, so this stays consistent with
        // equals, and a changed copy still lands in the same hash bucket.
        return ID != null ? ID.hashCode() : 0;
    }
}
