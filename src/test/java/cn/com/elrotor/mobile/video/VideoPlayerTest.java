/*
 * Drives VideoPlayer inside a bare Activity under Robolectric, through its views, touch events and
 * playback calls. clipPlayer sets a page as content, adds a player bound to a local clip URL, and
 * records the page in playerPage so tearDown can release the video manager for it. network fakes
 * the active connection through the ConnectivityManager shadow; on mobile data, starting playback
 * shows a prompt. The tests run pending main-looper work explicitly with idle and idleFor,
 * including the timed hiding of the controls.
 */
package cn.com.elrotor.mobile.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.video.bean.VideoPackage;
import cn.com.elrotor.mobile.video.listener.OnClickShoucangListener;
import cn.com.elrotor.mobile.video.listener.OnClickVideoShareListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The inline player's control bar: title, share and favourite reach their listeners; play, pause,
 * stop and replay; the mobile-data prompt; the seek drag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayerTest {

    @Test
    public void controlBarShowsTheVideoAndHandsOnItsButtons() {
        // A plain Activity is enough, since the player is built on it and on a FrameLayout parent.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        VideoPlayer player = new VideoPlayer(activity, parent);
        parent.addView(player);

        final List<String> clicks = new ArrayList<>();
        VideoPackage video = new VideoPackage();
        video.title = "湘江夜景";
        // The share and favourite listeners record their calls; the null arguments leave the other
        // listeners unset.
        player.bindVideo(video, new OnClickVideoShareListener() {
            @Override
            public void share() {
                clicks.add("share");
            }
        }, null, null, new OnClickShoucangListener() {
            @Override
            public void shoucang() {
                clicks.add("fav");
            }
        }, null);

        assertEquals("湘江夜景", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, player.findViewById(R.id.btn_switch).getVisibility());
        player.findViewById(R.id.btn_share).performClick();
        player.findViewById(R.id.btn_fav).performClick();
        // Both buttons reached their listeners; the order of the calls is not checked.
        assertTrue(clicks.contains("share") && clicks.contains("fav"));
    }

    private static void network(Activity activity, int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected, available network with subtype 0; only the type differs between tests.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The page a player was put in; its video manager goes with the test. */
    private Activity playerPage;

    @After
    public void tearDown() {
        // Runs after each test with the page that clipPlayer recorded.
        VideoManager.onActivityDestroy(playerPage);
    }

    /** A player in a page, bound to a clip on demand. */
    private VideoPlayer clipPlayer(Activity activity, FrameLayout parent) {
        playerPage = activity;
        activity.setContentView(parent);
        VideoPlayer player = new VideoPlayer(activity, parent);
        parent.addView(player);
        VideoPackage video = new VideoPackage();
        video.title = "洞庭湖候鸟归来";
        video.selectedVideo.url = "http://127.0.0.1/clip.mp4";
        player.bindVideo(video, null, null, null, null, null);
        return player;
    }

    private static boolean screenKeptOn(Activity page) {
        // Masks the window flags with FLAG_KEEP_SCREEN_ON; a non-zero result means the screen is
        // kept on.
        return (page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void aClipPausedStoppedAndPlayedAgainPausesOnTheNextPress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        network(activity, ConnectivityManager.TYPE_WIFI);
        VideoPlayer player = clipPlayer(activity, new FrameLayout(activity));
        View play = player.findViewById(R.id.btn_play);

        // Start, pause with the play button, stop, then start again: after the second start the
        // button must act on the new playback.
        player.startPlayback();
        play.performClick();
        player.stopPlayback();
        player.startPlayback();
        // Runs what those calls posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // Controls brought up by a tap hide again while it plays, and the next press pauses.
        player.findViewById(R.id.root).performClick();
        // Advancing the clock six seconds lets the delayed hiding of the controls fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, play.getVisibility());
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once paused, the window no longer keeps the screen on, so the press paused the clip.
        assertFalse(screenKeptOn(activity));
    }

    @Test
    public void aSmallWindowPlaysOnOnceMobileDataIsAllowed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // On mobile data, startPlayback shows a prompt dialog instead of playing at once.
        network(activity, ConnectivityManager.TYPE_MOBILE);
        cn.com.elrotor.mobile.network.Config.allowNoNetwork = false;
        VideoPlayer player = clipPlayer(activity, new FrameLayout(activity));
        player.setSmallWindowPlay(true);

        // Confirming the prompt starts the clip, and the prompt closing leaves it playing.
        player.startPlayback();
        // The latest dialog is the prompt that startPlayback opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Playback is still running after the dialog has closed.
        assertTrue(player.isPlayingState());
        cn.com.elrotor.mobile.network.Config.allowNoNetwork = false;
    }

    @Test
    public void aSideDragSeeksByTheFingersWayInAPlayerAwayFromTheCorner() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        VideoPlayer player = clipPlayer(activity, page);
        FrameLayout.LayoutParams at = new FrameLayout.LayoutParams(1200, 600);
        at.leftMargin = 300;
        at.topMargin = 100;
        // The player is 1200 by 600 at (300, 100) in a 1500 by 700 page: its right edge meets the
        // page's edge, and its top-left corner sits away from the page's.
        player.setLayoutParams(at);
        player.attachActivity(activity);
        page.measure(View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        // Measuring and laying out the page places the player, so touches given in page
        // coordinates land inside it.
        page.layout(0, 0, 1500, 700);
        Bundle progress = new Bundle();
        progress.putInt("EVT_PLAY_PROGRESS", 30);
        progress.putInt("EVT_PLAY_DURATION", 60);
        // The bundle sets progress to 30 of a 60-second duration, the base the drag seeks from.
        player.onPlayEvent(2005, progress);

        // In the player's middle band, beside the play button, 90 px to the right: 1200 px wide
        // gives 10 px a second.
        long t = SystemClock.uptimeMillis();
        // Page point (700, 300) is 400 px right of the player's left edge and 200 px below its
        // top, out of 600.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 700, 300, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 790, 300, 0));
        // 90 px at 10 px a second is 9 seconds; added to the progress of 30 that makes 39, shown
        // as 00:39.
        assertEquals("00:39", ((TextView) player.findViewById(R.id.tv_gesture_progress_seek)).getText().toString());
    }
}
