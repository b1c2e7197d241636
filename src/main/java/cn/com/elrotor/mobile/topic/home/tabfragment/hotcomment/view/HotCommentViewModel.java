/*
 * Logic-free holder of one hot-comment row. newsId, newsUrl and newsTitle describe the news;
 * commentId, upvoteCount, userId and the three display fields describe its comment.
 */
package cn.com.elrotor.mobile.topic.home.tabfragment.hotcomment.view;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.util.NotProguard;

/**
 * One hot-comment row: the comment (author, avatar, text, likes) and the news it belongs to.
 * ItemHotCommentBinding shows cover, sourceName and msg; HotCommentView the rest.
 */
@NotProguard
public class HotCommentViewModel extends BaseViewModel {
    public String newsId;
    public String newsUrl;
    public String newsTitle;
    public String commentId;
    /**
     * Kept as a number, so a view must turn it into text before showing it.
     */
    public int upvoteCount;
    public String userId;
    /**
     * The author's avatar.
     */
    public String cover;
    /**
     * The author's name.
     */
    public String sourceName;
    /**
     * The comment text.
     */
    public String msg;
}
