/*
 * Tests two things the news home starts by itself: offering the column of the city the phone was
 * located in, and showing the campaign from the start-page settings. setUp writes a data folder
 * with four extra channels and rewrites the welcome record's activity so that its pictures are
 * local PNG files and its url is CAMPAIGN_PAGE. Only then is the content server started from that
 * folder. Each test hosts a NewsIndicatorFragment through openHome(), then either posts a location
 * event or runs the start-page settings fetch. The assertions then look at dialogs, preferences
 * and the channel bar stored in the database.
 */
package cn.com.elrotor.mobile.xhnnews.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.LocationSuccessEvent;
import cn.com.elrotor.mobile.testsupport.ArouterTestSupport;
import cn.com.elrotor.mobile.xhnnews.NewsTestSupport;
import cn.com.elrotor.mobile.testsupport.ScreenTexts;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list;
import cn.com.elrotor.mobile.xhnnews.dingyue.model.DingyueListModel;
import cn.com.elrotor.mobile.xhnnews.main.widget.CityDingyueDialog;
import cn.com.elrotor.mobile.xhnnews.main.widget.HotspotDialog;
import cn.com.elrotor.mobile.xhnnews.web.WebPageActivity;
import cn.com.elrotor.mobile.xhnnews.welcome.model.WelcomeModel;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the Xhn news home offers by itself: the located city's column (CityDingyueDialog) and the
 * campaign of the start-page settings (its picture popup and hotspot).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HomeOffersTest {

    /** Five more channels in the bar; 岳阳 is a local (city) column, last of them. */
    private static final String CHANNELS = "["
            + "{\"id\": \"2101\", \"title\": \"体育\", \"group\": \"新闻\", \"order\": 4, \"noLogin\": true},"
            + "{\"id\": \"2102\", \"title\": \"财经\", \"group\": \"新闻\", \"order\": 5, \"noLogin\": true},"
            + "{\"id\": \"2103\", \"title\": \"科技\", \"group\": \"新闻\", \"order\": 6, \"noLogin\": true},"
            + "{\"id\": \"2201\", \"title\": \"岳阳\", \"group\": \"城市\", \"order\": 7, \"noLogin\": true, \"area\": true}]";

    /**
     * Both ways into the campaign, tapping the popup picture and tapping the hotspot, must start
     * WebPageActivity with this url.
     */
    private static final String CAMPAIGN_PAGE = "https://m.newsapp.example/act/spring.html";

    /**
     * The rule hands out a fresh folder for each test, so rewrites of the sample data never carry
     * over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    /**
     * Set by openHome(); startPageSettingsArrive() and the assertions read its view, so openHome()
     * must run first.
     */
    private NewsIndicatorFragment home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Returns the data folder with the channels record replaced by CHANNELS, and the welcome
        // edit below works on that same folder.
        File data = NewsTestSupport.sampleWith(folder.getRoot(), "channels", CHANNELS);
        // The campaign's pictures lie where the start-page settings point.
        final File small = new File(data, "small.png");
        final File big = new File(data, "big.png");
        // Both pictures are written as real PNGs, 60 by 60 and 540 by 720, so that the image
        // loading the home does can decode them.
        ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", small);
        ImageIO.write(new BufferedImage(540, 720, BufferedImage.TYPE_INT_RGB), "png", big);
        // The activity object of the welcome record is rewritten in place to point at the local
        // files via file: URIs. The value 6 is written to its type field.
        NewsTestSupport.edit(data, "welcome", welcome -> {
            JsonObject activity = welcome.getAsJsonObject("activity");
            activity.addProperty("smallImage", small.toURI().toString());
            activity.addProperty("bigImage", big.toURI().toString());
            activity.addProperty("url", CAMPAIGN_PAGE);
            activity.addProperty("type", 6);
        });
        // The server must start after the edits, because it serves what is in the folder when it
        // starts.
        NewsTestSupport.start(data);
        ArouterTestSupport.init(app);
    }

    @After
    public void tearDown() throws Exception {
        ArouterTestSupport.reset();
        NewsTestSupport.stop();
    }

    /**
     * Hosts the home with the title 新闻 and advances the clock by 500 ms so that the channel bar is
     * fetched and stored before any test reads it.
     */
    private void openHome() {
        home = new NewsIndicatorFragment();
        Bundle args = new Bundle();
        args.putString("title", "新闻");
        home.setArguments(args);
        NewsTestSupport.host(home);
        NewsTestSupport.idle(500);
    }

    /**
     * Reads the channel names in the order the database returns them, so a test can check where a
     * channel sits without depending on the tab views.
     */
    private List<String> bar() {
        List<String> out = new ArrayList<>();
        for (Dingyue_list channel : DingyueListModel.queryDingyueList(app)) {
            out.add(channel.getName());
        }
        return out;
    }

    /** The phone was located in 岳阳. */
    private void locatedIn(String city) {
        // Stores the location fields, with the given city used for both city slots, before posting
        // the event, because the home reads the stored city when the event arrives.
        SharedPreferencesTools.setLocation(app, "中国", "29.37", "113.13", "湖南省", city, city, "岳阳楼区", "");
        // The home listens on RxBus for LocationSuccessEvent. Idling 200 ms gives it time to react
        // and show its dialog.
        RxBus.getDefault().post(new LocationSuccessEvent());
        NewsTestSupport.idle(200);
    }

    @Test
    public void locatedCitysColumnIsOfferedAndTakingItMakesItTheLocalCity() {
        openHome();
        // Before any location, 岳阳 already sits at index 5 of the stored bar.
        assertEquals(5, bar().indexOf("岳阳"));
        locatedIn("岳阳");

        // getLatestDialog returns the most recently created dialog, so this catches the one the
        // location event opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CityDingyueDialog);
        assertTrue(dialog.isShowing());
        assertEquals("订阅频道", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());

        // Confirming stores 岳阳 as the local city choice. The dialog then stays open and its title
        // changes to the success text.
        dialog.findViewById(R.id.confirm_button).performClick();
        NewsTestSupport.idle(500);
        assertEquals("岳阳", SharedPreferencesTools.getLocalCurSelectCity(app));
        assertEquals("订阅成功！", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void ignoredCityIsNotOfferedAgain() {
        openHome();
        locatedIn("岳阳");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling closes the dialog and records 岳阳 as the ignored city, without moving it in
        // the bar.
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("岳阳", SharedPreferencesTools.getIgnoreCity(app));
        assertEquals(5, bar().indexOf("岳阳"));

        locatedIn("岳阳");
        // A second location in the same city creates no new dialog, so the latest dialog is still
        // the one that was cancelled.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }

    /** Runs the start page's fetch of the settings, which announces the campaign to the home. */
    private void startPageSettingsArrive() throws Exception {
        // Runs the start page's settings fetch with no start page present. A failure fails the
        // test at once through the AssertionError.
        new WelcomeModel().loadWelcome(new BaseCallbackInterface() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(Object o) {
                throw new AssertionError("start-page settings not loaded");
            }

            @Override
            public void onFinish() {
            }
        });
        // The pictures load off the main thread.
        View hotspot = home.getView().findViewById(R.id.framgnet_indicator_hotspot);
        // Waits at most 100 rounds, each advancing the looper 20 ms and sleeping 20 ms of real
        // time. It stops as soon as the hotspot is visible or a HotspotDialog is the latest
        // dialog, whichever comes first.
        for (int i = 0; i < 100 && hotspot.getVisibility() != View.VISIBLE
                && !(ShadowDialog.getLatestDialog() instanceof HotspotDialog); i++) {
            NewsTestSupport.idle(20);
            Thread.sleep(20);
        }
        // A final idle lets whatever the first sign set off finish. In the first campaign test the
        // popup appears, and in the second only the hotspot does.
        NewsTestSupport.idle(200);
    }

    @Test
    public void campaignPictureShowsOnceADayAndItsTapOpensTheCampaignPage() throws Exception {
        openHome();
        startPageSettingsArrive();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof HotspotDialog);
        assertTrue(popup.isShowing());
        // The home saves the day it showed the picture as yyyy-MM-dd text, so the same format is
        // used to build today's value here.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, SharedPreferencesTools.getHuodongDate(app));

        // Tapping the popup's picture starts the campaign page and closes the popup.
        ScreenTexts.tap(popup.findViewById(R.id.hotspot_bg));
        Intent page = NewsTestSupport.nextStarted();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(CAMPAIGN_PAGE, page.getStringExtra("url"));
        assertFalse(popup.isShowing());
        NewsTestSupport.idle(500);
        // After the popup is gone, the hotspot on the home stays visible as the way back into the
        // campaign.
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.framgnet_indicator_hotspot).getVisibility());
    }

    @Test
    public void campaignAlreadyShownTodayOnlyShowsItsHotspot() throws Exception {
        // Marking today as already shown before the home opens means the popup must not appear, so
        // only the hotspot is left to check.
        SharedPreferencesTools.setHuodongDate(app, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        openHome();
        startPageSettingsArrive();

        assertFalse(ShadowDialog.getLatestDialog() instanceof HotspotDialog);
        View hotspot = home.getView().findViewById(R.id.framgnet_indicator_hotspot);
        assertEquals(View.VISIBLE, hotspot.getVisibility());
        hotspot.performClick();
        Intent page = NewsTestSupport.nextStarted();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(CAMPAIGN_PAGE, page.getStringExtra("url"));
    }
}
