/*
 * The constructor builds the panel once. The code points become one-character strings, a delete
 * glyph is added as the last key, and an eight-column grid shows them inside ll_emoji. Taps never
 * edit the input directly. They travel as messages through the owner's handler, and onEmojiChange
 * later applies each message to the EditText at the current selection.
 */
package cn.com.elrotor.mobile.emojilibrary.emojiutils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.R;

/**
 * Emoji panel of a comment input: fills the ll_emoji container of the given view with a grid of
 * emoji and a delete key. A tap is sent to the owner's handler as a message with the given what
 * (obj: the emoji, or null for delete); the owner hands it back to onEmojiChange, which edits the
 * input at its cursor.
 */
public class EmojiWidget {

    // One-char symbols: CommentDialog refuses two-char (surrogate pair) emoji from other keyboards.
    private static final int[] EMOJI_CODE_POINTS = {
            0x263A, 0x2639, 0x2665, 0x2764, 0x2600, 0x2601, 0x2602, 0x2603, 0x2605, 0x270C,
            0x270A, 0x270B, 0x2728, 0x2744, 0x26A1, 0x2615, 0x26BD, 0x2714, 0x2716, 0x2757,
            0x2753, 0x266A, 0x260E, 0x2708, 0x26C4, 0x2B50, 0x2618, 0x270D
    };
    /**
     * The last key of the grid; its taps are sent with a null obj.
     */
    private static final String DELETE_KEY = "\u232B";

    /**
     * The what code, so the owner's handler can tell panel messages from its other messages.
     */
    private final int what;
    private final Handler handler;
    private final EditText editText;

    public EmojiWidget(View view, Activity activity, int what, Handler handler, EditText editText) {
        this.what = what;
        this.handler = handler;
        this.editText = editText;

        // One extra slot holds the delete key: with 28 emoji, keys has 29 entries and delete sits
        // at index 28.
        final String[] keys = new String[EMOJI_CODE_POINTS.length + 1];
        for (int i = 0; i < EMOJI_CODE_POINTS.length; i++) {
            keys[i] = new String(Character.toChars(EMOJI_CODE_POINTS[i]));
        }
        keys[EMOJI_CODE_POINTS.length] = DELETE_KEY;

        GridView grid = new GridView(activity);
        // With eight columns, the 29 keys fill three full rows and five cells of a fourth.
        grid.setNumColumns(8);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new EmojiAdapter(keys));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The grid position indexes keys directly, because the adapter shows keys in
                // order.
                String key = keys[position];
                // The message targets the owner's handler, so it is handled on that handler's
                // thread, not inside this click.
                EmojiWidget.this.handler.sendMessage(Message.obtain(EmojiWidget.this.handler,
                        EmojiWidget.this.what, DELETE_KEY.equals(key) ? null : key));
            }
        });
        // The given view must contain ll_emoji; the grid is added to fill it.
        ViewGroup panel = (ViewGroup) view.findViewById(R.id.ll_emoji);
        panel.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Applies a panel message: inserts its emoji in place of the selection, or with a null emoji
     * deletes the selection or the one character (code point) before the cursor.
     */
    public void onEmojiChange(Message msg) {
        Editable text = editText.getText();
        // min and max put the selection in order, since its start can lie after its end when text
        // is selected backward.
        int start = Math.min(Selection.getSelectionStart(text), Selection.getSelectionEnd(text));
        int end = Math.max(Selection.getSelectionStart(text), Selection.getSelectionEnd(text));
        // No cursor yet: the emoji goes at the end.
        if (start < 0) {
            start = end = text.length();
        }
        if (msg.obj instanceof String) {
            // Inserts at the cursor, or replaces the selected range.
            text.replace(start, end, (String) msg.obj);
        } else if (start != end) {
            // Delete with a selected range removes only the range.
            text.delete(start, end);
        } else if (start > 0) {
            // Steps back one code point, so a surrogate pair is deleted whole: a cursor at 5 after
            // a pair deletes 3 to 5. A cursor at 0 deletes nothing.
            text.delete(Character.offsetByCodePoints(text, start, -1), start);
        }
    }

    private static class EmojiAdapter extends BaseAdapter {
        private final String[] keys;

        EmojiAdapter(String[] keys) {
            this.keys = keys;
        }

        @Override
        public int getCount() {
            return keys.length;
        }

        @Override
        public Object getItem(int position) {
            return keys[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell when it is a TextView, which every cell built here is.
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            cell.setGravity(Gravity.CENTER);
            // The size is in sp, the unit this setTextSize overload uses.
            cell.setTextSize(22);
            // 6dp of vertical padding converted to pixels: at a density of 2 it is 12.
            int padding = (int) (6 * parent.getResources().getDisplayMetrics().density);
            cell.setPadding(0, padding, 0, padding);
            cell.setText(keys[position]);
            return cell;
        }
    }
}
