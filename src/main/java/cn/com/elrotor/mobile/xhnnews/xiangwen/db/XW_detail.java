/*
 * Holds an article or post detail that Gson fills from the detail response and OrmLite stores as
 * one row per id. Scalar fields map straight to columns. The three lists (imgs, offical, cmtsList)
 * are not columns, so before saving they must be serialized into imgs_json, offical_json and
 * cmts_json through the set..._json methods, which wrap GsonUtils.toJson. String fields start as
 * empty strings, so any field a response leaves out stays empty.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.db;

import cn.com.elrotor.mobile.base.util.GsonUtils;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.List;

public class XW_detail implements Serializable {
    private static final long serialVersionUID = -3127157569546674642L;
    /**
     * The server's article id is the primary key rather than a generated one, so storing the same
     * article again targets the same row.
     */
    @DatabaseField(id = true)
    private int id;//文章id
    @DatabaseField
    private String title = "";
    @DatabaseField
    private String content = "";
    @DatabaseField
    private String author = "";
    @DatabaseField
    private String time = "";//发表时间戳
    @DatabaseField
    private String format_time = "";//发表时间
    @DatabaseField
    private String views = "";// 阅读量
    @DatabaseField
    private String zan = "";// 点赞量
    @DatabaseField
    private String url = "";
    @DatabaseField
    private String isNews = "";//是否是新闻
    @DatabaseField
    private String share_desc = "";
    @DatabaseField
    private String share_img = "";
    @DatabaseField
    private String category = "";//分类
    /**
     * Public and written only through setImgs_json, which turns the imgs list into JSON; there is
     * no getter, so readers use the field directly.
     */
    @DatabaseField
    public String imgs_json = "";// json
    @DatabaseField
    public String offical_json = ""; // json
    @DatabaseField
    private String location = "";
    @DatabaseField
    private String cmts_num = "";//  评论数量

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFormat_time() {
        return format_time;
    }

    public void setFormat_time(String format_time) {
        this.format_time = format_time;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsNews() {
        return isNews;
    }

    public void setIsNews(String isNews) {
        this.isNews = isNews;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCmts_num() {
        return cmts_num;
    }

    public void setCmts_num(String cmts_num) {
        this.cmts_num = cmts_num;
    }

    public List<XW_detail_img> imgs; // 图片列表

    /**
     * Takes the list, not a string: for example, passing imgs stores GsonUtils.toJson(imgs) in
     * imgs_json. setOffical_json and setCmts_json do the same for their lists.
     */
    public void setImgs_json(List<XW_detail_img> imgs) {
        imgs_json = GsonUtils.toJson(imgs);
    }

    public List<XW_detail_offical> offical;

    public void setOffical_json(List<XW_detail_offical> offical) {
        offical_json = GsonUtils.toJson(offical);
    }

    /**
     * Mapped from the response key "cmts"; like imgs, it is not persisted itself, only through
     * cmts_json.
     */
    @SerializedName("cmts")
    public List<cmts> cmtsList; //cmts列表

    /**
     * Comment entry nested in the detail, with each field mapped to the JSON key of the same name.
     * XWDBHelper creates no table for it, so comments are stored only as the JSON string in
     * cmts_json.
     */
    public class cmts implements Serializable {
        @DatabaseField
        @SerializedName("cmtid")
        public String cmtid;
        @DatabaseField
        @SerializedName("time")
        public String time;
        @DatabaseField
        @SerializedName("format_time")
        public String format_time;
        @DatabaseField
        @SerializedName("content")
        public String content;
        @DatabaseField
        @SerializedName("id")
        public String id;
        @DatabaseField
        @SerializedName("isNews")
        public String isNews;
        @DatabaseField
        @SerializedName("author")
        public String author;
    }

    /**
     * Unlike the other JSON columns, it has no empty-string default, so it stays null until
     * setCmts_json is called.
     */
    @DatabaseField
    public String cmts_json;

    public void setCmts_json(List<cmts> cmtsList) {
        cmts_json = GsonUtils.toJson(cmtsList);
    }

    /**
     * Overloads equals for XW_detail arguments only. It compares the string fields and the three
     * lists but not id or the *_json columns, so this object's strings and lists must be non-null
     * when it is called.
     */
    public boolean equals(XW_detail that) {
        return this.title.equals(that.title)
                && this.content.equals(that.content)
                && this.author.equals(that.author)
                && this.time.equals(that.time)
                && this.format_time.equals(that.format_time)
                && this.views.equals(that.views)
                && this.zan.equals(that.zan)
                && this.url.equals(that.url)
                && this.isNews.equals(that.isNews)
                && this.share_desc.equals(that.share_desc)
                && this.share_img.equals(that.share_img)
                && this.category.equals(that.category)
                && this.imgs.equals(that.imgs)
                && this.offical.equals(that.offical)
                && this.location.equals(that.location)
                && this.cmts_num.equals(that.cmts_num)
                && this.cmtsList.equals(that.cmtsList);
    }
}
