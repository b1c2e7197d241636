// Stand-in for the social_sdk_library's CustomShareLongPic (not served by any registry): hands a
// saved long screenshot to Android's share sheet (ACTION_SEND with the image file).
package com.voc.xhn.social_sdk_library;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class CustomShareLongPic {

    /**
     * The file is passed as a file:// URI; the app lifts the StrictMode VM policy at start-up, so
     * this is allowed from API 24 on.
     */
    public static void share(Activity activity, String path) {
        if (activity == null || activity.isFinishing() || path == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
