package cn.com.elrotor.mobile.xhnnews.zhuanti.db.xhn;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one article inside a topic tag group. Every field is a String or a boxed number,
 * so a key missing from the JSON leaves the field null.
 */
public class Xhn_Zhuanti_SubData {
    /**
     * ID arrives as a string, but convertToZhuanti parses it with Integer.parseInt into the
     * article's id. It must hold a decimal integer: "42" gives 42, while null or "42a" throws
     * NumberFormatException.
     */
    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("ClassID")
    @Expose
    private String classID;
    /**
     * DID, not ID, becomes the article's newsID in convertToZhuanti.
     */
    @SerializedName("DID")
    @Expose
    private String dID;
    @SerializedName("zt")
    @Expose
    private Integer zt;
    @SerializedName("Url")
    @Expose
    private String url;
    /**
     * IsPic is a string here while IsAtlas is an Integer. convertToZhuanti parses IsPic with
     * Integer.parseInt, so "1" gives 1 and a null or empty value throws NumberFormatException.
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
     * convertToZhuanti unboxes this with intValue(), so a response without PublishTime throws
     * NullPointerException there.
     */
    @SerializedName("PublishTime")
    @Expose
    private Integer publishTime;
    @SerializedName("ClassCn")
    @Expose
    private String classCn;
    @SerializedName("absContent")
    @Expose
    private String absContent;
    @SerializedName("reply")
    @Expose
    private Integer reply;
    @SerializedName("tnum")
    @Expose
    private Integer tnum;
    @SerializedName("pic")
    @Expose
    private String pic;
    @SerializedName("ypic")
    @Expose
    private String ypic;

    /**
     * 
     * @return
     *     The iD
     */
    public String getID() {
        return iD;
    }

    /**
     * 
     * @param iD
     *     The ID
     */
    public void setID(String iD) {
        this.iD = iD;
    }

    /**
     * 
     * @return
     *     The classID
     */
    public String getClassID() {
        return classID;
    }

    /**
     * 
     * @param classID
     *     The ClassID
     */
    public void setClassID(String classID) {
        this.classID = classID;
    }

    /**
     * 
     * @return
     *     The dID
     */
    public String getDID() {
        return dID;
    }

    /**
     * 
     * @param dID
     *     The DID
     */
    public void setDID(String dID) {
        this.dID = dID;
    }

    /**
     * 
     * @return
     *     The zt
     */
    public Integer getZt() {
        return zt;
    }

    /**
     * 
     * @param zt
     *     The zt
     */
    public void setZt(Integer zt) {
        this.zt = zt;
    }

    /**
     * 
     * @return
     *     The url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 
     * @param url
     *     The Url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 
     * @return
     *     The isPic
     */
    public String getIsPic() {
        return isPic;
    }

    /**
     * 
     * @param isPic
     *     The IsPic
     */
    public void setIsPic(String isPic) {
        this.isPic = isPic;
    }

    /**
     * 
     * @return
     *     The isAtlas
     */
    public Integer getIsAtlas() {
        return isAtlas;
    }

    /**
     * 
     * @param isAtlas
     *     The IsAtlas
     */
    public void setIsAtlas(Integer isAtlas) {
        this.isAtlas = isAtlas;
    }

    /**
     * 
     * @return
     *     The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 
     * @param title
     *     The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 
     * @return
     *     The publishTime
     */
    public Integer getPublishTime() {
        return publishTime;
    }

    /**
     * 
     * @param publishTime
     *     The PublishTime
     */
    public void setPublishTime(Integer publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * 
     * @return
     *     The classCn
     */
    public String getClassCn() {
        return classCn;
    }

    /**
     * 
     * @param classCn
     *     The ClassCn
     */
    public void setClassCn(String classCn) {
        this.classCn = classCn;
    }

    /**
     * 
     * @return
     *     The absContent
     */
    public String getAbsContent() {
        return absContent;
    }

    /**
     * 
     * @param absContent
     *     The absContent
     */
    public void setAbsContent(String absContent) {
        this.absContent = absContent;
    }

    /**
     * 
     * @return
     *     The reply
     */
    public Integer getReply() {
        return reply;
    }

    /**
     * 
     * @param reply
     *     The reply
     */
    public void setReply(Integer reply) {
        this.reply = reply;
    }

    /**
     * 
     * @return
     *     The tnum
     */
    public Integer getTnum() {
        return tnum;
    }

    /**
     * 
     * @param tnum
     *     The tnum
     */
    public void setTnum(Integer tnum) {
        this.tnum = tnum;
    }

	/**
     * 
     * @return
     *     The pic
     */
    public String getPic() {
        return pic;
    }

    /**
     * 
     * @param pic
     *     The pic
     */
    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * 
     * @return
     *     The ypic
     */
    public String getYpic() {
        return ypic;
    }

    /**
     * 
     * @param ypic
     *     The ypic
     */
    public void setYpic(String ypic) {
        this.ypic = ypic;
    }

}
