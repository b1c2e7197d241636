/*
 * Runtime permission requests through the Dexter library. checkMethodPermission asks for one
 * permission: below Android M it reports success at once, otherwise it combines a listener that
 * records analytics events and forwards to the callback with a dialog listener offering to open
 * settings after a denial. checkAllPermission asks for three permissions together and reports
 * success once the report arrives. Both cast the Context to Activity, so callers must pass an
 * Activity.
 */
package cn.com.elrotor.mobile.base.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import cn.com.elrotor.mobile.base.umeng.Monitor;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.List;

public class DexterExt {

    public static void checkMethodPermission(final Context context, String permissionName, final CheckPermissionCallback checkPermissionCallback) {
        // A null context returns without calling back at all, so the caller gets neither
        // checkSuccess nor checkFail.
        if (context == null) {
            return;
        }

        // Runtime permissions start at API 23 (M); on earlier versions manifest permissions are
        // granted at install time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // android 5.1或是一下不需要主动获取权限
            checkPermissionCallback.checkSuccess();
        } else {
            // getPermissionContent fills in the message; for a permission outside its switch the
            // name part of the text is empty.
            PermissionListener dialogPermissionListener =
                    DialogOnDeniedPermissionListener.Builder
                            .with(context, "没有获取" + getPermissionContent(permissionName) + "权限,设置后才能使用相关功能")
                            .withOpenSettingsButton("设置")
                            .withOpenCancelButton("取消")
                            .build();

            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                    // Analytics events are recorded only for CAMERA and ACCESS_COARSE_LOCATION;
                    // every other granted permission goes straight to the callback.
                    switch (permissionGrantedResponse.getPermissionName()) {
                        case Manifest.permission.CAMERA:
                            Monitor.instance().onEvent("system_camera_authorization");
                            break;
                        case Manifest.permission.ACCESS_COARSE_LOCATION:
                            Monitor.instance().onEvent("geographic_location_authorization");
                            break;
                    }
                    checkPermissionCallback.checkSuccess();

                }

                @Override
                public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                    checkPermissionCallback.checkFail();
                }

                @Override
                public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                    // Continuing without showing a rationale lets the system permission prompt
                    // appear again.
                    permissionToken.continuePermissionRequest();
                }
            };

            // CompositePermissionListener forwards every result to both listeners, so a denial
            // both calls checkFail and reaches the settings dialog listener.
            CompositePermissionListener compositePermissionListener =
                    new CompositePermissionListener(
                            permissionListener,
                            dialogPermissionListener
                    );

            // The cast throws ClassCastException for a context that is not an Activity, such as a
            // ContextWrapper; CommonTools.findActivity can unwrap one.
            Dexter.withActivity((Activity) context)
                    .withPermission(permissionName)
                    .withListener(compositePermissionListener)
                    .withErrorListener(new PermissionRequestErrorListener() {
                        @Override
                        public void onError(DexterError error) {
                            Logcat.E("There was an error: " + error.toString());
                        }
                    })
                    .check();
        }
    }

    public static void checkAllPermission(final Context context, final CheckPermissionCallback checkPermissionCallback) {
        Dexter.withActivity((Activity) context)
                .withPermissions(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        // Called whatever was granted or denied; the report is not inspected, so
                        // checkFail is never used here.
                        checkPermissionCallback.checkSuccess();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // Continuing without a rationale lets the system prompt appear again for
                        // the remaining permissions.
                        permissionToken.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Logcat.E("There was an error: " + error.toString());
                    }
                })
                .check();
    }

    /**
     * Maps a permission to the Chinese display name used in the denial message; any other
     * permission yields "".
     */
    private static String getPermissionContent(String permissionName) {

        String permissionContent = "";
        switch (permissionName) {
            case Manifest.permission.READ_PHONE_STATE:
                permissionContent = "电话(读取设备号)";
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                permissionContent = "存储";
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                permissionContent = "位置信息";
                break;
            case Manifest.permission.CAMERA:
                permissionContent = "相机";
                break;
        }
        return permissionContent;
    }

    /**
     * checkSuccess must be implemented; checkFail does nothing by default and only
     * checkMethodPermission calls it, on denial.
     */
    public static abstract class CheckPermissionCallback {
        public abstract void checkSuccess();

        public void checkFail() {

        }
    }
}
