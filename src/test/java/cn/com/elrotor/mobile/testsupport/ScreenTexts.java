/*
 * Walks a view tree depth first, in child order, to list the texts of visible TextViews or to find
 * one by its exact text. It taps the way a click lands, by climbing to the closest ancestor that
 * has a click listener. A hidden view hides its whole subtree, both when listing and when finding.
 */
package cn.com.elrotor.mobile.testsupport;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Reads and taps what a screen shows by its texts. */
public final class ScreenTexts {
    private ScreenTexts() {
    }

    public static List<String> of(Fragment page) {
        // A fragment whose view is not yet created gives an empty list, the same as a null
        // fragment.
        return page == null ? new ArrayList<String>() : of(page.getView());
    }

    public static List<String> of(View view) {
        List<String> out = new ArrayList<>();
        if (view != null) {
            collect(view, out);
        }
        return out;
    }

    /** The first visible text view showing exactly this text, or null. */
    public static TextView find(View view, String text) {
        // GONE and INVISIBLE both end the search here, so text under a hidden parent is never
        // found.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the whole text exactly and case-sensitively. Views.withText matches by prefix
        // instead and ignores visibility.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            // Pre-order: a parent's text comes before its children's, and siblings follow in child
            // index order.
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Taps the text as a finger would: the nearest view around it that reacts to taps gets it. */
    public static void tap(View view, String text) {
        // When find returns null, the tap below fails with "nothing to tap at null".
        tap(find(view, text));
    }

    /** Taps the view as a finger would: it or the nearest view around it that reacts to taps. */
    public static void tap(View v) {
        // Kept to name the starting view in the failure message, because v is moved up the tree.
        View at = v;
        while (v != null && !v.hasOnClickListeners()) {
            // A parent that is not a View, as at the root of the tree, ends the walk with null.
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("nothing to tap at " + at);
        }
        // performClick runs the listener directly, and no touch events are sent.
        v.performClick();
    }
}
