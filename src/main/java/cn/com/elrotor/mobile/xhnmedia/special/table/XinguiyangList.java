/*
 * An ORMLite-stored, serializable programme entry. getRouter() turns it into the BaseRouter used
 * to open it.
 */
package cn.com.elrotor.mobile.xhnmedia.special.table;

import cn.com.elrotor.mobile.base.router.BaseRouter;
import cn.com.elrotor.mobile.base.util.NotProguard;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * One programme of the customized video page's replays (media.db). A tap opens it by IsAtlas
 * (default 15: the programme's column, listed by ClassID).
 */
@NotProguard
public class XinguiyangList implements Serializable {
    /**
     * The local row key, generated by ORMLite. It is not sent by the server.
     */
    @DatabaseField(generatedId = true)
    public int dbId;

    @DatabaseField
    public String ClassID = "";

    @DatabaseField
    public String ClassCN = "";

    @DatabaseField
    public String PicUrl = "";

    @DatabaseField
    public String Url = "";

    @DatabaseField
    public int IsAtlas = 15;

    /**
     * Copies the entry into a new router. PicUrl fills both the small picture and the top picture.
     * No news id is set, so the programme opens by ClassID and IsAtlas.
     */
    public BaseRouter getRouter() {
        BaseRouter baseRouter = new BaseRouter();
        baseRouter.isAtlas = IsAtlas;
        baseRouter.classId = ClassID;
        baseRouter.title = ClassCN;
        baseRouter.url = Url;
        baseRouter.smallPicUrl = PicUrl;
        baseRouter.toppic = PicUrl;
        return baseRouter;
    }
}
