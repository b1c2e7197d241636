/*
 * Gson fills it from one item of the comment list and OrmLite stores it as is; XWMyplModel clears
 * the table before storing each new first page and reads the rows back by dbid.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.db;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * One of the user's comments (我的评论) with the post it belongs to, cached for the first page.
 */
public class XW_my_pinglun implements Serializable {
    private static final long serialVersionUID = 6807166519346862052L;

    /**
     * Assigned on insert; rows stored in list order get rising values, so sorting by it gives the
     * server's order.
     */
    @DatabaseField(generatedId = true)
    private int dbid;
    /**
     * Id of the commented post.
     */
    @SerializedName("id")
    @DatabaseField
    private int DID;
    @DatabaseField
    private int isNews;
    /**
     * Title of the commented post.
     */
    @DatabaseField
    private String title = "";
    @DatabaseField
    private String content = "";
    /**
     * Time of the comment, epoch milliseconds as a decimal string.
     */
    @DatabaseField
    private String time = "0";

    public int getDID() {
        return DID;
    }

    public int getIsNews() {
        return isNews;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
