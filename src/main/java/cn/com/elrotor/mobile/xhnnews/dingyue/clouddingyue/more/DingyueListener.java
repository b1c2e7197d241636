/*
 * Callback that paints a channel's subscribe button and handles its clicks.
 */
package cn.com.elrotor.mobile.xhnnews.dingyue.clouddingyue.more;

import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list;

public interface DingyueListener {
    void onAction(DingyueChildAdapter.DingyueHolder holder, Dingyue_list item, boolean fromUser);
}
