/*
 * Models the op=list answer: one page of posts for the chosen category and area.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_list;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of op=list: one page of posts of a category and area.
 */
@NotProguard
public class XWlistPackage extends BaseBean {
    /**
     * Starts empty, so an answer with no posts gives an empty page rather than a null list.
     */
    public List<XW_list> datas = new ArrayList<>();

    /**
     * Carries only the status of a failed request; the data part stays empty.
     */
    public XWlistPackage(BaseBean baseBean) {
        super(baseBean);
    }
}
