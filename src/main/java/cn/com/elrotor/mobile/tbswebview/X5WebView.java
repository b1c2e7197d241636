/*
 * Sets up every instance the same way from its constructors. initWebViewSettings enables scripts
 * and storage, fits the page to the screen width with zoom off, and installs MyWebViewClient. Link
 * handling rests on openExternal, which that client and interceptUrl share: web-type schemes stay
 * in the view and anything else becomes a VIEW intent. setbCanChangeSize maps the stored text size
 * step to a zoom percentage.
 */
package cn.com.elrotor.mobile.tbswebview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

/**
 * The app's web view on top of the X5 (TBS) WebView, which falls back to the system WebView when
 * the X5 core is absent. It turns on JavaScript and DOM storage, keeps web links inside the view
 * and hands links of other schemes (tel:, mailto:, app schemes) to the system.
 */
public class X5WebView extends WebView {

    /**
     * Text zoom in percent for the stored text size steps 0 to 4 (see TextSizeDialog).
     */
    private static final int[] TEXT_ZOOMS = {80, 90, 100, 115, 130};

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebViewSettings();
    }

    /**
     * params are the X5 core's own creation parameters; null uses the defaults.
     */
    public X5WebView(Context context, AttributeSet attrs, Map<String, Object> params) {
        // defStyle is 0, and params go through to the superclass.
        super(context, attrs, 0, params, false);
        initWebViewSettings();
    }

    private void initWebViewSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // A wide viewport with overview mode lays the page out at its own viewport width and shows
        // it zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // Set last; a screen that replaces this client loses the external-link handling unless its
        // client extends MyWebViewClient.
        setWebViewClient(new MyWebViewClient());
    }

    /**
     * When true the page's text follows the text size the user chose in the settings; when false
     * it stays at 100%.
     */
    public void setbCanChangeSize(boolean bCanChangeSize) {
        int zoom = 100;
        if (bCanChangeSize) {
            // Example: stored step 3 gives 115%, and a step outside 0 to 4 falls back to 100%.
            int step = SharedPreferencesTools.getTextSize(getContext());
            if (step >= 0 && step < TEXT_ZOOMS.length) {
                zoom = TEXT_ZOOMS[step];
            }
        }
        getSettings().setTextZoom(zoom);
    }

    /**
     * Returns true when the url is not for a web view (not http, https, file, javascript, about or
     * data) and was handed to the system with a VIEW intent, so the caller must not load it.
     */
    public boolean interceptUrl(String url) {
        return openExternal(getContext(), url);
    }

    private static boolean openExternal(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file:")
                || lower.startsWith("javascript:") || lower.startsWith("about:") || lower.startsWith("data:")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Client the view starts with: web links load in place, links of other schemes go to the
     * system. Screens extend it and call super to keep that.
     */
    public static class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // false lets the view load web links itself; true means the link was already handed
            // off.
            return openExternal(view.getContext(), url);
        }
    }
}
