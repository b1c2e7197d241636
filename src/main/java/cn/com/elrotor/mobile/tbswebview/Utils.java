/*
 * Turns a web page into one shareable image file. captureWebView renders the whole page into a
 * bitmap, mergeBitmaps stacks a second picture under it at the same width, and saveBitmap writes
 * the result as a JPEG and returns its path. Each step passes null, or "", along when it has
 * nothing, so the three can be chained in that order without checks in between.
 */
package cn.com.elrotor.mobile.tbswebview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers of the web view screens.
 */
public class Utils {

    /**
     * Long screenshot of a web page, for sharing it as one picture: draws the whole page, adds a
     * picture (the app's QR code) below it and saves the result as a JPEG file.
     */
    public static class LongPicUtil {

        /**
         * Draws the whole page. contentHeight is the page height in CSS pixels (getContentHeight),
         * scaled by the view's zoom; the width is the view's width, or contentWidth before layout.
         * Returns null when the page has no size yet.
         */
        public static Bitmap captureWebView(WebView webView, int contentWidth, int contentHeight) {
            int width = webView.getWidth() > 0 ? webView.getWidth() : contentWidth;
            // Example: a content height of 3000 at scale 2.0 gives 6000 pixels. At a width of 1080
            // that bitmap needs 1080 × 6000 × 4 = 25,920,000 bytes, so long pages take a lot of
            // memory.
            int height = (int) (contentHeight * webView.getScale());
            if (width <= 0 || height <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // White background first, so areas the page leaves transparent come out white in the
            // JPEG, which keeps no transparency.
            canvas.drawColor(Color.WHITE);
            // The X5 core can draw the entire page, not only the visible part; without it, the
            // system view draws itself.
            if (webView.getX5WebViewExtension() != null) {
                webView.getX5WebViewExtension().snapshotWholePage(canvas, false, false);
            } else {
                webView.getView().draw(canvas);
            }
            return bitmap;
        }

        /**
         * Puts bottom under top, scaled to top's width. A null bottom gives top unchanged; a null
         * top gives null.
         */
        public static Bitmap mergeBitmaps(Bitmap top, Bitmap bottom) {
            if (top == null) {
                return null;
            }
            if (bottom == null) {
                return top;
            }
            int width = top.getWidth();
            // The bottom's height is scaled by the width ratio: a 540 × 200 picture under a
            // 1080-wide top becomes 400 high. The long cast keeps height × width from overflowing
            // int.
            int bottomHeight = (int) ((long) bottom.getHeight() * width / bottom.getWidth());
            Bitmap result = Bitmap.createBitmap(width, top.getHeight() + bottomHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(top, 0, 0, null);
            // A null source rectangle draws the whole bottom bitmap, stretched into the
            // destination.
            canvas.drawBitmap(bottom, null, new Rect(0, top.getHeight(), width, top.getHeight() + bottomHeight), null);
            return result;
        }

        /**
         * Saves the picture in the app's cache folder and returns its path, or "" when there is
         * no picture or writing fails.
         */
        public static String saveBitmap(Context context, Bitmap bitmap) {
            if (bitmap == null) {
                return "";
            }
            // Falls back to the internal cache when no external cache folder is available.
            File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            // The time in the name keeps successive saves from overwriting each other.
            File file = new File(dir, "longpic_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                return file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            } finally {
                // Closed in finally, so the stream is released on both the success and the failure
                // path.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
