/*
 * Opens the text-size dialog with a listener that records each size applied. It drives the SeekBar
 * listener by hand through one full touch, then checks the stored size that a second dialog reads
 * back. The slider runs from 0 to 4 and starts at 2 when nothing is stored. After the touch, the
 * chosen size must reach both changeTextSize and SharedPreferencesTools.
 */
package cn.com.elrotor.mobile.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.SeekBar;

import cn.com.elrotor.mobile.base.R;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Text-size dialog: releasing the slider applies and stores the size; the next dialog opens at it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextSizeDialogTest {

    @Test
    public void chosenSizeIsAppliedStoredAndReadBackByTheNextDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> applied = new ArrayList<>();
        TextSizeDialog.TextSizeListener listener = new TextSizeDialog.TextSizeListener() {
            @Override
            public void changeTextSize(int size) {
                applied.add(size);
            }
        };

        TextSizeDialog dialog = new TextSizeDialog(activity, listener);
        dialog.show();
        SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seekBar);
        assertEquals(4, seekBar.getMax());
        assertEquals(2, seekBar.getProgress());

        // Takes the listener from the shadow and calls it in the order a real drag produces:
        // start, a change with fromUser true, then stop.
        SeekBar.OnSeekBarChangeListener slider = shadowOf(seekBar).getOnSeekBarChangeListener();
        slider.onStartTrackingTouch(seekBar);
        slider.onProgressChanged(seekBar, 4, true);
        slider.onStopTrackingTouch(seekBar);

        // One drag gives exactly one callback, carrying the final position 4.
        assertEquals(1, applied.size());
        assertEquals(4, (int) applied.get(0));
        assertEquals(4, SharedPreferencesTools.getTextSize(activity));

        // btn_ok closes the dialog.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());

        // The new instance opens at the stored 4 instead of the default 2.
        TextSizeDialog again = new TextSizeDialog(activity, listener);
        again.show();
        assertTrue(again.isShowing());
        assertEquals(4, ((SeekBar) again.findViewById(R.id.seekBar)).getProgress());
    }
}
