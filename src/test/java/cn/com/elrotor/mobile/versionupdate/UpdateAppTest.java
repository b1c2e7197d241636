/*
 * Runs UpdateApp's check against the sample server in a plain Application and waits for its
 * dialog. It polls the main looper while the request runs elsewhere. Then it checks the dialog
 * title and that the offered version was saved in preferences.
 */
package cn.com.elrotor.mobile.versionupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.testsupport.SampleServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ContentServer;

/** The update check: the version file from the server, the newer version kept and offered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateAppTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = SampleServer.start();
        // Set by hand because this test's Application is a plain one and does none of the app's
        // start-up.
        Tools.context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Also clears the server property and tears Glide down.
        SampleServer.stop(server);
    }

    @Test
    public void newerVersionOnTheServerIsKeptAndOffered() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateApp.getInstance().checkUpdate(activity, false, false, true, false);

        AlertDialog dialog = null;
        // At most 100 rounds of about 50 ms, some 5 s in all. Each round first runs queued
        // main-thread work, which is where the dialog gets shown.
        for (int i = 0; i < 100 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog == null) {
                // A real sleep, so the check's network work gets time; the paused main looper does
                // not move on its own.
                Thread.sleep(50);
            }
        }
        assertNotNull(dialog);
        assertEquals("发现新版本V2.0.0", shadowOf(dialog).getTitle().toString());
        // Index 0 of the stored new version holds its version name.
        assertEquals("2.0.0", SharedPreferencesTools.getNewVersion(activity)[0]);
    }
}
