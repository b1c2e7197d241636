/*
 * Serializable holder for one head entry. Every string field starts as an empty string and IsNews
 * as 0, so a fresh instance can be compared without null checks. equals compares it field by field
 * with another instance, and getRouter copies DID, channel, title, URL and picture into a
 * BaseRouter.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.db;

import cn.com.elrotor.mobile.base.router.BaseRouter;
import cn.com.elrotor.mobile.base.util.NotProguard;

import java.io.Serializable;

@NotProguard
public class XY_home_head implements Serializable {
    /**
     * Fixed so that instances serialized before a compatible change to the fields still
     * deserialize; changing the value makes those instances unreadable.
     */
    private static final long serialVersionUID = 5449574667324443094L;

    private String ID = "";   //id
    private String Title = "";   //标题
    private String PicUrl = "";  //图片地址
    private String absContent = "";  //摘要
    private String Url = "";   //地址
    private int IsNews = 0;
    private String channel = "";
    private String DID = "";
    private String ClassCn = "";

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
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

    public int getIsNews() {
        return IsNews;
    }

    public void setIsNews(int isNews) {
        this.IsNews = isNews;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDID() {
        return DID;
    }

    public void setDID(String DID) {
        this.DID = DID;
    }

    public String getClassCn() {
        return ClassCn;
    }

    public void setClassCn(String classCn) {
        this.ClassCn = classCn;
    }

    /**
     * Takes an XY_home_head and compares eight fields; DID is not among them. A null argument, or
     * a null that a setter put into a field of this instance, throws NullPointerException, while a
     * null field on info just yields false.
     */
    public boolean equals(XY_home_head info) {
        return ID.equals(info.getID()) && Title.equals(info.getTitle()) && PicUrl.equals(info.getPicUrl()) && absContent.equals(info.getAbsContent())
                && Url.equals(info.getUrl()) && IsNews == info.getIsNews() && channel.equals(
                info.getChannel()) && ClassCn.equals(info.getClassCn());
    }

    /**
     * newsId comes from DID, not ID, and classId comes from channel. isAtlas and zt are fixed at 0
     * and columnId at 2736, so ID, absContent, IsNews and ClassCn never reach the router.
     */
    public BaseRouter getRouter() {
        BaseRouter router = new BaseRouter();
        router.isAtlas = 0;
        router.newsId = getDID();
        router.classId = getChannel();
        router.title = getTitle();
        router.url = getUrl();
        router.smallPicUrl = getPicUrl();
        router.columnId = 2736;
        router.zt = 0;
        return router;
    }
}
