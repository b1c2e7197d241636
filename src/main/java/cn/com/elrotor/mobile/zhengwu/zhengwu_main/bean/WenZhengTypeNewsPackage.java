/*
 * Pairs BaseBean's status fields with the livelihood/type_news class list, so a success and a
 * failure reach callers as the same type.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.data.WenZhengTypeNewsData;

import java.util.List;

/**
 * Answer of livelihood/type_news: one entry per notice class under "data".
 */
@NotProguard
public class WenZhengTypeNewsPackage extends BaseBean {
    /**
     * Copies the status code, error ID and message of a failed answer; data stays null.
     */
    public WenZhengTypeNewsPackage(BaseBean baseBean) {
        super(baseBean.statecode, baseBean.ErrorID, baseBean.message);
    }

    /**
     * Entries keep the order of the answer's array; the field is null after the copying
     * constructor or when the answer sends no data.
     */
    public List<WenZhengTypeNewsData> data;
}
