/*
 * Drives the e-paper screen through its ARouter route in Robolectric and checks three behaviours
 * in one pass. The web view loads the URL held in the newspaper_url string resource. The guide
 * overlay is visible on the first opening and disappears when tapped. The back button finishes the
 * activity. A second opening in the same test then shows the overlay already gone, so its hidden
 * state carries over from one activity instance to the next.
 */
package cn.com.elrotor.mobile.xhnnews.newspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.tbswebview.X5WebView;
import cn.com.elrotor.mobile.testsupport.ArouterTestSupport;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.testsupport.Views;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The e-paper: its page in the web view, a help overlay shown once, and its back button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NewsPaperActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ArouterTestSupport.init(app);
    }

    @After
    public void tearDown() {
        ArouterTestSupport.reset();
    }

    /**
     * Navigates by route rather than building the activity directly, so the route registration is
     * exercised too; the started Intent is then used to build the activity through its full setup.
     */
    private NewsPaperActivity open() {
        ARouter.getInstance().build("/newspaper/").navigation();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsPaperActivity.class.getName(), intent.getComponent().getClassName());
        NewsPaperActivity activity = Robolectric.buildActivity(NewsPaperActivity.class, intent).setup().get();
        // Runs the tasks posted to the main looper during setup, so the page load and view state
        // are settled before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsThePaperWithItsHelpOnlyTheFirstTime() {
        NewsPaperActivity first = open();
        // The X5WebView is found by type inside the webView container; its getView() is a plain
        // WebView here, so the Robolectric shadow can report the last loaded URL.
        X5WebView paper = Views.ofKind(first.findViewById(R.id.webView), X5WebView.class).get(0);
        assertEquals(app.getString(R.string.newspaper_url),
                shadowOf((android.webkit.WebView) paper.getView()).getLastLoadedUrl());
        View help = first.findViewById(R.id.guide_view);
        assertEquals(View.VISIBLE, help.getVisibility());

        help.performClick();
        assertEquals(View.GONE, help.getVisibility());

        first.findViewById(R.id.common_back_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isFinishing());

        // Reopening after the overlay was dismissed must not show it again.
        assertEquals(View.GONE, open().findViewById(R.id.guide_view).getVisibility());
    }
}
