/*
 * Models the op=mycmts answer: one page of the comments the user has posted.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_my_pinglun;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of op=mycmts: one page of the user's comments.
 */
@NotProguard
public class XWMyplPackage extends BaseBean {
    /**
     * Starts empty, so paging code can read its size without a null check when a page has nothing.
     */
    public List<XW_my_pinglun> datas = new ArrayList<>();

    /**
     * Carries only the status of a failed request; the data part stays empty.
     */
    public XWMyplPackage(BaseBean baseBean) {
        super(baseBean);
    }
}
