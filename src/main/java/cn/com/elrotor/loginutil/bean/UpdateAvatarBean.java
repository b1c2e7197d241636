/*
 * Avatar upload response: BaseBean's status fields plus url. Unlike the other beans, its
 * constructor takes the three values directly instead of copying a BaseBean.
 */
package cn.com.elrotor.loginutil.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

@NotProguard
public class UpdateAvatarBean extends BaseBean {
    public String url;
    public UpdateAvatarBean(int statecode, int errorId, String message) {
        super(statecode, errorId, message);
    }
}
