package cn.com.elrotor.mobile.xhnmedia.special.table;

import cn.com.elrotor.mobile.base.router.BaseRouter;
import cn.com.elrotor.mobile.base.util.NotProguard;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * One live channel of the customized video page (media.db). A tap opens it as any news item
 * opens, by IsAtlas (default 6: the live page's web address).
 */
@NotProguard
public class XinguiyangNav implements Serializable {
    @DatabaseField(generatedId = true)
    public int dbId;

    @DatabaseField
    public String ID = "";

    @DatabaseField
    public String Title = "";

    @DatabaseField
    public String pic = "";

    @DatabaseField
    public String Url = "";

    @DatabaseField
    public int IsAtlas = 6;

    @DatabaseField
    public String ClassID = "";

    /**
     * An ORMLite-stored, serializable live-channel entry. getRouter() maps its server fields onto
     * a BaseRouter.
     */
    public BaseRouter getRouter() {
        BaseRouter baseRouter = new BaseRouter();
        baseRouter.isAtlas = IsAtlas;
        // The channel's ID becomes the router's news id and ClassID its class id. Unlike a
        // programme entry, no top picture is set, only the small picture from pic.
        baseRouter.newsId = ID;
        baseRouter.classId = ClassID;
        baseRouter.title = Title;
        baseRouter.url = Url;
        baseRouter.smallPicUrl = pic;
        return baseRouter;
    }
}
