/*
 * Reports whether a subscription record counts as subscribed: true only when it is non-null and
 * its subscribed flag equals 1.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.common;

import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list;

public class NewsUtil {

    public static boolean isSubscribed(Dingyue_list dingyue_list) {
        if (dingyue_list != null &&
                dingyue_list.getSubscribed() == 1){
            return true;
        }
        return false;
    }
}
