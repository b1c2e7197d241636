/*
 * Models the op=index answer that XiangWenMainFragment shows and caches. It holds the latest
 * posts, the reporter actions and the weekly briefs.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_jzxd;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_main;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_mzjb;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of op=index: the xiangwen home page, i.e. the latest posts, reporter actions and weekly briefs.
 */
@NotProguard
public class XWMainPackage extends BaseBean {
    /**
     * The latest posts, which become the main list rows.
     */
    public List<XW_main> datas = new ArrayList<>();
    /**
     * The reporter actions, shown as the first title-only section.
     */
    public List<XW_jzxd> jzxd = new ArrayList<>();
    /**
     * The weekly briefs, shown as the second section; each list starts empty and is hidden on the
     * page when it is empty.
     */
    public List<XW_mzjb> mzjb = new ArrayList<>();

    /**
     * Carries only the status of a failed request; the data part stays empty.
     */
    public XWMainPackage(BaseBean baseBean) {
        super(baseBean);
    }
}
