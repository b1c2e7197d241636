/*
 * Drives the comment dialog under Robolectric with a callback that only records what reaches it.
 * Each test opens a fresh dialog through open() and reaches its views by id through getDialog().
 * It then checks callback.sent, callback.dismissed, the stored draft or the latest toast. The
 * draft lives in the "commentContent" preferences file under "content", so it outlasts the dialog
 * instance. That is why a second open() in the same test shows the text again.
 */
package cn.com.elrotor.mobile.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.R;
import cn.com.elrotor.mobile.base.util.ICommentCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The comment input: what is typed is kept when the dialog closes unsent, and sending hands it to the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentDialogTest {

    /**
     * Records calls instead of acting on them. sent keeps every text given to addComment, in
     * order, and dismissed counts dismiss calls, so a test can tell a send from a plain close.
     */
    static class Callback implements ICommentCallback {
        final List<String> sent = new ArrayList<>();
        int dismissed;

        @Override
        public void addComment(String content) {
            sent.add(content);
        }

        @Override
        public void dismiss() {
            dismissed++;
        }
    }

    private final Callback callback = new Callback();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Shows the dialog through the platform fragment manager, then flushes the pending transaction
     * and the main looper. This makes the dialog and its views exist before the caller looks them
     * up.
     */
    private CommentDialog open() {
        CommentDialog dialog = CommentDialog.newInstance(callback);
        dialog.show(activity.getFragmentManager(), "commentDialog");
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static EditText input(CommentDialog dialog) {
        return (EditText) dialog.getDialog().findViewById(R.id.edit_content);
    }

    /**
     * Reads the draft straight from preferences with an empty default, so a missing key and a
     * cleared draft compare the same.
     */
    private static String storedDraft(Context context) {
        return context.getSharedPreferences("commentContent", Context.MODE_PRIVATE).getString("content", "");
    }

    @Test
    public void draftIsKeptWhenClosedUnsentAndShownAgainOnReopen() {
        CommentDialog dialog = open();
        assertEquals("留下你的评论...", input(dialog).getHint().toString());
        input(dialog).setText("写得很好，支持");
        // text_num shows the typed length: the seven characters, the full-width comma included,
        // give "7".
        assertEquals("7", ((TextView) dialog.getDialog().findViewById(R.id.text_num)).getText().toString());

        // Closing without sending must call dismiss once and addComment never, while the text is
        // kept in preferences.
        dialog.getDialog().findViewById(R.id.iv_close).performClick();
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(callback.sent.isEmpty());
        assertEquals(1, callback.dismissed);
        assertEquals("写得很好，支持", storedDraft(activity));

        // A new dialog instance reads the stored draft back into its input field.
        CommentDialog again = open();
        assertEquals("写得很好，支持", input(again).getText().toString());
    }

    @Test
    public void sendHandsTheTextToTheScreenButRefusesMoreThan500Characters() {
        CommentDialog dialog = open();
        input(dialog).setText("写得很好，支持");
        dialog.getDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(1, callback.sent.size());
        assertEquals("写得很好，支持", callback.sent.get(0));

        // 501 characters, one past the limit, so the send is refused, sent stays at one entry and
        // a toast explains why.
        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 501; i++) {
            tooLong.append('字');
        }
        input(dialog).setText(tooLong);
        dialog.getDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(1, callback.sent.size());
        assertEquals("请输入500字以内的评论", ShadowToast.getTextOfLatestToast());

        // As the comment screens do once the comment is posted.
        dialog.clearContent();
        // clearContent empties both the field and the stored draft, so a later open starts blank.
        assertEquals("", input(dialog).getText().toString());
        assertEquals("", storedDraft(activity));
    }

    @Test
    public void twoCharactersCommittedAtOnceAreKeptButASystemEmojiIsRefused() {
        CommentDialog dialog = open();
        // Each append commits two characters at once, as an input method does with a word; both
        // pairs must survive the filter.
        input(dialog).append("写得");
        input(dialog).append("很好");
        assertEquals("写得很好", input(dialog).getText().toString());

        // A surrogate pair from the system keyboard is rejected: the text is left unchanged and a
        // toast is shown.
        input(dialog).append("\uD83D\uDE00");
        assertEquals("写得很好", input(dialog).getText().toString());
        assertEquals("不支持其他表情输入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emojiPanelOpensAndInsertsTheTappedEmoji() {
        CommentDialog dialog = open();
        // The emoji panel starts hidden. iv_emoji shows it, and a tap on the text field hides it
        // again.
        View panel = dialog.getDialog().findViewById(R.id.ll_emoji);
        assertEquals(View.GONE, panel.getVisibility());

        dialog.getDialog().findViewById(R.id.iv_emoji).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The grid is the panel's first child. Clicking position 0 inserts that entry into the
        // empty field, and idling lets any insertion posted to the looper run before the check.
        GridView grid = (GridView) ((ViewGroup) panel).getChildAt(0);
        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("\u263A", input(dialog).getText().toString());

        input(dialog).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }
}
