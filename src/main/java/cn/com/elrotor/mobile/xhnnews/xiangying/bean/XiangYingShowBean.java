/*
 * Models one response that carries a paged list of items. The outer bean holds a data block and a
 * lasttime string, beside whatever BaseBean carries. The data block holds a total, a page count
 * and the item list. Each item may carry a video with its own list of entries (index, URL, size
 * and duration) and a tuji list of entries with a title, two image strings and content text. All
 * nested types are static holders with getters and setters and share no state. Only the item type
 * adds logic: getRouter copies item fields into a new BaseRouter, and it needs IsAtlas to hold a
 * decimal integer string before it is called.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.bean;

import cn.com.elrotor.mobile.base.router.BaseRouter;
import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

import java.util.List;

@NotProguard
public class XiangYingShowBean extends BaseBean {

    /**
     * Passes cloneBean straight to BaseBean's constructor; this constructor sets neither data nor
     * lasttime, so both stay null until their setters run.
     */
    public XiangYingShowBean(BaseBean cloneBean){
        super(cloneBean);
    }

    /**
     * Data block of the response: total is kept as a String while totalpages is an int, so callers
     * can compare page counts numerically but must parse total themselves if they need a number.
     */
    @NotProguard
    public static class XYShowDataBean {

        /**
         * total :       所有的记录数
         * totalpages :  总页数
         * value : []
         */

        private String total;
        private int totalpages;
        /**
         * Items of the current page; null until setValue runs, and nothing here checks that its
         * size agrees with total or totalpages.
         */
        private List<XYShowValue> value;

        public int getTotalpages() {
            return totalpages;
        }

        public void setTotalpages(int totalpages) {
            this.totalpages = totalpages;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public List<XYShowValue> getValue() {
            return value;
        }

        public void setValue(List<XYShowValue> value) {
            this.value = value;
        }

        /**
         * One list item. Counters such as support and vhits are kept as strings, while tnum, width
         * and height are ints that stay 0 when never set.
         */
        @NotProguard
        public static class XYShowValue {

            private String ID;
            private String Title;
            private String ClassID;
            private String ClassCn;
            private String add;
            private String avator;
            private String PublishTime;
            private String PicUrl;
            private String Url;
            /**
             * Held as text but read by getRouter through Integer.parseInt, so whenever getRouter
             * is used it must be a decimal integer string such as "2".
             */
            private String IsAtlas;
            private String support;
            private int tnum;
            private int width;
            private int height;
            private String vhits;
            /**
             * Its accessors are isOpenPl() and setOpenPl(boolean), while XY_list names its setter
             * setIsOpenPl, so code that moves the flag between the two must use each class's own
             * setter name.
             */
            private boolean isOpenPl;
            /**
             * Optional video attached to the item; null unless setVideo runs, and getRouter does
             * not read it.
             */
            private XYShowVideoBean video;
            /**
             * List of XYShowTujiBean entries; may be null, and getRouter does not copy it.
             */
            private List<XYShowTujiBean> tuji;

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getClassID() {
                return ClassID;
            }

            public void setClassID(String ClassID) {
                this.ClassID = ClassID;
            }

            public String getClassCn() {
                return ClassCn;
            }

            public void setClassCn(String ClassCn) {
                this.ClassCn = ClassCn;
            }

            public String getAdd() {
                return add;
            }

            public void setAdd(String add) {
                this.add = add;
            }

            public String getAvator() {
                return avator;
            }

            public void setAvator(String avator) {
                this.avator = avator;
            }

            public String getPublishTime() {
                return PublishTime;
            }

            public void setPublishTime(String PublishTime) {
                this.PublishTime = PublishTime;
            }

            public String getPicUrl() {
                return PicUrl;
            }

            public void setPicUrl(String PicUrl) {
                this.PicUrl = PicUrl;
            }

            public String getUrl() {
                return Url;
            }

            public void setUrl(String Url) {
                this.Url = Url;
            }

            public String getIsAtlas() {
                return IsAtlas;
            }

            public void setIsAtlas(String IsAtlas) {
                this.IsAtlas = IsAtlas;
            }

            public int getTnum() {
                return tnum;
            }

            public void setTnum(int tnum) {
                this.tnum = tnum;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public String getSupport() {
                return support;
            }

            public void setSupport(String support) {
                this.support = support;
            }

            public String getVhits() {
                return vhits;
            }

            public void setVhits(String vhits) {
                this.vhits = vhits;
            }

            public boolean isOpenPl() {
                return isOpenPl;
            }

            public void setOpenPl(boolean openPl) {
                isOpenPl = openPl;
            }

            public XYShowVideoBean getVideo() {
                return video;
            }

            public void setVideo(XYShowVideoBean video) {
                this.video = video;
            }

            public List<XYShowTujiBean> getTuji() {
                return tuji;
            }

            public void setTuji(List<XYShowTujiBean> tuji) {
                this.tuji = tuji;
            }


            /**
             * Builds a fresh BaseRouter on every call from this item's fields. For example, with
             * IsAtlas "2", ID "55" and isOpenPl true, the router gets isAtlas 2, newsId "55",
             * isOpenPl true, zt 0 and columnId 2736. The width, height and counter fields, the
             * video and the tuji list are not copied.
             */
            public BaseRouter getRouter() {
                BaseRouter router    = new BaseRouter();
                // Integer.parseInt throws NumberFormatException when IsAtlas is null, empty or not
                // an integer such as "2a", so in that case getRouter returns no router at all.
                router.isAtlas = Integer.parseInt(getIsAtlas());
                router.newsId  = getID();
                router.classId = getClassID();
                router.title = getTitle();
                router.url = getUrl();
                router.smallPicUrl = getPicUrl();
                // zt is fixed at 0 for every router built here, the same value XY_home_head and
                // XY_list set.
                router.zt = 0;
                router.isOpenPl = isOpenPl();
                // columnId is the constant 2736 whatever ClassID holds; XY_home_head and XY_list
                // use the same constant, so keep them in step if it changes.
                router.columnId = 2736;
                return router;
            }
            /**
             * Entry of the item's tuji list; a holder with no logic whose fields stay null until
             * their setters run.
             */
            @NotProguard
            public static class XYShowTujiBean {

                private String ID;
                private String Title;
                private String ImageUrl;
                private String ImagePic;
                private String Content;

                public String getID() {
                    return ID;
                }

                public void setID(String ID) {
                    this.ID = ID;
                }

                public String getTitle() {
                    return Title;
                }

                public void setTitle(String Title) {
                    this.Title = Title;
                }

                public String getImageUrl() {
                    return ImageUrl;
                }

                public void setImageUrl(String ImageUrl) {
                    this.ImageUrl = ImageUrl;
                }

                public String getImagePic() {
                    return ImagePic;
                }

                public void setImagePic(String ImagePic) {
                    this.ImagePic = ImagePic;
                }

                public String getContent() {
                    return Content;
                }

                public void setContent(String Content) {
                    this.Content = Content;
                }
            }
            /**
             * Video attached to an item: title, cover and vid strings plus a data list of
             * XYShowVideoDataBean entries.
             */
            @NotProguard
            public static class XYShowVideoBean {

                private String title;
                private String cover;
                private String vid;
                /**
                 * May be null or empty; nothing here sorts the entries by their index field.
                 */
                private List<XYShowVideoDataBean> data;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getCover() {
                    return cover;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public String getVid() {
                    return vid;
                }

                public void setVid(String vid) {
                    this.vid = vid;
                }

                public List<XYShowVideoDataBean> getData() {
                    return data;
                }

                public void setData(List<XYShowVideoDataBean> data) {
                    this.data = data;
                }


                /**
                 * One entry of the video's data list; width, height and duration are ints left at
                 * 0 when never set, and index is stored as given, not derived from the entry's
                 * list position.
                 */
                public static class XYShowVideoDataBean {

                    private int index;
                    private String url;
                    private int width;
                    private int height;
                    private int duration;

                    public int getIndex() {
                        return index;
                    }

                    public void setIndex(int index) {
                        this.index = index;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public int getWidth() {
                        return width;
                    }

                    public void setWidth(int width) {
                        this.width = width;
                    }

                    public int getHeight() {
                        return height;
                    }

                    public void setHeight(int height) {
                        this.height = height;
                    }

                    public int getDuration() {
                        return duration;
                    }

                    public void setDuration(int duration) {
                        this.duration = duration;
                    }
                }
            }
        }
    }

    /**
     * Payload of the response; null until setData runs, so callers check it before reading pages
     * or items.
     */
    private XYShowDataBean data;
    /**
     * Kept as a plain string; nothing in this class parses or compares it.
     */
    private String lasttime;

    public XYShowDataBean getData() {
        return data;
    }

    public void setData(XYShowDataBean data) {
        this.data = data;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

}
