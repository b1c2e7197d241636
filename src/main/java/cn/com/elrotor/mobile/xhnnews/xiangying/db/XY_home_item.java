/*
 * Serializable holder for one record of a related list. Its string fields start empty, so equals
 * can compare them directly. getRouter turns the numeric type into a router isAtlas code and
 * copies channel, title and URL.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.db;

import cn.com.elrotor.mobile.base.router.BaseRouter;
import cn.com.elrotor.mobile.base.util.NotProguard;

import java.io.Serializable;

@NotProguard
public class XY_home_item implements Serializable {
    private static final long serialVersionUID = -4095377717103072830L;

    private String RealID = "";   //id
    private String Title = "";   //标题
    private String PicUrl = "";  //图片地址
    private String absContent = "";  //摘要
    private String Url = "";   //地址
    private int type;  //多纪录类型0：相关视频，1：相关新闻
    private String channel = "";

    public String getRealID() {
        return RealID;
    }

    public void setRealID(String RealID) {
        this.RealID = RealID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        this.PicUrl = picUrl;
    }

    public String getAbsContent() {
        return absContent;
    }

    public void setAbsContent(String absContent) {
        this.absContent = absContent;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Compares all seven fields. A null argument, or a null that a setter put into a field of this
     * instance, throws NullPointerException, while a null field on info gives false.
     */
    public boolean equals(XY_home_item info) {
        return RealID.equals(info.getRealID()) && Title.equals(info.getTitle()) && PicUrl.equals(info.getPicUrl()) && absContent.equals(info.getAbsContent())
                && Url.equals(info.getUrl()) && type == info.getType() && channel.equals(info.getChannel());
    }

    /**
     * Maps type 0 to isAtlas 17 and type 1 to isAtlas 6; for any other type neither branch runs,
     * so isAtlas keeps whatever BaseRouter's constructor set. Unlike the other getRouter methods,
     * this one sets no newsId, smallPicUrl, zt or columnId, so RealID, PicUrl and absContent never
     * reach the router.
     */
    public BaseRouter getRouter() {
        BaseRouter router = new BaseRouter();
        if (type == 0) {
            router.isAtlas = 17;
        } else if (type == 1) {
            router.isAtlas = 6;
        }
        router.classId = getChannel();
        router.title = getTitle();
        router.url = getUrl();
        return router;
    }
}
