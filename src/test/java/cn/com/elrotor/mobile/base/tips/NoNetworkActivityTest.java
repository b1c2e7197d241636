/*
 * Opens NoNetworkActivity and checks its title bar: a centre title, a hidden right action, and a
 * visible back button that finishes the screen. The help text may be anywhere in the view tree, so
 * it is searched for with ScreenTexts.find.
 */
package cn.com.elrotor.mobile.base.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.R;
import cn.com.elrotor.mobile.testsupport.ScreenTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The no-network help screen: title, help text, and back closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoNetworkActivityTest {

    @Test
    public void showsTheHelpAndBackClosesTheScreen() {
        NoNetworkActivity activity = Robolectric.buildActivity(NoNetworkActivity.class).setup().get();

        assertEquals("网络无法连接", ((TextView) activity.findViewById(R.id.common_center)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.common_right).getVisibility());
        // The expected help is read from the string resource itself, so editing its wording does
        // not break this check.
        String help = activity.getString(R.string.base_no_network_help);
        assertNotNull(ScreenTexts.find(activity.getWindow().getDecorView(), help));

        View back = activity.findViewById(R.id.common_left);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        // isFinishing is true right after the click, without idling the looper.
        assertTrue(activity.isFinishing());
    }
}
