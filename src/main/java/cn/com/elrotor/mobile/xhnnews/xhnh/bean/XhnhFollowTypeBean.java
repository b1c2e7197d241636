/*
 * Models the list of account types, each an ID with a title, that a recommended article can be
 * filed under.
 */
package cn.com.elrotor.mobile.xhnnews.xhnh.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The account types a recommended article can be filed under (get_weixin_list).
 */
@NotProguard
public class XhnhFollowTypeBean extends BaseBean {

    public XhnhFollowTypeBean(BaseBean baseBean) {
        super(baseBean);
    }

    /**
     * Starts empty, so a bean built without parsed data has no types rather than a null list.
     */
    private List<FollowBean> data = new ArrayList<>();

    public List<FollowBean> getData() {
        return data;
    }

    @NotProguard
    public static class FollowBean {
        /**
         * The identifier sent back when a type is chosen; title is the text shown for it.
         */
        private String ID;
        private String title;

        public String getID() {
            return ID;
        }

        public String getTitle() {
            return title;
        }
    }
}
