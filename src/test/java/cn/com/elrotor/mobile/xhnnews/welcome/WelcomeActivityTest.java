/*
 * Runs the start page against a local server whose "welcome" data is rewritten in setUp to hold
 * one picture ad, pointing at a PNG written to a temporary folder. The picture loads off the main
 * thread, so startShowingTheAd polls until the ViewFlipper switches to its second child, the ad
 * view, and the countdown control is visible. Each test then lets the page time out, taps skip, or
 * taps the ad. setUp sets the first-start flag so the page takes the returning-user path. A last
 * test points the network layer at an unreachable address and expects the page to close at once.
 */
package cn.com.elrotor.mobile.xhnnews.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.network.LocalServerInterceptor;
import cn.com.elrotor.mobile.xhnnews.NewsTestSupport;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.db.NewsDBHelper;
import cn.com.elrotor.mobile.xhnnews.web.WebPageActivity;
import cn.com.elrotor.mobile.xhnnews.welcome.db.Welcome_ad;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start page of a returning user: it fetches the start-page ads and remote settings, stores
 * them, shows a picture ad with its countdown and closes when the countdown ends, on skip, or by
 * opening the ad's page when tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WelcomeActivityTest {

    /**
     * The ad's target URL; it is checked both in the stored record and in the Intent opened by a
     * tap.
     */
    private static final String AD_PAGE = "https://m.newsapp.example/act/spring.html";

    /**
     * Holds the copied sample data and the ad picture; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Copies the sample server data into the temporary folder, so the edits below do not touch
        // the shared sample.
        File data = NewsTestSupport.sampleWith(folder.getRoot());
        // The ad picture lies where the server's ad record points.
        final File picture = new File(data, "ad.png");
        // A small blank RGB image is enough, since only a decodable file at the ad's address is
        // needed.
        ImageIO.write(new BufferedImage(108, 192, BufferedImage.TYPE_INT_RGB), "png", picture);
        NewsTestSupport.edit(data, "welcome", welcome -> {
            JsonArray ads = new JsonArray();
            JsonObject ad = new JsonObject();
            // A file: URI lets the image loader read the picture from disk rather than over the
            // network.
            ad.addProperty("image", picture.toURI().toString());
            ad.addProperty("url", AD_PAGE);
            ad.addProperty("type", 0);
            ad.addProperty("width", 1080);
            ad.addProperty("height", 1920);
            ads.add(ad);
            welcome.add("ads", ads);
        });
        // The server is started only after the edit, so it serves the single ad written above.
        NewsTestSupport.start(data);
        // Not the first start after installing.
        SharedPreferencesTools.setIsFirst(app);
    }

    @After
    public void tearDown() throws Exception {
        NewsTestSupport.stop();
    }

    /** The start page once its ad shows (the picture loads off the main thread). */
    private WelcomeActivity startShowingTheAd() throws Exception {
        WelcomeActivity page = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewFlipper flipper = page.findViewById(R.id.vf_main);
        // Up to 100 rounds of idling the loopers and sleeping 20 ms give the background image load
        // about two seconds, plus idle time, before the assertion below fails.
        for (int i = 0; i < 100 && flipper.getDisplayedChild() != 1; i++) {
            NewsTestSupport.idle(10);
            Thread.sleep(20);
        }
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals(View.VISIBLE, page.findViewById(R.id.fl_count_down_middle).getVisibility());
        return page;
    }

    @Test
    public void adsAndSettingsAreStoredAndTheAdPageClosesWhenItsCountdownEnds() throws Exception {
        WelcomeActivity page = startShowingTheAd();

        // The ad record fetched from the server is saved in the local database and marked as shown
        // once it has been displayed.
        List<Welcome_ad> ads = NewsDBHelper.getInstance(app).getDBDao(Welcome_ad.class).queryForAll();
        assertEquals(1, ads.size());
        assertEquals(AD_PAGE, ads.get(0).url);
        assertTrue(ads.get(0).hasShow);
        // The remote settings from the sample welcome response are stored in preferences: the
        // refresh text, the allowed schemes and the activity image.
        assertTrue(SharedPreferencesTools.getRefreshText(app).contains("新湖南，新闻早知道"));
        assertTrue(SharedPreferencesTools.getAllowScheme(app).contains("weixin"));
        assertTrue(SharedPreferencesTools.getHuodong(app).contains("https://img.newsapp.example/act/big.png"));
        assertFalse(page.isFinishing());

        // Three seconds after the ad appeared the page closes by itself.
        for (int i = 0; i < 100 && !page.isFinishing(); i++) {
            NewsTestSupport.idle(0);
            Thread.sleep(50);
        }
        assertTrue(page.isFinishing());
    }

    @Test
    public void skipClosesTheStartPageAtOnce() throws Exception {
        WelcomeActivity page = startShowingTheAd();
        page.findViewById(R.id.fl_count_down_middle).performClick();
        assertTrue(page.isFinishing());
        // Skip finishes the page without starting anything, so there is no next Intent.
        assertTrue(shadowOf(page).getNextStartedActivity() == null);
    }

    @Test
    public void tappingTheAdOpensItsPage() throws Exception {
        WelcomeActivity page = startShowingTheAd();
        page.findViewById(R.id.img).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AD_PAGE, web.getStringExtra("url"));
        // Tapping the ad both opens its page and closes the start page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void unreachableServerClosesTheStartPageAtOnce() throws Exception {
        // The property named by LocalServerInterceptor.SERVER_PROPERTY selects the server address;
        // this loopback port is expected to refuse connections, so the request fails quickly.
        System.setProperty(LocalServerInterceptor.SERVER_PROPERTY, "http://127.0.0.1:1");
        WelcomeActivity page = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // One idle is enough, because the failed request alone finishes the page.
        NewsTestSupport.idle(0);
        assertTrue(page.isFinishing());
    }
}
