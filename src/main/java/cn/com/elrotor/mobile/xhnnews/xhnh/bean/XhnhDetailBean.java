/*
 * Models one account's page as parsed from the server: the account's own fields, the follow flag
 * isstore and one page of articles in data. XhnhModel sets absid to the requested id, since the
 * answer's own fields do not include it. equals compares the account fields and the follow state
 * but not the article list. hashCode uses absid alone, which keeps it consistent with equals.
 */
package cn.com.elrotor.mobile.xhnnews.xhnh.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One account's page (get_weixin_media): the account's own fields at the top level, whether the
 * user follows it (isstore 1), and a page of its articles in data.value. absid is the account id
 * the page was asked for, set by XhnhModel.
 */
@NotProguard
public class XhnhDetailBean extends BaseBean {

    public XhnhDetailBean(BaseBean baseBean) {
        super(baseBean);
    }

    /**
     * Not read from the answer; filled in through setAbsid by the code that made the request.
     */
    private String absid;
    private String title;
    private String editor;
    private String content;
    private String add;
    private String picurl;
    private String cnt;
    /**
     * 1 when the user follows the account; setIsstore lets a follow or unfollow change it without
     * reloading the page.
     */
    private int isstore;
    /**
     * The page of articles, with totalpages for paging.
     */
    private DataBean data;

    public String getAbsid() {
        return absid;
    }

    public void setAbsid(String absid) {
        this.absid = absid;
    }

    public String getTitle() {
        return title;
    }

    public String getEditor() {
        return editor;
    }

    public String getContent() {
        return content;
    }

    public String getAdd() {
        return add;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getCnt() {
        return cnt;
    }

    public int getIsstore() {
        return isstore;
    }

    public void setIsstore(int isstore) {
        this.isstore = isstore;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Two pages are equal when they describe the same account in the same state; the article
     * list is not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        XhnhDetailBean that = (XhnhDetailBean) o;
        return isstore == that.isstore
                && same(absid, that.absid)
                && same(title, that.title)
                && same(editor, that.editor)
                && same(content, that.content)
                && same(add, that.add)
                && same(picurl, that.picurl)
                && same(cnt, that.cnt);
    }

    /**
     * Every field that equals compares must be equal for two pages to match, absid among them, so
     * equal pages always hash alike. For example, two pages with absid "7" that differ only in
     * isstore hash the same and are not equal.
     */
    @Override
    public int hashCode() {
        return absid != null ? absid.hashCode() : 0;
    }

    /**
     * Null-safe string comparison: two nulls match, and a null never matches a non-null value.
     */
    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Holds data.value, one page of articles, and the page count used to stop paging.
     */
    @NotProguard
    public static class DataBean {
        private int totalpages;
        /**
         * Starts as an empty list, so a fresh bean has no articles rather than a null list.
         */
        private List<XhnhDetail> value = new ArrayList<>();

        public int getTotalpages() {
            return totalpages;
        }

        public List<XhnhDetail> getValue() {
            return value;
        }

        /**
         * One article of the account.
         */
        @NotProguard
        public static class XhnhDetail {
            private String ID;
            private String title;
            private String url;
            private String picurl;
            private String abscontent;
            /**
             * The article's publication time, kept as a long.
             */
            private long addtime;

            public String getID() {
                return ID;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getPicurl() {
                return picurl;
            }

            public String getAbscontent() {
                return abscontent;
            }

            public long getAddtime() {
                return addtime;
            }
        }
    }
}
