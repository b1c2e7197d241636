/*
 * Gson model of the decode answer: BaseBean's status plus data, which stays null when the answer
 * carries no data.
 */
package cn.com.elrotor.mobile.wxhn.main.xhncode.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

/**
 * 短码解码接口的返回：状态字段加上解出的短码内容
 */
@NotProguard
public class XhnCodeBean extends BaseBean {
    public XhnCode data;

    public XhnCodeBean(int statecode, int ErrorID, String message) {
        super(statecode, ErrorID, message);
    }
}
