/*
 * Pairs the status fields inherited from BaseBean with the wen/getlist page object, so a success
 * and a failure reach callers as the same type, with data left null after a failure.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.data.WenZhengData;

/**
 * Answer of wen/getlist read as view models: the page object under "data".
 */
@NotProguard
public class WenZhengPackage extends BaseBean {
    /**
     * Copies the status code, error ID and message of a failed answer; data stays null.
     */
    public WenZhengPackage(BaseBean baseBean) {
        super(baseBean.statecode, baseBean.ErrorID, baseBean.message);
    }

    public WenZhengData data;
}
