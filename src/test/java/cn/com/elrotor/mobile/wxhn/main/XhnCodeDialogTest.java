/*
 * Puts a share text with a code between two ￥ signs on the clipboard, starts MainActivity without
 * its welcome step, and waits for the SweetAlertDialog that shows the code's page. The dialog
 * appears only after background work, so the test polls: it idles the main looper, scans every
 * shown dialog and sleeps, for up to 100 rounds. The dialog's title and content must match the
 * page for the code, and the clipboard must no longer hold the code. The confirm button closes the
 * dialog and opens WebPageActivity with the page's url and title.
 */
package cn.com.elrotor.mobile.wxhn.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dingtai.wxhn.activity.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.com.elrotor.mobile.base.widget.sweetalert.SweetAlertDialog;
import cn.com.elrotor.mobile.testsupport.RealTabHost;
import cn.com.elrotor.mobile.xhnnews.web.WebPageActivity;
import cn.com.elrotor.mobile.testsupport.SampleServer;
import server.ContentServer;

/** A share code copied to the clipboard shows its page in a dialog that opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class XhnCodeDialogTest {
    // Started before and stopped after all tests in the class.
    private static ContentServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = SampleServer.start();
    }

    @AfterClass
    public static void stopServer() {
        SampleServer.stop(server);
    }

    @Test
    public void copiedCodeShowsItsPageAndEnterOpensIt() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the code between the ￥ signs matters to the check below, which looks for the code
        // alone in the changed clip.
        clipboard.setPrimaryClip(ClipData.newPlainText("share", "复制这段话￥666666￥打开新湖南"));
        // With isShowWelcome false, MainActivity starts without its welcome step.
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isShowWelcome", false)).setup();
        Dialog dialog = null;
        // The loop runs at most 100 rounds of about 50 ms, roughly five seconds, before failing on
        // a null dialog. Only a SweetAlertDialog counts, so other dialogs shown on start are
        // skipped.
        for (int i = 0; i < 100 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown instanceof SweetAlertDialog) {
                    dialog = shown;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("两会直播", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        assertEquals("打开两会直播页", ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        // Once the code is taken, the clip's first item no longer contains it.
        assertFalse(clipboard.getPrimaryClip().getItemAt(0).coerceToText(app).toString().contains("666666"));

        dialog.findViewById(R.id.confirm_button).performClick();
        // Drains the work posted by the click before checking the dialog and the recorded start.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.newsapp.example/live/66.html", page.getStringExtra("url"));
        assertEquals("两会直播", page.getStringExtra("title"));
    }
}
