/*
 * Drives TtsPlayer with the platform TextToSpeech shadow. player() creates the player, reports a
 * successful engine init and sets a voice. The shadow's spoken list then shows each chunk handed
 * to the engine. A test sets the network type, calls start with the text and a
 * SynthesizerListener, then calls speakNext, and idles the looper so the chunks are spoken.
 * TtsPlayEvent on RxBus reports true when playing starts and false on stop. tearDown resets
 * Config.allowNoNetwork so one test's consent does not carry into the next.
 */
package cn.com.elrotor.mobile.speech;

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
import android.speech.tts.TextToSpeech;

import cn.com.elrotor.mobile.base.R;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.TtsPlayEvent;
import cn.com.elrotor.mobile.base.widget.sweetalert.SweetAlertDialog;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Reading a text aloud through the speech engine: long texts in chunks, and on mobile data only with the user's consent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TtsPlayerTest {

    /**
     * Public so the bus can call onTts. It keeps each event's isPlay value in order.
     */
    public static class PlayEvents {
        final List<Boolean> events = new ArrayList<>();

        @Subscribe
        public void onTts(TtsPlayEvent event) {
            events.add(event.isPlay);
        }
    }

    /**
     * Counts begin and completion callbacks and ignores the rest.
     */
    static class Completion implements SynthesizerListener {
        int begun;
        int completed;

        @Override public void onSpeakBegin() { begun++; }
        @Override public void onBufferProgress(int percent, int beginPos, int endPos, String info) { }
        @Override public void onSpeakPaused() { }
        @Override public void onSpeakResumed() { }
        @Override public void onSpeakProgress(int percent, int beginPos, int endPos) { }
        @Override public void onCompleted(SpeechError error) { completed++; }
        @Override public void onEvent(int eventType, int arg1, int arg2, Bundle obj) { }
    }

    private final PlayEvents playEvents = new PlayEvents();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RxBus.getDefault().register(playEvents);
    }

    @After
    public void tearDown() {
        RxBus.getDefault().unRegister(playEvents);
        // The consent given in the dialog lasts for the process.
        cn.com.elrotor.mobile.network.Config.allowNoNetwork = false;
    }

    /**
     * Makes ConnectivityManager report a connected network of the given type, which decides
     * whether the player asks before speaking.
     */
    private void connect(int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A player whose speech engine has come up. */
    private TtsPlayer player() {
        TtsPlayer player = new TtsPlayer(activity);
        // Fires the engine's init callback with SUCCESS by hand so the engine counts as ready,
        // then idles for any work it posts.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        player.setParameters("xiaoyan");
        return player;
    }

    /**
     * Reads from the latest TextToSpeech instance, which is the one player() created.
     */
    private static List<String> spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    private static String repeat(char c, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(c);
        }
        return b.toString();
    }

    @Test
    public void longTextIsReadInChunksEndingAtAFullStop() {
        connect(ConnectivityManager.TYPE_WIFI);
        // 1499 characters plus a full stop make a 1500-character first chunk. Of the 2500
        // characters, the split falls right after that stop, so the last 1000 form the second
        // chunk.
        String first = repeat('新', 1499) + "。";
        String rest = repeat('闻', 1000);
        Completion completion = new Completion();
        TtsPlayer player = player();

        player.start(first + rest, completion);
        player.speakNext();
        // The state is already playing right after speakNext, before the looper runs.
        assertEquals(player.STATE_PLAYING, player.getState());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, spoken().size());
        assertEquals(first, spoken().get(0));
        assertEquals(rest, spoken().get(1));
        // The listener completes once for the whole text, not once per chunk.
        assertEquals(1, completion.completed);
        assertTrue(playEvents.events.get(0));

        // stop sends a final event with false and leaves the state stopped.
        player.stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(player.STATE_STOPPED, player.getState());
        assertFalse(playEvents.events.get(playEvents.events.size() - 1));
    }

    @Test
    public void onMobileDataNothingIsReadUntilTheUserAllowsIt() {
        connect(ConnectivityManager.TYPE_MOBILE);
        TtsPlayer player = player();
        // A null listener is accepted.
        player.start("今日要闻。", null);
        player.speakNext();
        shadowOf(Looper.getMainLooper()).idle();

        // The consent dialog is the latest dialog. Until it is confirmed nothing is spoken and the
        // state stays stopped.
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(spoken().isEmpty());
        assertEquals(player.STATE_STOPPED, player.getState());

        // Confirming speaks the waiting text, exactly once.
        dialog.findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("今日要闻。"), spoken());
    }
}
