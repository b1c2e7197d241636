/*
 * Shows a dialog that sends the user to system settings when a runtime permission handled through
 * Dexter is denied and the system will no longer show a rationale, which is the state left after
 * the user picks don't ask again. The nested Builder collects the message, the two button labels
 * and their click handlers, and build() passes them to the private constructor, so the listener is
 * only created through Builder.with(...) followed by the optional button methods. The settings
 * button opens the app details screen, where the user can grant the permission; the cancel button
 * just dismisses the dialog.
 */
package cn.com.elrotor.mobile.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;

import cn.com.elrotor.mobile.base.widget.SafeDialogOper;

import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.single.BasePermissionListener;

/**
 * Permission listener that opens a dialog if permission is denied with the don't ask again option.
 * <p/>
 * The dialog will redirect the user to Settings so he can accept the permission on his own.
 */
public class DialogOnDeniedPermissionListener extends BasePermissionListener {
    /**
     * Must be an Activity, because onPermissionDenied casts it to one; it is also the context the
     * dialog is built with.
     */
    private final Context context;
    private final String message;
    private final String settingText;
    private final String cancelText;
    /**
     * Both listeners are created by the Builder; if a button method was never called, that label
     * and listener stay null and are passed to the dialog as they are.
     */
    private final DialogInterface.OnClickListener settingClickListener;
    private final DialogInterface.OnClickListener cancelClickListener;

    private DialogOnDeniedPermissionListener(Context context, String message,
                                             String settingText, String cancelText,
                                             DialogInterface.OnClickListener settingClickListener,
                                             DialogInterface.OnClickListener cancelClickListener) {
        this.context = context;
        this.message = message;
        this.settingText = settingText;
        this.cancelText = cancelText;
        this.settingClickListener = settingClickListener;
        this.cancelClickListener = cancelClickListener;
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        // Runs the base handling first, then decides whether the dialog is needed.
        super.onPermissionDenied(response);
        // shouldShowRequestPermissionRationale returns false after a permanent denial, so the
        // dialog appears only when asking again inside the app would not bring up the system
        // prompt.
        if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,response.getPermissionName())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton(settingText, settingClickListener)
                    .setNegativeButton(cancelText, cancelClickListener);
            // Not cancelable, so back presses and outside touches do nothing and the dialog closes
            // only through a button.
            builder.setCancelable(false);
            builder.show();
        }
    }

    public static class Builder {

        private Context context;
        private final String message;
        private String settingText;
        private String cancelText;
        private DialogInterface.OnClickListener settingClickListener;
        private DialogInterface.OnClickListener cancelClickListener;

        private Builder(Context context, String message) {
            this.context = context;
            this.message = message;
        }

        public static Builder with(Context context, String message) {
            return new Builder(context, message);
        }

        /**
         * Resolves the string resource at once, so both overloads end up storing a plain String
         * and the context must already be usable here.
         */
        public static Builder with(Context context, @StringRes int messageResId) {
            return with(context, context.getString(messageResId));
        }

        public Builder withOpenCancelButton(String cancelText) {
            this.cancelText = cancelText;
            // Dismisses through SafeDialogOper; the cast relies on the DialogInterface passed to
            // the click callback being the shown AlertDialog, which is a Dialog.
            this.cancelClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SafeDialogOper.safeDismissDialog((Dialog)dialog);
                }
            };
            return this;
        }

        public Builder withOpenCancelButton(@StringRes int textResId) {
            return withOpenCancelButton(context.getString(textResId));
        }

        public Builder withOpenSettingsButton(String settingText) {
            this.settingText = settingText;
            this.settingClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Targets this app's own details page, e.g. for a package named a.b the data
                    // URI is package:a.b.
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + context.getPackageName()));
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // NEW_TASK lets startActivity work from any kind of context; the dialog itself
                    // is left open by this handler.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(intent);
                }
            };
            return this;
        }

        public Builder withOpenSettingsButton(@StringRes int textResId) {
            return withOpenSettingsButton(context.getString(textResId));
        }

        /**
         * Hands every collected value to the listener as it is, with no checks.
         */
        public DialogOnDeniedPermissionListener build() {
            return new DialogOnDeniedPermissionListener(context, message, settingText, cancelText, settingClickListener, cancelClickListener);
        }
    }
}
