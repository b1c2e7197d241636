/*
 * Gson model for a single content item inside a zhuanti group. It carries identifiers, a link, a
 * title, a publish time, a category label, a summary and picture fields. Field types follow the
 * JSON: most values are Strings, IsAtlas and tnum are boxed Integers, and PublishTime is a
 * primitive long. Each field is private and is read or replaced only through its getter and
 * setter.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti.xhncloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class XhnCloud_Zhuanti_sub_date {

    /**
     * Both ID and ClassID are Strings here, so comparing them with the Integer id of a tag needs a
     * conversion.
     */
    @SerializedName("ID")
    @Expose
    private String id;
    @SerializedName("ClassID")
    @Expose
    private String classId;
    @SerializedName("Url")
    @Expose
    private String url;
    /**
     * IsPic is a String while IsAtlas below is an Integer, so flag checks must compare values of
     * different types.
     */
    @SerializedName("IsPic")
    @Expose
    private String isPic;
    @SerializedName("IsAtlas")
    @Expose
    private Integer isAtlas;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * A primitive long, so when "PublishTime" is missing the field stays at 0 rather than null,
     * and 0 cannot be told apart from an absent time.
     */
    @SerializedName("PublishTime")
    @Expose
    private long publishTime;
    /**
     * The key "ClassCn" has a lower-case n, unlike "ClassCN" in the tag model.
     */
    @SerializedName("ClassCn")
    @Expose
    private String className;
    @SerializedName("absContent")
    @Expose
    private String absContent;
    /**
     * Boxed Integer, so an absent "tnum" reads back as null and unboxing it would throw.
     */
    @SerializedName("tnum")
    @Expose
    private Integer tnum;
    @SerializedName("pic")
    @Expose
    private String pic;
    @SerializedName("ypic")
    @Expose
    private String ypic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsPic() {
        return isPic;
    }

    public void setIsPic(String isPic) {
        this.isPic = isPic;
    }

    public Integer getIsAtlas() {
        return isAtlas;
    }

    public void setIsAtlas(Integer isAtlas) {
        this.isAtlas = isAtlas;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getAbsContent() {
        return absContent;
    }

    public void setAbsContent(String absContent) {
        this.absContent = absContent;
    }

    public Integer getTnum() {
        return tnum;
    }

    public void setTnum(Integer tnum) {
        this.tnum = tnum;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getYpic() {
        return ypic;
    }

    public void setYpic(String ypic) {
        this.ypic = ypic;
    }

}
