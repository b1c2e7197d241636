/*
 * Static helpers for message badges. One posts a refresh request on the app's RxBus. The other
 * reads the stored unread count and system-message flag from SharedPreferencesTools and sets the
 * visibility of a count badge and a red dot.
 */
package cn.com.elrotor.mobile.xhnmessage.config;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.MessageRefreshEvent;

/**
 * Message badges shared by the screens that show them (Mine tab, e-paper header).
 */
public class MessageConfig {

    /**
     * Asks the main page to fetch the messages again (MessageRefreshEvent).
     */
    public static void postRefreshEvent() {
        // The event only asks for a fetch. The badges change when updateUnreadBadges is called
        // again after the stored values are updated.
        RxBus.getDefault().post(new MessageRefreshEvent());
    }

    /**
     * Shows the stored unread count of the signed-in user's messages ("99+" above 99) in
     * numText; without unread messages the red dot shows instead when a new system message came,
     * else neither.
     */
    public static void updateUnreadBadges(Context context, TextView numText, TextView redDot) {
        // A signed-out user always counts as having 0 unread messages, so a stored count from an
        // earlier account is not shown.
        int unread = SharedPreferencesTools.isLogin(context) ? SharedPreferencesTools.getMyMessageUnreadNum(context) : 0;
        if (unread > 0) {
            // For example, 120 shows as "99+", and 99 shows as "99".
            numText.setText(unread > 99 ? "99+" : String.valueOf(unread));
            numText.setVisibility(View.VISIBLE);
            redDot.setVisibility(View.GONE);
        } else {
            numText.setVisibility(View.GONE);
            // The red dot is only considered when the count badge is hidden, so the two badges
            // never show at the same time.
            redDot.setVisibility(SharedPreferencesTools.hasSystemMessage(context) ? View.VISIBLE : View.GONE);
        }
    }
}
