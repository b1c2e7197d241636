/*
 * Follows a denied camera request through Dexter: the permission is denied on the application
 * shadow, checkMethodPermission starts DexterActivity, and the test builds that activity from the
 * captured intent and feeds a denied result to its permission callback. A two-slot array counts
 * checkSuccess and checkFail. The explaining dialog's buttons are then checked, and its settings
 * button is followed to the intent it starts. The main looper is idled after each step so Dexter's
 * posted work has run.
 */
package cn.com.elrotor.mobile.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Asking for a permission through Dexter; a refusal explains itself and offers the app settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DexterExtTest {

    @Test
    public void deniedCameraReportsFailureAndExplainsWithAWayToSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // Denied before the request, so the check cannot pass silently and has to go through
        // Dexter's activity.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Slot 0 counts checkSuccess and slot 1 counts checkFail.
        final int[] result = {0, 0};
        DexterExt.checkMethodPermission(activity, Manifest.permission.CAMERA, new DexterExt.CheckPermissionCallback() {
            @Override
            public void checkSuccess() {
                result[0]++;
            }

            @Override
            public void checkFail() {
                result[1]++;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        // Dexter asks the system from its own activity; the user refuses.
        Intent dexterIntent = shadowOf(app).getNextStartedActivity();
        assertNotNull(dexterIntent);
        // Built from the intent Dexter started, then idled so the activity issues its system
        // permission request.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, dexterIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Answers the request the shadow recorded, reusing its request code and permissions so
        // Dexter matches the result to it.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one failure and no success means the callback ran once, on the denied path.
        assertEquals(0, result[0]);
        assertEquals(1, result[1]);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("没有获取相机权限,设置后才能使用相关功能", shadowOf(dialog).getMessage().toString());
        assertEquals("设置", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The dialog cannot be cancelled, so the user must pick one of its two buttons.
        assertFalse(shadowOf(dialog).isCancelable());

        // Drops any starts queued so far, so the next read returns the intent the settings button
        // starts.
        shadowOf(app).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertNotNull(settings);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen targets this app's own package through a "package:" URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
