/*
 * Shows the permission notice on a live activity and checks its title and how it can be closed.
 * The back key leaves it showing, while btn_next runs the listener given to set(...). That
 * listener counts taps and dismisses the dialog itself.
 */
package cn.com.elrotor.mobile.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The notice shown before asking for permissions: names the app, stays up until "next" is tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetPermissionsDialogTest {

    @Test
    public void explainsTheRequestAndOnlyTheNextButtonMovesOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array, so the anonymous listener can change the count.
        final int[] nextTaps = {0};
        final GetPermissionsDialog dialog = new GetPermissionsDialog(activity);
        dialog.set(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextTaps[0]++;
                dialog.dismiss();
            }
        });
        dialog.show();

        // The title is "开启" followed by the application_name string.
        assertEquals("开启" + activity.getString(R.string.application_name),
                ((TextView) dialog.findViewById(R.id.tv_dialog_permission)).getText().toString());
        // onBackPressed is called directly, and the dialog must still be showing afterwards.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_next).performClick();
        assertEquals(1, nextTaps[0]);
        assertFalse(dialog.isShowing());
    }
}
