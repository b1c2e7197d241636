/*
 * Drives the settings list end to end: it seeds a 3 KB cache file, a connected network and the
 * speech tools, opens the screen through AccountServerRule, then taps rows by position and answers
 * the dialog each row opens. Rows are read through their title and value views, so every read must
 * follow a populateItems call that lays the list out again. The steps run in a fixed order and
 * share the list field and the process-wide voice settings: cache at row 0, reader at row 1, text
 * size at row 5, then the footer switch.
 */
package cn.com.elrotor.loginutil.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.elrotor.loginutil.AccountServerRule;
import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.speech.TtsTools;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Settings (SettingActivity): clear the cache, choose the news reader, text size, auto update. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SettingActivityTest {

    @Rule
    public AccountServerRule app = new AccountServerRule();

    /**
     * Set once the activity is open; title, value and tapRow all read it, so none of them may run
     * before that point.
     */
    private ListView list;

    /**
     * getChildAt indexes the laid-out children, so a caller runs populateItems after any change
     * before reading a row.
     */
    private TextView title(int row) {
        return (TextView) list.getChildAt(row).findViewById(R.id.setting_item_title);
    }

    private TextView value(int row) {
        return (TextView) list.getChildAt(row).findViewById(R.id.setting_item_cache);
    }

    /** Taps a row once the list takes taps again (it ignores them for a second after each). */
    private void tapRow(int row) {
        // Advancing the main looper clock by one second lets the list's tap pause run out; without
        // it, a tap that follows another would be ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(list).performItemClick(row));
        // Runs the work the tap posted, so the dialog the row opens exists before the caller looks
        // for it.
        app.idle();
    }

    @Test
    public void clearsTheCacheChoosesTheReaderSetsTextSizeAndAutoUpdate() throws Exception {
        // As the application starts the speech tools (InitializeService, isShowTts).
        ConnectivityManager cm = (ConnectivityManager) app.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set before initVoicer so the speech setup sees a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TtsTools.initVoicer(app.app);
        // 3 * 1024 bytes make row 0 show "3K", which can later be told apart from the "0K" shown
        // after clearing.
        try (FileOutputStream out = new FileOutputStream(new File(app.app.getCacheDir(), "page.cache"))) {
            out.write(new byte[3 * 1024]);
        }

        SettingActivity settings = app.open(SettingActivity.class, new Intent(app.app, SettingActivity.class));
        list = settings.findViewById(R.id.setting_list);
        // Lays out the rows so getChildAt finds them; this is repeated after every step that
        // changes a row.
        shadowOf(list).populateItems();
        assertEquals("清空缓存", title(0).getText().toString());
        assertEquals("3K", value(0).getText().toString());
        // The reader is process-wide (TtsTools): whichever is current is shown, another is chosen.
        String[] voiceNames = app.app.getResources().getStringArray(cn.com.elrotor.mobile.speech.R.array.voicer_cloud_entries);
        String current = TtsTools.loadVoicerSettings(app.app)[0];
        // The title shows the current voice entry cut at its first "—"; for an entry "X—Y", the
        // title ends in "X".
        assertEquals("新闻播报员：" + current.substring(0, current.indexOf("—")), title(1).getText().toString());
        // Picks entry 2 when the current voice is entry 1, and entry 1 otherwise, so the later
        // choice always differs from the current voice.
        int other = current.equals(voiceNames[1]) ? 2 : 1;
        assertEquals("标准", value(5).getText().toString());

        // Clear the cache: confirm, the cleaning thread ends, the new size is shown.
        tapRow(0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定删除所有的缓存吗?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The cache is cleared on another thread, so this loop polls for up to five seconds
        // (5_000_000_000 ns). Each 20 ms round runs posted work and lays out again; the assertion
        // after the loop fails if the deadline passes first.
        long end = System.nanoTime() + 5_000_000_000L;
        while (!"0K".equals(value(0).getText().toString()) && System.nanoTime() < end) {
            Thread.sleep(20);
            app.idle();
            shadowOf(list).populateItems();
        }
        assertEquals("0K", value(0).getText().toString());

        // News reader: pick another voice and confirm.
        tapRow(1);
        AlertDialog voices = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing a voice creates a TextToSpeech instance, and its init listener is called here
        // with SUCCESS to complete the engine's start before the choice is confirmed.
        shadowOf(voices.getListView()).performItemClick(other);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        app.idle();
        // Confirmed only after init, then idled and laid out so row 1's title reflects the new
        // voice.
        voices.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
        shadowOf(list).populateItems();
        assertEquals("新闻播报员：" + voiceNames[other].substring(0, voiceNames[other].indexOf("—")),
                title(1).getText().toString());

        // Text size: the dialog's slider moved one step up.
        tapRow(5);
        Dialog sizes = ShadowDialog.getLatestDialog();
        // The slider id comes from the base module's R, where the size dialog's layout lives.
        SeekBar seekBar = sizes.findViewById(cn.com.elrotor.mobile.base.R.id.seekBar);
        SeekBar.OnSeekBarChangeListener slider = shadowOf(seekBar).getOnSeekBarChangeListener();
        // The listener is driven through a whole touch (start, progress 3 marked as from the user,
        // stop); progress 3 turns row 5 from "标准" to "大".
        slider.onStartTrackingTouch(seekBar);
        slider.onProgressChanged(seekBar, 3, true);
        slider.onStopTrackingTouch(seekBar);
        app.idle();
        shadowOf(list).populateItems();
        assertEquals("大", value(5).getText().toString());

        // Auto update (the list's footer switch).
        CompoundButton autoUpdate = list.findViewById(R.id.push_switch_btn);
        // Turning the switch on shows the auto-download toast and writes auto_update=true to the
        // "update" preferences file; both are checked without idling.
        autoUpdate.performClick();
        assertEquals("开启后WIFI网络下将自动下载并安装新版本", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.getSharedPreferences("update", Context.MODE_PRIVATE).getBoolean("auto_update", false));
    }
}
