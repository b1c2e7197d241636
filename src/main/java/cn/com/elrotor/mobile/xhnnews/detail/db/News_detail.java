/*
 * Database row and serializable value for the detail page of one news article, stored by OrmLite
 * in its own table with ID as the primary key. String columns start as empty strings rather than
 * null, which the field-by-field equals depends on when it compares them.
 */
package cn.com.elrotor.mobile.xhnnews.detail.db;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class News_detail implements Serializable {
    /**
     * Changing this value stops instances serialized under the current value from being read back.
     */
    private static final long serialVersionUID = -262062079452387606L;
    @DatabaseField
    public String Author = "";
    @DatabaseField
    public String ClassCn = "";
    @DatabaseField
    public int ClassID;
    @DatabaseField
    public int ClassStore;
    @DatabaseField
    public String Content = "";
    /**
     * The primary key is taken from the data as given and is not generated, so two objects with
     * the same ID map to the same row.
     */
    @DatabaseField(id = true)
    public int ID;
    @DatabaseField
    public int IsPic;
    @DatabaseField
    public String Source = "";
    @DatabaseField
    public String Url = "";
    @DatabaseField
    public String absContent = "";
    @DatabaseField
    public String Editor = "";
    @DatabaseField
    public String ParentName = "";
    @DatabaseField
    public int ParentID;
    @DatabaseField
    public long PublishTime;
    @DatabaseField
    public String title = "";
    @DatabaseField
    public String pic = "";
    @DatabaseField
    public int isStore;
    @DatabaseField
    public int zt;
    @DatabaseField
    public int reply = 0;
    @DatabaseField
    public String replynumber = "";
    @DatabaseField
    public int Hits;
    @DatabaseField
    public String video = "";
    @DatabaseField
    public int flag;
    @DatabaseField
    public int tnum;
    @DatabaseField
    public String desc = "";
    @DatabaseField
    public int zan = 0;
    @DatabaseField
    public int isreply = 0;
    @DatabaseField
    public int issupport = 0;
    @DatabaseField
    public String adimg = "";

    /**
     * Compares every persisted column, including ID, and stops at the first difference; for
     * example, two records equal in all but zan, 3 against 4, give false. The parameter type is
     * News_detail, so this method is chosen only when the argument's static type is News_detail.
     * It expects news to be non-null and this object's strings to be non-null.
     */
    public boolean equals(News_detail news) {
        return this.ID == news.ID &&
                this.ClassID == news.ClassID &&
                this.ParentID == news.ParentID &&
                this.title.equals(news.title) &&
                this.ParentName.equals(news.ParentName) &&
                this.Content.equals(news.Content) &&
                this.Editor.equals(news.Editor) &&
                this.Author.equals(news.Author) &&
                this.Source.equals(news.Source) &&
                this.PublishTime == news.PublishTime &&
                this.ClassCn.equals(news.ClassCn) &&
                this.ClassStore == news.ClassStore &&
                this.absContent.equals(news.absContent) &&
                this.reply == news.reply &&
                this.replynumber.equals(news.replynumber) &&
                this.isStore == news.isStore &&
                this.IsPic == news.IsPic &&
                this.zt == news.zt &&
                this.pic.equals(news.pic) &&
                this.video.equals(news.video) &&
                this.Url.equals(news.Url) &&
                this.tnum == news.tnum &&
                this.flag == news.flag &&
                this.desc.equals(news.desc) &&
                this.zan == news.zan &&
                this.isreply == news.isreply &&
                this.issupport == news.issupport &&
                this.Hits == news.Hits &&
                this.adimg.equals(news.adimg);
    }
}
