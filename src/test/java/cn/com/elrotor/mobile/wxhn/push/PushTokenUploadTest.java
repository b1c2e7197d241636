/*
 * Checks that the app's own start, which runs before the test, registers with the push agent and
 * uploads the device token to the server. The upload ends off the main thread, so the test idles
 * and sleeps in 50 ms steps, up to 100 times, until the server's devices store is no longer empty.
 * It then checks the saved token and the single stored record.
 */
package cn.com.elrotor.mobile.wxhn.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;

import com.dingtai.wxhn.activity.R;
import com.umeng.message.PushAgent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.testsupport.SampleServer;
import server.ContentServer;

/** The app's start registers for push and uploads the device token. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenUploadTest {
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
    @SuppressWarnings("unchecked")
    public void startUploadsThePushTokenToTheServer() throws Exception {
        String token = PushAgent.getInstance(app).getRegistrationId();
        // Read once before the loop, so the loop depends on this map reflecting uploads that
        // arrive later.
        Map<String, Object> devices = server.getStore().state("devices");
        // If no upload arrives within about five seconds, the asserts below fail on the empty
        // store.
        for (int i = 0; i < 100 && devices.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The token must also be saved in the app's preferences, matching the agent's registration
        // id.
        assertEquals(token, SharedPreferencesTools.getPushDeviceToken());
        // Records are keyed by token, and each holds string fields.
        Map<String, String> device = (Map<String, String>) devices.get(token);
        assertNotNull(device);
        // The stored record must carry version v1, the app's appid resource, enabled as 1 and the
        // device model.
        assertEquals("v1", device.get("version"));
        assertEquals(app.getString(R.string.appid), device.get("appid"));
        assertEquals("1", device.get("enabled"));
        assertEquals(Build.MODEL, device.get("model"));
        // Exactly one device record, so a start that registers more than one token fails here.
        assertEquals(1, devices.size());
    }
}
