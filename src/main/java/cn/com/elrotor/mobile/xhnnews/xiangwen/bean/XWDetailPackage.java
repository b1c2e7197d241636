/*
 * Models the op=view answer, a single post held in data.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_detail;

/**
 * Answer of op=view: one post with its pictures, official replies and latest comments.
 */
@NotProguard
public class XWDetailPackage extends BaseBean {
    /**
     * Stays null when the answer has no post, so readers must check it first.
     */
    public XW_detail data;

    /**
     * Carries only the status of a failed request; the data part stays empty.
     */
    public XWDetailPackage(BaseBean baseBean) {
        super(baseBean);
    }
}
