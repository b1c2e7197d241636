/*
 * Reads a screen for printing and picture capture. texts and find walk the view tree depth-first
 * and skip anything not shown. save draws the activity's window on white, then any dialog centred
 * over a dim layer, and writes the result as a PNG. Pictures need Robolectric's native graphics
 * mode.
 */
package cn.com.elrotor.start;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** What a screen shows: its visible texts, and its picture (needs Robolectric's native graphics). */
final class Screens {
    /**
     * The constructor is private because the class has only static helpers and is never
     * instantiated.
     */
    private Screens() {
    }

    /** The texts of the visible TextViews under this view, in layout order, joined by " | ". */
    static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // isShown is false when this view or any ancestor is hidden, so a whole hidden subtree is
        // skipped at its root.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            // Runs of whitespace, including line breaks, become one space, so each text stays on
            // one printed line. A text that is empty after trimming adds nothing.
            String text = ((TextView) v).getText().toString().replaceAll("\\s+", " ").trim();
            if (!text.isEmpty()) {
                // The separator goes only between entries, so "A" then "B" gives "A | B" with no
                // leading bar.
                out.append(out.length() == 0 ? "" : " | ").append(text);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The visible TextView under root showing exactly this text, or null. */
    static View find(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        // The match is exact against the view's text, with no whitespace folding unlike texts. The
        // first match in child order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the activity's window, and the dialog (if any) centred over it on a dim, into a PNG. */
    static void save(Activity activity, Dialog dialog, File file) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill sits under the window, so transparent areas come out white rather than
        // clear.
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        if (dialog != null) {
            View box = dialog.getWindow().getDecorView();
            // 0x99 alpha puts a partly transparent black layer over the whole screen before the
            // dialog is drawn.
            canvas.drawColor(0x99000000);
            // This centres the dialog. For example, a 720 px wide bitmap and a 600 px wide dialog
            // give a shift of 60 px.
            canvas.translate((bitmap.getWidth() - box.getWidth()) / 2f, (bitmap.getHeight() - box.getHeight()) / 2f);
            box.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
