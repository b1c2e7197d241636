/*
 * Holds a paged list of department news. The BaseBean envelope wraps DataBeanX, which carries the
 * total count, the page count and a list of items. Each DataBean item keeps its JSON fields as
 * typed values and copies its identifying and display fields into a new BaseRouter on request. The
 * department news adapter reads pic and title from these same items.
 */
package cn.com.elrotor.mobile.xhnnews.yongxing.bean;

import cn.com.elrotor.mobile.base.router.BaseRouter;
import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

import java.util.List;

@NotProguard
public class YongXingDeptNewsListPackage extends BaseBean {

    /**
     * Null until the parser or setData sets it; the constructor passes only the envelope to
     * BaseBean.
     */
    private DataBeanX data;

    public YongXingDeptNewsListPackage(BaseBean baseBean) {
        super(baseBean);
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }
    @NotProguard
    public static class DataBeanX {

        /**
         * total and totalpages are only stored here; nothing in this class checks them against the
         * size of the data list.
         */
        private int total;
        private int totalpages;
        /**
         * This inner list of items is distinct from the outer data field. It stays null when the
         * JSON has no list, so callers must check it before iterating.
         */
        private List<DataBean> data;

        public int getTotalpages() {
            return totalpages;
        }

        public void setTotalpages(int totalpages) {
            this.totalpages = totalpages;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }
        /**
         * One news item. Field names match JSON keys exactly, including mixed case such as
         * ClassID, BigPic and biaoqian, so renaming a field stops Gson filling it.
         */
        @NotProguard
        public static class DataBean {

            private String biaoqian;
            /**
             * ClassID, ID, IsAtlas, Statusdirect, IsDirect and IsBigPic are ints here, while
             * RelatedBean in the xiangzheng bean holds ClassID, ID, IsAtlas and Statusdirect as
             * Strings. A non-numeric JSON value for any int field makes the parse fail.
             */
            private int ClassID;
            private String BigPic;
            private int ID;
            private String Url;
            private String IsPic;
            private int IsAtlas;
            private int Statusdirect;
            private String show;
            private String ypic;
            private String pic;
            private int IsDirect;
            private int IsBigPic;
            private String title;
            private String ClassCn;
            private String icon;
            private String absContent;
            private int Hits;
            /**
             * Like the other int fields, PublishTime defaults to 0 when absent, and the parse
             * fails if the JSON number exceeds 2147483647.
             */
            private int PublishTime;
            private int tid;
            private int tnum;
            /**
             * The element type is unspecified, so Gson fills this list with generic values such as
             * maps, lists, strings and doubles instead of a typed video class.
             */
            private List<?> video;

            public int getTid() {
                return tid;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public int getIsDirect() {
                return IsDirect;
            }

            public void setIsDirect(int IsDirect) {
                this.IsDirect = IsDirect;
            }

            public int getStatusdirect() {
                return Statusdirect;
            }

            public void setStatusdirect(int Statusdirect) {
                this.Statusdirect = Statusdirect;
            }

            public int getClassID() {
                return ClassID;
            }

            public void setClassID(int ClassID) {
                this.ClassID = ClassID;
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

            public int getIsAtlas() {
                return IsAtlas;
            }

            public void setIsAtlas(int IsAtlas) {
                this.IsAtlas = IsAtlas;
            }

            public int getTnum() {
                return tnum;
            }

            public void setTnum(int tnum) {
                this.tnum = tnum;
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

            public int getHits() {
                return Hits;
            }

            public void setHits(int Hits) {
                this.Hits = Hits;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getShow() {
                return show;
            }

            public void setShow(String show) {
                this.show = show;
            }

            public List<?> getVideo() {
                return video;
            }

            public void setVideo(List<?> video) {
                this.video = video;
            }

            /**
             * Builds a fresh BaseRouter on each call, so edits to the result do not touch the
             * item. The int fields become text through + "": for example, ID 4512 and an absent
             * tid give newsId "4512" and tid "0". isAtlas stays an int, and pic goes to
             * smallPicUrl. title, pic and Url are copied by reference and may be null.
             */
            public BaseRouter getRouter() {
                BaseRouter baseRouter = new BaseRouter();
                baseRouter.newsId = this.ID + "";
                baseRouter.tid = this.tid + "";
                baseRouter.isAtlas = this.IsAtlas;
                baseRouter.classId = this.ClassID + "";
                baseRouter.title = this.title;
                baseRouter.smallPicUrl = this.pic;
                baseRouter.url = this.Url;
                return baseRouter;
            }
        }
    }
}
