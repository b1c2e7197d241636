/*
 * A singleton that wraps comment text unchanged in a SpannableString. Null becomes an empty
 * string, so callers always get a non-null spannable.
 */
package cn.com.elrotor.mobile.emojilibrary.emojiutils;

import android.content.Context;
import android.text.SpannableString;

/**
 * Turns comment text into displayable text. Emoji travel as Unicode characters (EmojiWidget
 * inserts them so), so the text is shown as it is; a null text shows as empty.
 */
public class EmojiConversionUtils {

    public static final EmojiConversionUtils INSTANCE = new EmojiConversionUtils();

    private EmojiConversionUtils() {
    }

    public SpannableString convertToSpannable(Context context, String text) {
        return new SpannableString(text == null ? "" : text);
    }
}
