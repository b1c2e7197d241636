/*
 * Runs the media tab fragment end to end against the local content server, which setUp starts and
 * tearDown stops around each test. The test hosts the fragment in a bare FragmentActivity and
 * finds the nested pages through pageOf, which searches each host's child fragment manager. It
 * lays the channel list out at a fixed size so rows exist, then drives play, pause, full screen
 * and end of playback by clicking. Each step is followed by running the main looper, with idleFor
 * moving the clock where playback time matters. screenKeptOn reads the window flags after each
 * step.
 */
package cn.com.elrotor.mobile.xhnmedia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.video.VideoPlayer;
import cn.com.elrotor.mobile.xhnmedia.R;
import cn.com.elrotor.mobile.xhnmedia.video.VideoFragment;
import cn.com.elrotor.mobile.xhnnews.newslist.NewsListFragment;
import cn.com.elrotor.mobile.testsupport.SampleServer;
import cn.com.elrotor.mobile.testsupport.Views;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.ContentServer;

/** The 视听 tab: video and audio pages, a video channel's list from the server and a video played in place. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MediaFragmentTest {

    private ContentServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = SampleServer.startInApp();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        SampleServer.stopInApp(server);
    }

    private static void idle() {
        // Runs only the main-looper tasks that are due now, without moving the clock, so work
        // posted by a click or a response is applied before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measures with exact 720 by 1280 specs, then lays out at the same bounds; a RecyclerView or
     * GridView creates its child views during layout, so getChildAt(0) would find nothing without
     * this call.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /**
     * Returns the first fragment of the given class held by host's child fragment manager; the
     * pages of a ViewPager inside a fragment are found there rather than in the activity's
     * manager.
     */
    private static Fragment pageOf(Fragment host, Class<?> type) {
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        // Lists every fragment that was present, so a failure shows what the host held instead of
        // a bare null.
        throw new AssertionError("no " + type.getSimpleName() + " in " + host.getChildFragmentManager().getFragments());
    }

    @Test
    public void videoPageListsAChannelsVideosFromTheServerAndPlaysOneInPlace() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected Wi-Fi link, so any code that checks connectivity
        // before loading or playing sees one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // As MainActivity adds its tabs: the tab name as "title".
        MediaFragment media = new MediaFragment();
        Bundle args = new Bundle();
        args.putString("title", "视听");
        media.setArguments(args);
        // commitNow attaches the fragment synchronously, so media.contentView is already set when
        // the view pager is read below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, media).commitNow();
        idle();

        ViewPager pages = media.contentView.findViewById(R.id.fragment_media_viewpager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("看视频", pages.getAdapter().getPageTitle(0));
        assertEquals("听新闻", pages.getAdapter().getPageTitle(1));

        // The video page's channel tabs, and the first channel's list from the server.
        VideoFragment video = (VideoFragment) pageOf(media, VideoFragment.class);
        ViewPager channels = video.contentView.findViewById(R.id.vp);
        assertEquals(3, channels.getAdapter().getCount());
        assertEquals("新闻", channels.getAdapter().getPageTitle(0));
        NewsListFragment channel = (NewsListFragment) pageOf(video, NewsListFragment.class);
        // The first channel page gets its class id through its arguments bundle, the same way the
        // media fragment passes the tab title.
        assertEquals("3510", channel.getArguments().getString("classId"));
        // Lets the channel's list response, delivered on the main looper, reach the adapter before
        // the list is laid out.
        idle();
        RecyclerView list = channel.getView().findViewById(cn.com.elrotor.mobile.xhnnews.R.id.newslist_recyclerview);
        layout(list);
        // The sample data holds exactly one item for class 3510, so the list has one row and it is
        // child 0.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("洞庭湖候鸟归来", ((TextView) row.findViewById(cn.com.elrotor.mobile.video.R.id.tv_title)).getText().toString());

        // Play: a player is put over the row's cover, bound to the item's video, and plays it.
        row.findViewById(cn.com.elrotor.mobile.video.R.id.btn_play).performClick();
        idle();
        // The player is searched for inside the row, which shows it was added over the cover in
        // place rather than opened on a new screen.
        VideoPlayer player = Views.ofKind(row, VideoPlayer.class).get(0);
        assertNotNull(player);
        assertEquals("洞庭湖候鸟归来", ((TextView) player.findViewById(cn.com.elrotor.mobile.video.R.id.tv_title)).getText().toString());
        assertEquals("01:35", ((TextView) player.findViewById(cn.com.elrotor.mobile.video.R.id.tv_duration)).getText().toString());
        assertTrue(player.isPlayingState());
        assertEquals(View.GONE, player.findViewById(cn.com.elrotor.mobile.video.R.id.loading_view).getVisibility());
        // Playing sets FLAG_KEEP_SCREEN_ON on the host window; pausing and ending playback are
        // checked below to clear it.
        assertTrue(screenKeptOn(host));
        // Moving the clock one second lets the player's progress updates run, so the elapsed time
        // reads 00:01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:01", ((TextView) player.findViewById(cn.com.elrotor.mobile.video.R.id.play_start)).getText().toString());

        // Pause and resume with the play button.
        View play = player.findViewById(cn.com.elrotor.mobile.video.R.id.btn_play);
        // The same button toggles: the first click pauses and drops the keep-screen-on flag, and
        // the second resumes and sets it again.
        play.performClick();
        idle();
        assertFalse(screenKeptOn(host));
        play.performClick();
        idle();
        assertTrue(screenKeptOn(host));

        // Full screen: the page's content takes the player, and gives it back to the row.
        View rowParent = (View) player.getParent();
        View fullScreen = player.findViewById(cn.com.elrotor.mobile.video.R.id.btn_switch);
        fullScreen.performClick();
        idle();
        // In full screen the player is reparented into the activity's content view; the second
        // click on the same button puts it back.
        assertSame(host.findViewById(android.R.id.content), player.getParent());
        fullScreen.performClick();
        idle();
        assertSame(rowParent, player.getParent());

        // Played to its end, the player stops and the row lets it go.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // Ten minutes is far beyond the 01:35 duration, so playback has finished; the player is no
        // longer playing, the flag is cleared and the play button shows again.
        assertFalse(player.isPlayingState());
        assertFalse(screenKeptOn(host));
        assertEquals(View.VISIBLE, player.findViewById(cn.com.elrotor.mobile.video.R.id.btn_play).getVisibility());
    }

    private static boolean screenKeptOn(FragmentActivity page) {
        // Tests the single FLAG_KEEP_SCREEN_ON bit of the window's current layout flags.
        return (page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }
}
