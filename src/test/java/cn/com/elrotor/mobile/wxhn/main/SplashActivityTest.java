/*
 * Runs SplashActivity's first start through the privacy agreement dialog and checks both buttons.
 * Agreeing closes the dialog and starts MainActivity, and a second splash then starts MainActivity
 * without showing another dialog. Declining shows the enable toast, finishes the splash and starts
 * nothing. The agreement must be remembered across activity instances within one test, since the
 * second build relies on it.
 */
package cn.com.elrotor.mobile.wxhn.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dingtai.wxhn.activity.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.elrotor.mobile.testsupport.SampleServer;

import server.ContentServer;

/** The first start asks for the privacy agreement, later starts do not. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * One server for the class; the app's start sends its push token to it.
     */
    private static ContentServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    /** XApplication's start registers for push and uploads the token: to the server stand-in. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = SampleServer.start();
    }

    @AfterClass
    public static void stopServer() {
        SampleServer.stop(server);
    }

    @Test
    public void firstStartAsksAgreeOpensTheMainScreenAndTheNextStartSkipsTheDialog() {
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        // The dialog is picked as the latest shown one and identified by its title text, not by
        // its class.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("新湖南用户协议与隐私政策", ((TextView) dialog.findViewById(R.id.agreement_title)).getText().toString());

        dialog.findViewById(R.id.agreement_agree).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(), startedActivity());
        // Finishing is checked after pause and stop, after the main screen has already started.
        first.pause().stop();
        assertTrue(first.get().isFinishing());

        Robolectric.buildActivity(SplashActivity.class).setup();
        // ShadowDialog's list still holds the first dialog, so a count of 1 means this start
        // showed none; a new dialog would make it 2.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(MainActivity.class.getName(), startedActivity());
    }

    @Test
    public void disagreeShowsTheMessageAndCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.agreement_disagree).performClick();

        assertEquals(app.getString(R.string.privacy_policy_enable_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // Declining must record no start at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private String startedActivity() {
        Intent started = shadowOf(app).getNextStartedActivity();
        // Returns null when nothing started, so the assert reports a mismatch instead of throwing
        // a NullPointerException.
        return started == null ? null : started.getComponent().getClassName();
    }
}
