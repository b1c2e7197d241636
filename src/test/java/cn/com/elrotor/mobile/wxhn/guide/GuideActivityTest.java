/*
 * Drives the guide flow on the manifest's application. A first MainActivity start records
 * WelcomeActivity, then GuideActivity. The guide's four-page pager shows its start button only on
 * the last page, and that button finishes the guide. A second MainActivity start records only
 * WelcomeActivity. One server serves the whole class, and the real tab shadows let MainActivity
 * build its tab bar.
 */
package cn.com.elrotor.mobile.wxhn.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dingtai.wxhn.activity.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.com.elrotor.mobile.testsupport.RealTabHost;
import cn.com.elrotor.mobile.wxhn.main.MainActivity;
import cn.com.elrotor.mobile.xhnnews.welcome.WelcomeActivity;
import cn.com.elrotor.mobile.testsupport.SampleServer;
import server.ContentServer;

/** The first start that is due for it shows the guide pager, once. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class GuideActivityTest {
    private static ContentServer server;
    // The manifest's application, so TestXApplication's full start-up has run.
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = SampleServer.start();
    }

    @AfterClass
    public static void stopServer() {
        SampleServer.stop(server);
    }

    @Test
    public void dueStartShowsTheGuidePagerAndTheNextStartDoesNot() {
        // Set up with no intent, so MainActivity takes its default start path.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Started activities come out in order, so WelcomeActivity must be read before
        // GuideActivity.
        assertEquals(WelcomeActivity.class.getName(), started());
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.guide_content_vp);
        // Four pages, so index 3 below is the last.
        assertEquals(4, pager.getAdapter().getCount());
        View start = activity.findViewById(R.id.guide_start_view);
        assertEquals(View.GONE, start.getVisibility());
        // false skips the scroll animation so the page changes at once; idle then runs the
        // page-change callbacks.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        // The listener runs at once, so no looper step is needed before the finish check.
        assertTrue(activity.isFinishing());

        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WelcomeActivity.class.getName(), started());
        // The guide's shown state outlives the first MainActivity, so this start records
        // WelcomeActivity and nothing after it.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private String started() {
        // Throws NullPointerException when nothing was started.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }
}
