/*
 * Checks that VideoModel stores the channels it fetches in media.db and returns them from there
 * when the server is gone. Result records which callback fired and with what; fetch starts a
 * request and runs the main looper before returning. The test fetches once online, then stops the
 * server and fetches again with a new model. tearDown stops the server and resets the media.db
 * helper singleton.
 */
package cn.com.elrotor.mobile.xhnmedia.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.xhnmedia.db.MediaDBHelper;
import cn.com.elrotor.mobile.xhnmedia.video.bean.VideoChannelPackage;
import cn.com.elrotor.mobile.xhnmedia.video.table.VideoChannel;
import cn.com.elrotor.mobile.testsupport.SampleServer;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ContentServer;

/**
 * The video channels of the cloud app (app_type 1, where VideoPresenter asks the server): stored in
 * media.db, and shown from there when the server cannot be reached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class VideoModelTest {

    /**
     * Holds the package passed to each callback; a field stays null when its callback never fires,
     * which is how the test tells success from failure.
     */
    static class Result implements BaseCallbackInterface<VideoChannelPackage> {
        VideoChannelPackage success;
        VideoChannelPackage failure;

        @Override public void onSuccess(VideoChannelPackage p) { success = p; }
        @Override public void onFailure(VideoChannelPackage p) { failure = p; }
        @Override public void onFinish() { }
    }

    private ContentServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = SampleServer.startInApp();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        SampleServer.stopInApp(server);
        // The helper is a process-wide singleton bound to this test's application.
        Field instance = MediaDBHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((MediaDBHelper) instance.get(null)).close();
            instance.set(null, null);
        }
    }

    private static Result fetch(VideoModel model) {
        Result result = new Result();
        model.fetchChannels(result);
        // Runs callbacks posted to the main looper before the result is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void channelsFromTheServerAreStoredAndServedFromMediaDbWhenTheServerIsDown() {
        Result online = fetch(new VideoModel(app));
        assertNotNull(online.success);
        assertEquals(1, online.success.list.size());
        // The single channel comes from the sample data: class id 1003 with its title.
        assertEquals("1003", online.success.list.get(0).classid);
        assertEquals("视频", online.success.list.get(0).title);
        List<VideoChannel> stored = MediaDBHelper.getInstance(app).getDBDao(VideoChannel.class).queryForAll();
        assertEquals(1, stored.size());
        assertEquals("1003", stored.get(0).classid);

        // Stopping the server makes the second request fail outright.
        server.stop();
        Result offline = fetch(new VideoModel(app));
        // On failure the model still hands back a package: a non-empty message together with the
        // one channel stored by the first fetch.
        assertNotNull(offline.failure);
        assertFalse(offline.failure.message.isEmpty());
        assertEquals(1, offline.failure.list.size());
        assertEquals("视频", offline.failure.list.get(0).title);
    }
}
