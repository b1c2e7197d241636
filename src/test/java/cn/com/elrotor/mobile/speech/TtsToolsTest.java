/*
 * Exercises TtsTools' voice choice under Robolectric: each test starts from a resumed activity,
 * with a connected Wi-Fi network and initVoicer already run, then opens the voice dialog and
 * drives it through its list items and buttons. The checks cover what the listener is told, what
 * is committed to the settings file and which toast appears. The speech engine is Robolectric's
 * text-to-speech shadow, so a sample is read only after the test fires the engine's init callback
 * itself. Posted work runs only when the main looper is idled.
 */
package cn.com.elrotor.mobile.speech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;

import cn.com.elrotor.mobile.speech.listener.TtsCommonListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Choosing the news reader's voice: the dialog lists the voices, a tap reads a sample, the choice is stored and reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TtsToolsTest {

    /**
     * Records every onVoicerSelected call in order as a name/value pair, so a test can check both
     * how often the listener was told and with what.
     */
    static class Voicers implements TtsCommonListener {
        final List<String[]> reported = new ArrayList<>();

        @Override
        public void onVoicerSelected(String voicerName, String voicerValue) {
            reported.add(new String[]{voicerName, voicerValue});
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so dialogs shown from it
        // can be displayed.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set before initVoicer runs, so everything from here on sees a
        // connected Wi-Fi connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Every test starts after initVoicer has run for this activity.
        TtsTools.initVoicer(activity);
    }

    private static void idle() {
        // Runs the main looper's due messages, so work posted by the dialog or the speech engine
        // takes effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a voice in the dialog; its sample is read once the speech engine is up. */
    private static void tapVoice(AlertDialog dialog, int position) {
        shadowOf(dialog.getListView()).performItemClick(position);
        // The shadow engine never initialises by itself; calling the most recently created
        // engine's init listener with SUCCESS is what lets the sample be spoken.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle();
    }

    private SharedPreferences settings() {
        // The settings file TtsTools writes the chosen voice to; the tests read it directly to see
        // what was committed.
        return activity.getSharedPreferences("com.iflytek.setting", Context.MODE_PRIVATE);
    }

    @Test
    public void chosenVoiceIsSampledStoredAndReportedAndNotAskedAgain() {
        // Display names come from the app's resources, so the list-size check follows the array
        // rather than a fixed count.
        String[] names = activity.getResources().getStringArray(R.array.voicer_cloud_entries);
        Voicers voicers = new Voicers();
        TtsTools.ensureVoicer(activity, voicers);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.getListView();
        assertEquals(names.length, list.getCount());
        assertEquals("小燕—女青、中英、普通话", list.getItemAtPosition(0));

        // A tap only previews: the voice at position 1 reads its sample, but the listener stays
        // silent until the choice is confirmed.
        tapVoice(dialog, 1);
        assertEquals("我是示例新闻播报员小宇，很高兴为您服务。",
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        assertTrue(voicers.reported.isEmpty());

        // Confirming reports exactly once with name and value, stores the value under "voicer" and
        // the position (1) under "voicerNum", and shows a toast naming the voice.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, voicers.reported.size());
        assertArrayEquals(new String[]{"小宇—男青、中英、普通话", "xiaoyu"}, voicers.reported.get(0));
        assertEquals("xiaoyu", settings().getString("voicer", ""));
        assertEquals(1, settings().getInt("voicerNum", -1));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您的播报员是：小宇—男青、中英、普通话"));

        // With a voice now stored, ensureVoicer opens no new dialog (the latest dialog is still
        // the old one) and reports the stored voice straight away.
        Voicers later = new Voicers();
        TtsTools.ensureVoicer(activity, later);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new String[]{"小宇—男青、中英、普通话", "xiaoyu"}, later.reported.get(0));
    }

    @Test
    public void cancellingKeepsTheCurrentVoiceAndStoresNoChoice() {
        // The voice in effect before the dialog, as a name/value pair, against which cancelling is
        // compared.
        String[] current = TtsTools.loadVoicerSettings(activity);
        Voicers voicers = new Voicers();
        TtsTools.showVoicerDialog(activity, voicers);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        // A tap followed by the negative button: the listener is still told once, with the earlier
        // voice, and nothing is written under "voicer".
        tapVoice(dialog, 2);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        assertArrayEquals(current, voicers.reported.get(0));
        assertFalse(settings().contains("voicer"));
        assertArrayEquals(current, TtsTools.loadVoicerSettings(activity));
    }

    @Test
    public void confirmingWithoutATapKeepsTheStoredVoice() {
        // A stored choice of the voice at position 1, committed synchronously and then loaded, so
        // the dialogs start from it.
        settings().edit().putString("voicer", "xiaoyu").putString("voicerName", "小宇—男青、中英、普通话")
                .putInt("voicerNum", 1).commit();
        TtsTools.loadVoicerSettings(activity);
        TtsTools.showVoicerDialog(activity, new Voicers());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A tap on another voice that is then cancelled must not carry over into the next dialog.
        tapVoice(dialog, 2);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        Voicers voicers = new Voicers();
        // A fresh dialog confirmed without any tap reports the stored voice and keeps its position
        // 1, so the cancelled tap left no pending selection.
        TtsTools.showVoicerDialog(activity, voicers);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertArrayEquals(new String[]{"小宇—男青、中英、普通话", "xiaoyu"}, voicers.reported.get(0));
        assertEquals(1, settings().getInt("voicerNum", -1));
    }
}
