/*
 * One related-reading entry attached to an article, persisted by OrmLite and turned into a
 * BaseRouter for navigation.
 */
package cn.com.elrotor.mobile.xhnnews.detail.db;

import cn.com.elrotor.mobile.base.router.BaseRouter;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Related_news implements Serializable {
    private static final long serialVersionUID = -1295377746168317698L;
    /**
     * The database assigns this row key on insert, so it is not part of the entry's identity in
     * equals below.
     */
    @DatabaseField(generatedId = true)
    public int ID;
    @DatabaseField
    public String newsID = "";
    @DatabaseField
    public String Url = "";
    @DatabaseField
    public int IsAtlas = 0;
    @DatabaseField
    public String title = "";
    @DatabaseField
    public String forID = "";
    @DatabaseField
    public String pic = "";
    @DatabaseField
    public String ClassID = "";
    @DatabaseField
    public String ClassCn = "";
    @DatabaseField
    public String absContent = "";

    /**
     * Compares the nine content fields but not ID, so the same entry saved twice under different
     * row keys still compares equal.
     */
    public boolean equals(Related_news news) {
        return this.newsID.equals(news.newsID) &&
                this.Url.equals(news.Url) &&
                this.title.equals(news.title) &&
                this.IsAtlas == news.IsAtlas &&
                this.forID.equals(news.forID) &&
                this.pic.equals(news.pic) &&
                this.ClassID.equals(news.ClassID) &&
                this.ClassCn.equals(news.ClassCn) &&
                this.absContent.equals(news.absContent);
    }

    /**
     * Builds a new router from this entry's navigation fields; forID and ID are left out of the
     * router.
     */
    public BaseRouter getRouter() {
        BaseRouter router = new BaseRouter();
        router.isAtlas = IsAtlas;
        router.title=this.title;
        router.newsId=this.newsID;
        router.classId=this.ClassID;
        router.url=this.Url;
        router.smallPicUrl=this.pic;
        router.absContent=this.absContent;
        router.isFromRelated = true; //是从相关阅读过来
        return router;
    }
}
