/*
 * Models the op=zan answer: just the status of a praise.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

/**
 * Answer of op=zan: the status of a praise.
 */
@NotProguard
public class XWZanPackage extends BaseBean {
    /**
     * Carries the status of a failed request.
     */
    public XWZanPackage(BaseBean baseBean) {
        // The BaseBean is passed straight to BaseBean's constructor unchanged.
        super(baseBean);
    }
}
