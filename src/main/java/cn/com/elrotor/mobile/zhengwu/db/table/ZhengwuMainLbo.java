/*
 * Stored through ORMLite with the server's news ID as the primary key, and turned into a
 * BaseRouter for navigation when tapped.
 */
package cn.com.elrotor.mobile.zhengwu.db.table;

import cn.com.elrotor.mobile.base.router.BaseRouter;
import cn.com.elrotor.mobile.base.util.NotProguard;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * One news entry of livelihood/index: a carousel picture ("news") or a top news row
 * ("news_top"). The keys are the cloud server's news keys.
 */
@NotProguard
public class ZhengwuMainLbo implements Serializable {
    /**
     * The news ID is the key, so one news item maps to one row; it also becomes the router's
     * newsId.
     */
    @DatabaseField(id = true)
    private int ID;
    @DatabaseField
    private int ClassID;
    @DatabaseField
    private String ClassCn = "";
    @DatabaseField
    private String title = "";
    @DatabaseField
    private String pic = "";
    /**
     * The link, copied into router.url.
     */
    @DatabaseField
    private String Url = "";
    /**
     * Integer flag copied unchanged into the router's isAtlas.
     */
    @DatabaseField
    private int IsAtlas;
    /**
     * Sent as an int and turned into text for the router.
     */
    @DatabaseField
    private int tid;
    @DatabaseField
    private long PublishTime;

    public int getID() {
        return ID;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getClassCn() {
        return ClassCn;
    }

    /**
     * Publication time in seconds since the epoch.
     */
    public long getPublishTime() {
        return PublishTime;
    }

    /**
     * Builds a new router on every call, so a tap opens the entry the way any news item opens.
     */
    public BaseRouter getRouter() {
        BaseRouter baseRouter = new BaseRouter();
        // Numeric fields become strings by concatenation with an empty string, so ID 123 gives
        // "123".
        baseRouter.newsId = this.ID + "";
        baseRouter.tid = this.tid + "";
        baseRouter.isAtlas = this.IsAtlas;
        baseRouter.classId = this.ClassID + "";
        baseRouter.title = this.title;
        baseRouter.smallPicUrl = this.pic;
        baseRouter.url = this.Url;
        return baseRouter;
    }
}
