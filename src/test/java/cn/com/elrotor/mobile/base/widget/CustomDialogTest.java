/*
 * Builds the photo-source chooser directly with three labels and an IDialogCallback that records
 * positions, then inspects its ListView. A row's text colour shows the highlight: appColor for the
 * chosen row and text_normal for the others. Row 0 starts highlighted, and a tap moves the
 * highlight and reports that row's index once.
 */
package cn.com.elrotor.mobile.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.R;
import cn.com.elrotor.mobile.base.util.IDialogCallback;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Photo source chooser: the three choices listed, the tapped one highlighted and reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomDialogTest {

    @Test
    public void listsTheChoicesAndReportsTheTappedIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> chosen = new ArrayList<>();
        CustomDialog dialog = new CustomDialog(activity, new String[]{"选择照片", "拍照", "取消"},
                new IDialogCallback() {
                    @Override
                    public void onItemClick(int position) {
                        chosen.add(position);
                    }
                });
        dialog.show();
        assertTrue(dialog.isShowing());

        ListView list = (ListView) dialog.findViewById(R.id.custom_dialog_list);
        // Lays out the rows so getChildAt returns real item views; without it the list has no
        // children and itemText has nothing to search.
        shadowOf(list).populateItems();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("选择照片", itemText(list, 0).getText().toString());
        assertEquals("拍照", itemText(list, 1).getText().toString());
        assertEquals("取消", itemText(list, 2).getText().toString());
        int highlight = activity.getResources().getColor(R.color.appColor);
        assertEquals(highlight, itemText(list, 0).getCurrentTextColor());

        // performItemClick returns true only if a click listener handled it. The 100 ms idle lets
        // any work posted after the click run before the assertions.
        assertTrue(shadowOf(list).performItemClick(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, chosen.size());
        assertEquals(1, (int) chosen.get(0));
        assertEquals(highlight, itemText(list, 1).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.text_normal), itemText(list, 0).getCurrentTextColor());
    }

    /**
     * Looks the label up in the child view at that index. This matches the adapter position only
     * while every row is on screen, as it is with these three.
     */
    private static TextView itemText(ListView list, int position) {
        return (TextView) list.getChildAt(position).findViewById(R.id.custom_dialog_item_name);
    }
}
