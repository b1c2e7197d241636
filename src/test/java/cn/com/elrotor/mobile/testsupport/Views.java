/*
 * Searches a view tree without regard to visibility, drives AdapterView and RecyclerView lists,
 * and sends a synthetic finger tap. ofKind and collect gather every view of a class in pre-order,
 * and texts builds on them. rowText scrolls a RecyclerView and runs the main looper so the row is
 * bound before it is read. tapRow relies on that same step before it measures the row. Unlike
 * ScreenTexts, hidden views count here.
 */
package cn.com.elrotor.mobile.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Finds views as a user sees them: by the text they show, or by kind, anywhere in a tree. */
public final class Views {
    private Views() {
    }

    /** The first TextView in the tree whose text starts with prefix, or null. */
    public static TextView withText(View root, String prefix) {
        // There is no visibility check, so a hidden TextView can be returned.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the item at position of a list or grid, with the view it shows for it (laid out or drawn anew). */
    public static void clickItem(View list, int position) {
        // Throws ClassCastException for anything that is not an AdapterView, such as a
        // RecyclerView; tapRow serves those.
        AdapterView<?> view = (AdapterView<?>) list;
        // Child indexes count from the first visible row. With rows 5 to 9 shown, position 7 is
        // child 2, and a position outside that window gives null.
        View item = view.getChildAt(position - view.getFirstVisiblePosition());
        if (item == null) {
            // A row that is off screen gets a fresh, unattached view from the adapter, only to
            // pass to the listener.
            item = view.getAdapter().getView(position, null, view);
        }
        // Hands the adapter's id for the position to the item click listener. The boolean result,
        // false when no listener is set, is ignored.
        view.performItemClick(item, position, view.getItemIdAtPosition(position));
    }

    /** Every view of the given kind in the tree, in drawing order. */
    public static <T extends View> List<T> ofKind(View root, Class<T> kind) {
        List<T> found = new ArrayList<>();
        collect(root, kind, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> kind, List<T> into) {
        // isInstance includes subclasses, so asking for TextView also collects Buttons and
        // EditTexts.
        if (kind.isInstance(view)) {
            into.add(kind.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), kind, into);
            }
        }
    }

    /** The texts of the list row at an adapter position, scrolled into view first ("" when it is not shown). */
    public static String rowText(RecyclerView list, int position) {
        // scrollToPosition only requests a layout; idling the main looper for 100 ms lets the
        // layout run and bind the row.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? "" : texts(row.itemView);
    }

    /** Taps the middle of the list row at an adapter position (scrolled into view), as a finger would. */
    public static void tapRow(RecyclerView list, int position) {
        // Called for its scroll-and-idle effect, and its text is ignored. If the row is still not
        // bound, the next line throws NullPointerException.
        rowText(list, position);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // A row's left and top are relative to its parent, the list, which is the space
        // dispatchTouchEvent on the list expects. A row at top 200 with height 100 is tapped at y
        // 250.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // Up comes 50 ms after down, well short of a long press.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        // Obtained events come from a shared pool and are returned to it once dispatched.
        down.recycle();
        up.recycle();
        // On touch up a view posts its click to the main thread, so idle runs it before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of every TextView in the tree, joined with "|". */
    public static String texts(View root) {
        StringBuilder b = new StringBuilder();
        for (TextView t : ofKind(root, TextView.class)) {
            // Every text is followed by '|', the last one too: texts A and B give "A|B|".
            b.append(t.getText()).append('|');
        }
        return b.toString();
    }
}
