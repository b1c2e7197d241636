/*
 * Opens the audio page inside MediaFragment on a bare FragmentActivity, with a server started
 * inside the app and a connected Wi-Fi network, then checks the list and what text-to-speech
 * speaks. openAudioPage adds the fragment, switches to the audio tab, reports the speech engine
 * ready and lays out the list at 720 by 1280 so that its rows exist as child views. title reads a
 * row's text, and spoken reads the shadow engine's record of spoken text. Tapping a row speaks it
 * and then the next one. An AudioStopEvent on RxBus stops the reading before the next item and
 * clears the row's playing mark.
 */
package cn.com.elrotor.mobile.xhnmedia.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.AudioStopEvent;
import cn.com.elrotor.mobile.xhnmedia.R;
import cn.com.elrotor.mobile.xhnmedia.main.MediaFragment;
import cn.com.elrotor.mobile.testsupport.SampleServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;

import server.ContentServer;

/** 听新闻: today's news from the server, read out one after the other; a stop request ends the reading. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AudioFragmentTest {

    /**
     * Started for each test inside the app and stopped in tearDown, unlike the class-wide server
     * in the other tests.
     */
    private ContentServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = SampleServer.startInApp();
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network before any page opens, so connectivity checks in the
        // page see one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        SampleServer.stopInApp(server);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The 视听 tab as MainActivity adds it, switched to its 听新闻 page as the news bar's audio button does. */
    private RecyclerView openAudioPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MediaFragment media = new MediaFragment();
        Bundle args = new Bundle();
        args.putString("title", "视听");
        media.setArguments(args);
        // commitNow attaches the fragment synchronously, so the tab switch below runs on a created
        // fragment.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, media).commitNow();
        media.showAudioTab();
        idle();
        // The reading engine comes up.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Drains the work queued once the engine reports ready, before the page is looked up.
        idle();
        // The audio page is looked up among MediaFragment's child fragments. If none is found, the
        // method throws.
        for (Fragment f : media.getChildFragmentManager().getFragments()) {
            if (f instanceof AudioFragment) {
                RecyclerView list = f.getView().findViewById(R.id.audio_recyclerview);
                // Without an explicit measure and layout, the RecyclerView would have no child
                // views and getChildAt would return null.
                list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 720, 1280);
                return list;
            }
        }
        throw new AssertionError("no audio page");
    }

    private static String title(RecyclerView list, int row) {
        // row is a child view index. It equals the adapter position only while the list stays
        // unscrolled at the top.
        return ((TextView) list.getChildAt(row).findViewById(R.id.audio_list_title)).getText().toString();
    }

    private static List<String> spoken() {
        // Everything handed to the most recent engine, in order. The list keeps growing across the
        // test, so later checks use higher indexes.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    @Test
    public void todaysNewsAreReadFromTheTappedOneToTheEndAndAStopRequestEndsTheReading() {
        RecyclerView list = openAudioPage();
        // Row 0 is the header ("换一批"); then the server's audio channel, newest first.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("图集：湘江两岸夜景", title(list, 1));
        assertEquals("全省春耕备耕有序推进", title(list, 2));

        // Tapping the first reads it, then goes on to the next one.
        list.getChildAt(1).performClick();
        idle();
        // Two texts, each the title followed by a full stop and then the body, so the second one
        // starts with its title and then its first words.
        assertEquals(2, spoken().size());
        assertTrue(spoken().get(0).startsWith("图集：湘江两岸夜景。"));
        assertTrue(spoken().get(1).startsWith("全省春耕备耕有序推进。各地抢抓农时"));

        // A stop request (another player starting) ends the reading before the next news.
        list.getChildAt(1).performClick();
        // Posted right after the tap and before the looper runs. The tapped item is spoken once
        // more as the third text, and the stop arrives before the next item starts, so the count
        // stays at 3.
        RxBus.getDefault().post(new AudioStopEvent());
        idle();
        assertEquals(3, spoken().size());
        assertTrue(spoken().get(2).startsWith("图集：湘江两岸夜景。"));
        // Once the reading ends, the tapped row's playing background must not be visible.
        assertFalse(list.getChildAt(1).findViewById(R.id.audio_list_playing_bg).getVisibility() == View.VISIBLE);
    }
}
