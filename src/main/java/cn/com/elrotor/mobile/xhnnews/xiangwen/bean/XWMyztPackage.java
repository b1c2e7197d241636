/*
 * Models the op=myts answer: one page of the posts the user has written.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_my_zhuti;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of op=myts: one page of the user's posts.
 */
@NotProguard
public class XWMyztPackage extends BaseBean {
    /**
     * Starts empty, so a status-only answer gives an empty page rather than a null list.
     */
    public List<XW_my_zhuti> datas = new ArrayList<>();

    /**
     * Carries only the status of a failed request; the data part stays empty.
     */
    public XWMyztPackage(BaseBean baseBean) {
        super(baseBean);
    }
}
