/*
 * Snapshot of a post's display fields taken when the user saves it, keyed by the post id so a post
 * has at most one row. XWShoucangModel builds it from an XW_detail, tests presence by id and lists
 * rows by addTime, newest first.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.db;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A post saved by the user (我的收藏); kept only on the device, one row per post.
 */
public class XW_shoucang implements Serializable {
    private static final long serialVersionUID = -4870254604738005733L;

    /**
     * Primary key copied from XW_detail.getId(); writing the same post again replaces its row.
     */
    @DatabaseField(id = true)
    private int DID;
    /**
     * A String here, while XW_my_pinglun and XW_my_zhuti hold isNews as an int.
     */
    @DatabaseField
    private String isNews = "";
    @DatabaseField
    private String title = "";
    @DatabaseField
    private String category = "";
    @DatabaseField
    private String format_time = "";
    @DatabaseField
    private String location = "";
    @DatabaseField
    private String share_desc = "";
    @DatabaseField
    private String url = "";
    /**
     * When it was saved (epoch ms); the list shows the latest first.
     */
    @DatabaseField
    private long addTime;

    /**
     * OrmLite builds rows through this no-argument constructor when reading.
     */
    public XW_shoucang() {
    }

    /**
     * Copies the fields the saved list shows; addTime is set to the current clock, so saving a
     * post again moves it to the top.
     */
    public XW_shoucang(XW_detail detail) {
        DID = detail.getId();
        isNews = detail.getIsNews();
        title = detail.getTitle();
        category = detail.getCategory();
        format_time = detail.getFormat_time();
        location = detail.getLocation();
        share_desc = detail.getShare_desc();
        url = detail.getUrl();
        addTime = System.currentTimeMillis();
    }

    public int getDID() {
        return DID;
    }

    public String getIsNews() {
        return isNews;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public String getFormat_time() {
        return format_time;
    }

    public String getLocation() {
        return location;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public String getUrl() {
        return url;
    }
}
