/*
 * Models the op=addcmt answer, which is only a status and a message.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

/**
 * Answer of op=addcmt: the status of a posted comment (the message is shown to the user).
 */
@NotProguard
public class XWPinglunPackage extends BaseBean {
    /**
     * Carries the status of a failed request.
     */
    public XWPinglunPackage(BaseBean baseBean) {
        // The BaseBean is passed straight to BaseBean's constructor; no fields are added.
        super(baseBean);
    }
}
