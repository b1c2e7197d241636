/*
 * Stores one leader entry both as a parsed item and as an ORMLite row: a local did key, the ID
 * string, the text and picture fields, and the related data flattened into relatedString. The
 * related JSON tree and newsList are not columns, so they must be rebuilt after a load. equals
 * compares the content fields of two entries.
 */
package cn.com.elrotor.mobile.xhnnews.xiangzheng.db;

import cn.com.elrotor.mobile.xhnnews.newslist.db.News_list;

import com.google.gson.JsonElement;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XZ_leader implements Serializable{
    /**
     * ORMLite assigns this on insert, so it stays 0 on an entry that was never saved; it is
     * separate from the ID string.
     */
    @DatabaseField(generatedId = true)
    int did;
    @DatabaseField
    String Title = "";
    @DatabaseField
    String ID;//id
    @DatabaseField
    String absContent = "";
    @DatabaseField
    String PicUrl = "";
    @DatabaseField
    String KeyWords = "";
    @DatabaseField
    String ClassID = "";
    /**
     * Only this string form of the related data is a column. related below has no annotation, so
     * it is null after a load until it is set again.
     */
    @DatabaseField
    String relatedString = "";//相关新闻，需要另外一个bean来接收
    JsonElement related;

    public List<News_list> newsList = new ArrayList<>();

    public List<News_list> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<News_list> newsList) {
        this.newsList = newsList;
    }

    public String getId() {
        return ID;
    }

    public void setId(String id) {
        this.ID = id;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getAbsContent() {
        return absContent;
    }

    public void setAbsContent(String absContent) {
        this.absContent = absContent;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        this.PicUrl = picUrl;
    }

    public String getKeyWords() {
        return KeyWords;
    }

    public void setKeyWords(String keyWords) {
        this.KeyWords = keyWords;
    }

    public String getRelatedString() {
        return relatedString;
    }

    public void setRelatedString(String relatedString) {
        this.relatedString = relatedString;
    }

    public JsonElement getRelated() {
        return related;
    }

    public void setRelated(JsonElement related) {
        this.related = related;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    /**
     * Compares did, each text field with String.equals, and related with JsonElement.equals; ID,
     * relatedString and newsList are left out. It takes an XZ_leader, so it overloads
     * equals(Object) and does not replace it. Calls made through an Object reference, such as
     * List.contains, still use Object's identity comparison.
     */
    public boolean equals(XZ_leader other){

        return  this.did == other.did
                && this.Title.equals(other.Title)
                && this.absContent.equals(other.absContent)
                && this.PicUrl.equals(other.PicUrl)
                && this.KeyWords.equals(other.KeyWords)
                && this.related.equals(other.related)
                && this.ClassID.equals(other.ClassID);
    }
    /**
     * A fixed value keeps the serialized form stable; changing it makes entries serialized before
     * the change unreadable.
     */
    private static final long serialVersionUID = -4058742999586227255L;
}
