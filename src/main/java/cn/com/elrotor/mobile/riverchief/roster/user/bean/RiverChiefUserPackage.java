/*
 * Wraps one page of chiefs, or a failure copied from a BaseBean with no list.
 */
package cn.com.elrotor.mobile.riverchief.roster.user.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

import java.util.List;

/**
 * Answer of query_user_list: one page of river chiefs as "data".
 */
@NotProguard
public class RiverChiefUserPackage extends BaseBean {
    /**
     * Copies the status code, error ID and message of a failed answer; data stays null.
     */
    public RiverChiefUserPackage(BaseBean baseBean) {
        super(baseBean);
    }

    /**
     * Null after a failure; RiverChiefUserModel treats null and empty the same way.
     */
    public List<RiverChiefUser> data;
}
