/*
 * Gson model of the livelihood/index reply, extending BaseBean with a data field that holds the
 * carousel and top news.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.data.ZhengWuLboData;

/**
 * Answer of livelihood/index: the carousel ("news") and the top news ("news_top") under "data".
 */
@NotProguard
public class WenZhengLboPackage extends BaseBean {
    /**
     * Copies the status code, error ID and message of a failed answer; data stays null.
     */
    public WenZhengLboPackage(BaseBean baseBean) {
        super(baseBean.statecode, baseBean.ErrorID, baseBean.message);
    }

    public ZhengWuLboData data;
}
