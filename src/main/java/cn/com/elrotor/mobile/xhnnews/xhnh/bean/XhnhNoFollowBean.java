/*
 * Models one page of accounts offered to follow, parsed from get_weixin_gzh. Its shape matches
 * XhnhFollowBean: the accounts are in data.value, the page count is in data.totalpages, and each
 * account has a state flag that can be changed locally.
 */
package cn.com.elrotor.mobile.xhnnews.xhnh.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts offered to follow (get_weixin_gzh), a page in data.value.
 */
@NotProguard
public class XhnhNoFollowBean extends BaseBean {

    /**
     * The BaseBean is passed straight to BaseBean's constructor with nothing added.
     */
    public XhnhNoFollowBean(BaseBean baseBean) {
        super(baseBean);
    }

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @NotProguard
    public static class DataBean {
        /**
         * The number of pages the server reports, used to decide whether another page can be asked
         * for.
         */
        private int totalpages;
        /**
         * Starts as an empty list, not null.
         */
        private List<XhnhNoFollow> value = new ArrayList<>();

        public int getTotalpages() {
            return totalpages;
        }

        public List<XhnhNoFollow> getValue() {
            return value;
        }

        /**
         * One account: state 1 when the user follows it, 0 when not; cnt is its follower count.
         */
        @NotProguard
        public static class XhnhNoFollow {
            private String ID;
            private String title;
            private String content;
            private String picurl;
            private String cnt;
            private int state;

            public String getID() {
                return ID;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getPicurl() {
                return picurl;
            }

            public String getCnt() {
                return cnt;
            }

            public int getState() {
                return state;
            }

            /**
             * Lets the UI mark an account as followed, 1, or not, 0, after the user acts, without
             * fetching the page again.
             */
            public void setState(int state) {
                this.state = state;
            }
        }
    }
}
