/*
 * Holds the leader index response: the BaseBean envelope plus a list of XZ_leader records in data.
 * LeadBean and its nested RelatedBean are separate plain holders. LeadBean's fields carry ORMLite
 * column annotations and keep the related part as a raw JSON tree. RelatedBean gives typed fields
 * for one related item. The classes hold no logic beyond the constructor, getters and setters.
 */
package cn.com.elrotor.mobile.xhnnews.xiangzheng.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.xhnnews.xiangzheng.db.XZ_leader;

import com.google.gson.JsonElement;
import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;
import java.util.List;

@NotProguard
public class XiangZhengLeadBean extends BaseBean {
    /**
     * Starts as an empty ArrayList, so on an instance built by the constructor getData returns an
     * empty list rather than null until setData replaces it.
     */
    private List<XZ_leader> data = new ArrayList<>();

    /**
     * Passes only the envelope to BaseBean; data is not taken from the argument and stays the
     * empty list.
     */
    public XiangZhengLeadBean(BaseBean baseBean) {
        super(baseBean);
    }

    public List<XZ_leader> getData() {
        return data;
    }

    /**
     * Stores the given reference as it is, so later changes to the caller's list show through
     * getData; null is accepted and then returned by getData.
     */
    public void setData(List<XZ_leader> data) {
        this.data = data;
    }

    /**
     * Field names match JSON keys and the default ORMLite column names case for case, for example
     * Title and PicUrl beside absContent. Renaming a field detaches it from that key unless an
     * explicit name is added.
     */
    @NotProguard
    public static class LeadBean{

        @DatabaseField(generatedId = true)
        private String ID;
        @DatabaseField
        private String ClassID;
        @DatabaseField
        private String Title;
        @DatabaseField
        private String absContent;
        @DatabaseField
        private String PicUrl;
        @DatabaseField
        private String KeyWords;
        /**
         * Kept as a JsonElement so an object, an array or a JSON null can be stored without a
         * fixed type; callers must inspect and convert it themselves.
         */
        @DatabaseField
        private JsonElement related;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getClassID() {
            return ClassID;
        }

        public void setClassID(String classID) {
            ClassID = classID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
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
            PicUrl = picUrl;
        }

        public String getKeyWords() {
            return KeyWords;
        }

        public void setKeyWords(String keyWords) {
            KeyWords = keyWords;
        }

        public JsonElement getRelated() {
            return related;
        }

        public void setRelated(JsonElement related) {
            this.related = related;
        }

        /**
         * Typed holder for one related item, with no database annotations. ID, ClassID, Url,
         * IsPic, IsAtlas and the other text fields are Strings. flag, IsBigPic, PublishTime,
         * reply, Hits and tnum are ints, so the JSON for those six must hold numbers, or numeric
         * strings, for Gson to fill them.
         */
        @NotProguard
        public static class RelatedBean{

            private String ID;
            private String Statusdirect;
            private String DID;
            private String ClassID;
            /**
             * Gson leaves flag at 0 when the JSON omits it, as with the other int fields; missing
             * String fields stay null.
             */
            private int flag;
            private String biaoqian;
            private String Url;
            private String IsPic;
            private String IsAtlas;
            private String pic;
            private int IsBigPic;
            private String BigPic;
            private String title;
            /**
             * An int holds at most 2147483647; a larger number in the JSON makes Gson's parse fail
             * instead of wrapping around.
             */
            private int PublishTime;
            private String ClassCn;
            private String absContent;
            private int reply;
            private int Hits;
            private int tnum;

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getStatusdirect() {
                return Statusdirect;
            }

            public void setStatusdirect(String Statusdirect) {
                this.Statusdirect = Statusdirect;
            }

            public String getDID() {
                return DID;
            }

            public void setDID(String DID) {
                this.DID = DID;
            }

            public String getClassID() {
                return ClassID;
            }

            public void setClassID(String ClassID) {
                this.ClassID = ClassID;
            }

            public int getFlag() {
                return flag;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }

            public String getBiaoqian() {
                return biaoqian;
            }

            public void setBiaoqian(String biaoqian) {
                this.biaoqian = biaoqian;
            }

            public String getUrl() {
                return Url;
            }

            public void setUrl(String Url) {
                this.Url = Url;
            }

            public String getIsPic() {
                return IsPic;
            }

            public void setIsPic(String IsPic) {
                this.IsPic = IsPic;
            }

            public String getIsAtlas() {
                return IsAtlas;
            }

            public void setIsAtlas(String IsAtlas) {
                this.IsAtlas = IsAtlas;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public int getIsBigPic() {
                return IsBigPic;
            }

            public void setIsBigPic(int IsBigPic) {
                this.IsBigPic = IsBigPic;
            }

            public String getBigPic() {
                return BigPic;
            }

            public void setBigPic(String BigPic) {
                this.BigPic = BigPic;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getPublishTime() {
                return PublishTime;
            }

            public void setPublishTime(int PublishTime) {
                this.PublishTime = PublishTime;
            }

            public String getClassCn() {
                return ClassCn;
            }

            public void setClassCn(String ClassCn) {
                this.ClassCn = ClassCn;
            }

            public String getAbsContent() {
                return absContent;
            }

            public void setAbsContent(String absContent) {
                this.absContent = absContent;
            }

            public int getReply() {
                return reply;
            }

            public void setReply(int reply) {
                this.reply = reply;
            }

            public int getHits() {
                return Hits;
            }

            public void setHits(int Hits) {
                this.Hits = Hits;
            }

            public int getTnum() {
                return tnum;
            }

            public void setTnum(int tnum) {
                this.tnum = tnum;
            }
        }
    }
}
