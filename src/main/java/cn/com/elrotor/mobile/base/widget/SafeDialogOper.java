/*
 * Dismisses a dialog only when the activity behind it can still take the dismissal. It finds that
 * activity by unwrapping ContextWrappers from the dialog's context.
 */
package cn.com.elrotor.mobile.base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Dialog operations that do not crash when the dialog's activity is already gone.
 */
public class SafeDialogOper {

    /**
     * Dismisses a showing dialog unless its activity is finishing or destroyed (dismissing then
     * would throw "not attached to window manager").
     */
    public static void safeDismissDialog(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        Activity activity = findActivity(dialog.getContext());
        // When no activity is found, the dismiss is still tried.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // The window was already removed.
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps through getBaseContext until an Activity appears; a context that is not a
        // wrapper ends the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
