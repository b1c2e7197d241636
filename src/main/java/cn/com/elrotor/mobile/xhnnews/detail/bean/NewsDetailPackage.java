/*
 * Gson model of the article detail reply. It keeps the article in data, the ad pictures as typed
 * Adimg objects and the other lists as raw JSON arrays.
 */
package cn.com.elrotor.mobile.xhnnews.detail.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.xhnnews.detail.db.Adimg;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the article detail request: the article in data, its ad pictures, related news
 * ("relatad", as the server spells it) and latest comments. NewsDetailModel turns it into a
 * News_detail row; related news, comments, gallery pictures and images are kept as the raw JSON
 * arrays because the model stores them entry by entry with their own keys.
 */
@NotProguard
public class NewsDetailPackage extends BaseBean {

    /**
     * Used to hand a failed reply to the callback; the content fields stay null.
     */
    public NewsDetailPackage(BaseBean bean) {
        // Copies the status of the failed reply, so the callback can read its message.
        super(bean);
    }

    @SerializedName("data")
    public Data data;

    @SerializedName("adimg")
    public List<Adimg> adimg;

    @SerializedName("relatad")
    public JsonArray relatad;

    @SerializedName("comment")
    public JsonArray comment;

    /**
     * The article. Content is Base64 encoded HTML; id, classID, isPic and tnum arrive as numeric
     * strings.
     */
    @NotProguard
    public static class Data {
        /**
         * Numeric ids arrive as strings and are kept that way here; any conversion happens where
         * they are used.
         */
        @SerializedName("ID")
        public String id;
        @SerializedName("ClassID")
        public String classID;
        /**
         * Data has an implicit no-arg constructor, so Gson keeps these "" defaults for keys
         * missing from the reply, and the string fields are not null.
         */
        @SerializedName("ClassCn")
        public String classCn = "";
        @SerializedName("ClassStore")
        public int classStore;
        @SerializedName("ParentID")
        public int parentID;
        @SerializedName("ParentName")
        public String parentName;
        @SerializedName("title")
        public String title = "";
        @SerializedName("desc")
        public String desc = "";
        @SerializedName("flag")
        public int flag;
        @SerializedName("isStore")
        public int isStore;
        @SerializedName("Source")
        public String source = "";
        /**
         * Still Base64 encoded at this point; the HTML is not decoded here.
         */
        @SerializedName("Content")
        public String content = "";
        @SerializedName("Editor")
        public String editor = "";
        @SerializedName("Author")
        public String author = "";
        @SerializedName("PublishTime")
        public long publishTime;
        @SerializedName("absContent")
        public String absContent = "";
        @SerializedName("Url")
        public String url = "";
        /**
         * Defaults to "0" when the key is missing, the same string form the server sends.
         */
        @SerializedName("IsPic")
        public String isPic = "0";
        @SerializedName("pic")
        public String pic = "";
        @SerializedName("zt")
        public int zt;
        /**
         * Kept as a plain JsonElement, so any JSON shape is accepted.
         */
        @SerializedName("video")
        public JsonElement video;
        /**
         * replynumber is the display text of the count; reply is the number itself, and the screen
         * prefers the text only when reply is above 0.
         */
        @SerializedName("replynumber")
        public String replynumber;
        @SerializedName("Hits")
        public int hits;
        @SerializedName("reply")
        public int reply;
        @SerializedName("tnum")
        public String tnum;
        /**
         * tuji holds the gallery pictures and img the body images, both kept as raw arrays for the
         * model to store one by one.
         */
        @SerializedName("tuji")
        public JsonArray tuji;
        @SerializedName("img")
        public JsonArray img;
        @SerializedName("support")
        public int support;
        /**
         * isreply 0 hides the comment actions on the detail screen.
         */
        @SerializedName("isreply")
        public int isreply;
        @SerializedName("issupport")
        public int issupport;
    }
}
