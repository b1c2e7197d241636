// Stand-in for the social_sdk_library's CustomShare (not served by any registry): instead of the
// Umeng share panel, hands the title, text and link to Android's share sheet (ACTION_SEND).
package com.voc.xhn.social_sdk_library;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

public class CustomShare {

    public static void share(Activity activity, String title, String content, String url, String imageUrl) {
        share(activity, title, content, url, imageUrl, false);
    }

    /**
     * The image is a remote URL, which the share sheet cannot attach, so only text goes out. The
     * last flag selects extra panel entries of the Umeng panel; the system sheet has none.
     */
    public static void share(Activity activity, String title, String content, String url, String imageUrl,
                             boolean showExtra) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        appendLine(text, title);
        if (content != null && !content.equals(title)) {
            appendLine(text, content);
        }
        appendLine(text, url);

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (!TextUtils.isEmpty(title)) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(send, title));
    }

    private static void appendLine(StringBuilder text, String part) {
        if (TextUtils.isEmpty(part)) {
            return;
        }
        if (text.length() > 0) {
            text.append('\n');
        }
        text.append(part);
    }
}
