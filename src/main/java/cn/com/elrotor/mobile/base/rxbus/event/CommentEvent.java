/*
 * Fields are package-private and set once in the constructor, so receivers outside the package
 * read them only through the getters.
 */
package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * A news item was liked: its id and new like count.
 */
public class CommentEvent {
    String id;
    int zan;

    public CommentEvent(String id, int zan) {
        this.id = id;
        this.zan = zan;
    }

    public String getId() {
        return id;
    }

    public int getZan() {
        return zan;
    }
}
