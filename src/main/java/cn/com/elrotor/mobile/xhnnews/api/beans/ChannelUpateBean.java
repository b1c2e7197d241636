/*
 * A Gson-mapped status-only answer: the class adds nothing beyond BaseBean and its two
 * constructors.
 */
package cn.com.elrotor.mobile.xhnnews.api.beans;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

/**
 * Answer of the channel-update check (wxhnpush.php); only its status fields are read.
 */
@NotProguard
public class ChannelUpateBean extends BaseBean {

    /**
     * Builds a bean from an explicit status, error id and message, such as a local error result.
     */
    public ChannelUpateBean(int statecode, int errorID, String message) {
        super(statecode, errorID, message);
    }

    /**
     * Copies the status from another bean, typically an error from the network layer.
     */
    public ChannelUpateBean(BaseBean bean) {
        super(bean);
    }
}
