/*
 * Checks the 政务公开 screen. Its tabs come from the server's notice classes, the visible page shows
 * that class's news, and tapping a tab switches the pager. A second test loads the screen once
 * online and then rebuilds it with no network, expecting the same tabs from the kept classes.
 * Helpers advance the main looper's clock and read the texts of whichever pager fragment is
 * visible.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_gongkai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.testsupport.PublicAffairsServer;
import cn.com.elrotor.mobile.testsupport.Views;
import cn.com.elrotor.mobile.zhengwu.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Public notices (政务公开): one tab per notice class from livelihood/getclass, each with that class's news. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ZhengwugongkaiActivityTest {
    private PublicAffairsServer server;

    @Before
    public void setUp() throws Exception {
        server = PublicAffairsServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * idleFor moves the looper's clock forward by 300 ms, so work posted with a delay inside that
     * window also runs, not only what is already queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * The pager keeps neighbouring fragments alive, so the one shown is picked by its user-visible
     * hint and a created view. With none, it returns "", and the contains checks then fail with an
     * empty message.
     */
    private static String shownPage(ZhengwugongkaiActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                return Views.texts(f.getView());
            }
        }
        return "";
    }

    @Test
    public void eachNoticeClassIsATabWithItsNews() {
        ZhengwugongkaiActivity activity = Robolectric.buildActivity(ZhengwugongkaiActivity.class).setup().get();
        idle();

        assertEquals("政务公开", ((TextView) activity.findViewById(R.id.common_center)).getText().toString());
        String tabs = Views.texts(activity.findViewById(R.id.activity_open_government_tabLayout));
        // Here Views.texts ends each tab's text with a bar, so two tabs give exactly this string.
        // A third class or a different order fails the check.
        assertEquals("民生关注|政策要闻|", tabs);

        ViewPager pager = activity.findViewById(R.id.open_government_viewpager);
        String first = shownPage(activity);
        assertTrue(first, first.contains("长沙地铁新线开通试运营"));

        View tab = Views.withText(activity.findViewById(R.id.activity_open_government_tabLayout), "政策要闻");
        // The title text has no click listener of its own, so the loop climbs to the ancestor that
        // has one, the tab itself. It relies on such an ancestor existing.
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent(); // the tab the title sits in
        }
        tab.performClick();
        idle();
        // Index 1 is the second tab, 政策要闻, so the click has to move the pager and not only select
        // the tab.
        assertEquals(1, pager.getCurrentItem());
        String second = shownPage(activity);
        assertTrue(second, second.contains("全省春耕备耕有序推进"));
    }

    @Test
    public void offlineTheClassesKeptFromTheLastVisitAreTheTabs() {
        // The first visit runs online and is destroyed only after setup, so the classes it loaded
        // can be kept before the network goes away.
        Robolectric.buildActivity(ZhengwugongkaiActivity.class).setup().destroy();
        idle();
        // No network now: the device reports none and the server cannot be reached.
        shadowOf((ConnectivityManager) server.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Only the inner server is stopped here. The wrapper's stop in tearDown still runs
        // afterwards.
        server.server.stop();

        ZhengwugongkaiActivity activity = Robolectric.buildActivity(ZhengwugongkaiActivity.class).setup().get();
        idle();
        // The same string as online shows the kept classes are used unchanged, in the same order.
        assertEquals("民生关注|政策要闻|", Views.texts(activity.findViewById(R.id.activity_open_government_tabLayout)));
    }
}
