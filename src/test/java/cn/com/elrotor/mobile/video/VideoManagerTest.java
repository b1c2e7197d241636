/*
 * Attaches VideoManager to a bare activity, posts KeepScreenOnEvents through RxBus and reads
 * FLAG_KEEP_SCREEN_ON off the window after each. The test walks the lifecycle calls VideoManager
 * takes: a pause of another activity, then a pause and a resume of the page itself. It shows which
 * of them stop the page from following events. tearDown hands the page to onActivityDestroy, the
 * counterpart of attach.
 */
package cn.com.elrotor.mobile.video;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.KeepScreenOnEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The video manager of a page, as far as it works without a VideoPlayer: the screen follows the
 * players' keep-on events while the page is in front (playing through a player: MediaFragmentTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoManagerTest {

    private Activity page;

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        // As VideoPlayer.initPlayer attaches the manager to the page it plays in.
        VideoManager.attach(page, new FrameLayout(page), null);
    }

    @After
    public void tearDown() {
        VideoManager.onActivityDestroy(page);
    }

    private boolean screenKeptOn() {
        // Reads the window's layout flags; the bit is set or cleared by the manager's event
        // handling.
        return (page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    private static void post(boolean keepOn) {
        RxBus.getDefault().post(new KeepScreenOnEvent(keepOn));
        // Idles so any delivery posted to the main thread has run before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playbackKeepsThePageScreenOnWhileThePageIsInFront() {
        post(true);
        assertTrue(screenKeptOn());

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // A pause of a different activity leaves the page following events, so the false below
        // still clears the flag.
        VideoManager.onActivityPause(other);
        post(false);
        assertFalse(screenKeptOn());
        // Turns the flag back on so the paused-page check starts from kept-on.
        post(true);

        // Paused, the page no longer follows the player; resumed, it does again.
        VideoManager.onActivityPause(page);
        post(false);
        // Still on, because the false was ignored while the page was paused.
        assertTrue(screenKeptOn());
        VideoManager.onActivityResume(page);
        post(false);
        assertFalse(screenKeptOn());
    }
}
