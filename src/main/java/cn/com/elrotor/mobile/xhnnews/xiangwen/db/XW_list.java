/*
 * Holds one row of an article list as received from the list endpoint and cached locally. Gson
 * maps the server "id" into DID, while OrmLite keys rows by its own generated dbid, so several
 * rows may hold the same DID. The imgs list is not persisted; only the imgs_json string is stored,
 * and getImgs and setImgs read and write it.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.db;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XW_list implements Serializable {
    private static final long serialVersionUID = -1375352413089610388L;

    /**
     * Local autoincrement key that OrmLite assigns on insert; getId and setId expose it, so they
     * do not return the server id.
     */
    @DatabaseField(generatedId = true)
    private int dbid;

    /**
     * Server article id taken from the JSON key "id"; read it with getDID.
     */
    @SerializedName("id")
    @DatabaseField
    private int DID;
    @DatabaseField
    private int isNews;
    @DatabaseField
    private String title = "";
    @DatabaseField
    private int IsAtlas;
    @DatabaseField
    private String format_time = "";
    @DatabaseField
    private String views = "";
    @DatabaseField
    private String cat_name = "";
    @DatabaseField
    private String pushTitle = "";
    /**
     * Persisted form of the images; nothing in this class fills it from imgs, so callers must set
     * it through setImgs.
     */
    @DatabaseField
    private String imgs_json = "";


    @SerializedName("imgs")
    @Expose
    public List<XW_List_Img> imgs = new ArrayList<>();

    @DatabaseField
    private String location = "";
    /**
     * An int count here, whereas XW_detail keeps zan as a string.
     */
    @DatabaseField
    private int zan = 0;//点赞数量
    /**
     * cid and area hold category and area ids, the same kind of values that XWApi.getList sends
     * under those names.
     */
    @DatabaseField
    private String cid = "";//分类id
    @DatabaseField
    private String area = "";//地区id

    public int getId() {
        return dbid;
    }

    public void setId(int dbid) {
        this.dbid = dbid;
    }

    public int getDID() {
        return DID;
    }

    public void setDID(int DID) {
        this.DID = DID;
    }

    public int getIsNews() {
        return isNews;
    }

    public void setIsNews(int isNews) {
        this.isNews = isNews;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsAtlas() {
        return IsAtlas;
    }

    public void setIsAtlas(int isAtlas) {
        this.IsAtlas = isAtlas;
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

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    /**
     * Returns the raw imgs_json string, not the imgs list; setImgs likewise replaces only the
     * string.
     */
    public String getImgs() {
        return imgs_json;
    }

    public void setImgs(String imgs_json) {
        this.imgs_json = imgs_json;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getZan() {
        return zan;
    }

    public void setZan(int zan) {
        this.zan = zan;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Overloads equals for XW_list arguments. It compares the server DID and every content field
     * but not dbid or the imgs list, so two rows with different local dbid values still compare
     * equal when their content matches.
     */
    public boolean equals(XW_list that) {
        return this.DID == that.DID
                && this.isNews == that.isNews
                && this.title.equals(that.title)
                && this.IsAtlas == that.IsAtlas
                && this.format_time.equals(that.format_time)
                && this.views.equals(that.views)
                && this.cat_name.equals(that.cat_name)
                && this.pushTitle.equals(that.pushTitle)
                && this.imgs_json.equals(that.imgs_json)
                && this.location.equals(that.location)
                && this.cid.equals(that.cid)
                && this.area.equals(that.area)
                && this.zan == that.zan;
    }
}
