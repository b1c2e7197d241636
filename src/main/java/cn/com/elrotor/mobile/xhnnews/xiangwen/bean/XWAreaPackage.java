/*
 * Models the op=areas answer: the list of areas a post list can be filtered by.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_area;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of op=areas: the areas (counties) a post can be filtered by.
 */
@NotProguard
public class XWAreaPackage extends BaseBean {
    /**
     * Starts empty, so a status-only answer gives no areas rather than a null list.
     */
    public List<XW_area> datas = new ArrayList<>();

    /**
     * Carries only the status of a failed request; the data part stays empty.
     */
    public XWAreaPackage(BaseBean baseBean) {
        super(baseBean);
    }
}
