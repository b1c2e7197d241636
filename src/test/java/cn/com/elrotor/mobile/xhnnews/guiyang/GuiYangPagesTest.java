/*
 * Tests the city play page and the watch-TV page, both reached through ARouter routes, and the
 * headline web column hosted in a bare activity, all under Robolectric. Each test starts the
 * content server and ARouter in setUp and stops both in tearDown. The route tests navigate, and
 * then open() picks up the intent that navigation queued on the shadow application and builds the
 * real activity from it. The headline test skips routing and adds the fragment straight into a
 * container view.
 */
package cn.com.elrotor.mobile.xhnnews.guiyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.tbswebview.X5WebView;
import cn.com.elrotor.mobile.testsupport.ArouterTestSupport;
import cn.com.elrotor.mobile.xhnnews.NewsTestSupport;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.column.ColumnActivity;
import cn.com.elrotor.mobile.testsupport.ScreenTexts;
import cn.com.elrotor.mobile.testsupport.Views;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import server.ContentServer;

/** The city play page reached by route and the headline web column. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GuiYangPagesTest {

    /**
     * Held so the running content server stays reachable from each test; the tests read nothing
     * from it directly.
     */
    private ContentServer server;
    private Application app;

    /**
     * The server must be running before any page loads, and ARouter must be set up before a route
     * is built, or navigation() has nothing to resolve.
     */
    @Before
    public void setUp() throws Exception {
        server = NewsTestSupport.start();
        app = RuntimeEnvironment.getApplication();
        ArouterTestSupport.init(app);
    }

    /**
     * Resets ARouter after stopping the server so the next test's init starts from a clean router.
     */
    @After
    public void tearDown() throws Exception {
        NewsTestSupport.stop();
        ArouterTestSupport.reset();
    }

    /**
     * Navigation only queues an intent, so this builds the activity from that queued intent. It
     * measures and lays out the decor view at 1080 by 4000 pixels so the RecyclerView creates
     * child rows that can be read and clicked. Call it only after a navigation, or
     * getNextStartedActivity returns null and the first assertion throws.
     */
    private <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails early if the route resolved to a different activity than the caller expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling the main looper once after setup and again after layout lets posted loads and
        // adapter updates finish before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void playPageListsTheColumnsMenuAndOpensAnEntry() {
        // The page takes its column id and the bar title from these two route extras, and the
        // title is checked against the centre title view below.
        ARouter.getInstance().build("/xinguiyang/play").withString("classId", "1001").withString("title", "玩乐").navigation();
        GuiYangPlayActivity play = open(GuiYangPlayActivity.class);

        View list = play.findViewById(R.id.newslist_recyclerview);
        List<String> shown = ScreenTexts.of(list);
        assertEquals("玩乐", ((TextView) play.findViewById(R.id.common_center)).getText().toString());
        // The menu entry's title appears on screen as separate texts "视" and "频", so each
        // character is checked on its own rather than the joined word.
        assertTrue(shown.toString(), shown.contains("视") && shown.contains("频"));

        ((ViewGroup) list).getChildAt(0).performClick();
        Intent column = shadowOf(app).getNextStartedActivity();
        assertEquals(ColumnActivity.class.getName(), column.getComponent().getClassName());
        assertEquals("1003", column.getStringExtra("ParentID"));
        assertEquals("视频", column.getStringExtra("ParentName"));
    }

    @Test
    public void watchTvPageHostsTheMediaPages() {
        // This route takes no extras, and the check only looks for the 看视频 label somewhere in the
        // window.
        ARouter.getInstance().build("/xinguiyang/watch_tv").navigation();
        GuiYangTVActivity tv = open(GuiYangTVActivity.class);

        List<String> shown = ScreenTexts.of(tv.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("看视频"));
    }

    @Test
    public void headlineColumnLoadsItsPageWithTheBridges() {
        // A bare FragmentActivity stands in as host, and a FrameLayout with a generated id becomes
        // the container that the fragment transaction needs.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout box = new FrameLayout(host);
        box.setId(View.generateViewId());
        host.setContentView(box);
        GuiYangHeadLineFragment headline = new GuiYangHeadLineFragment();
        Bundle args = new Bundle();
        args.putString("url", "https://cloud.example/api/special/index?appid=7");
        headline.setArguments(args);
        // commitNow attaches the fragment synchronously, so its web view exists before the looper
        // is idled.
        host.getSupportFragmentManager().beginTransaction().add(box.getId(), headline).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // The X5WebView found in the container wraps a platform WebView. Its shadow records the
        // last URL loaded and the JavaScript interfaces added to it.
        ShadowWebView web = shadowOf((android.webkit.WebView) Views.ofKind(box, X5WebView.class).get(0).getView());
        assertEquals("https://cloud.example/api/special/index?appid=7", web.getLastLoadedUrl());
        // Both named bridges must be registered on the same web view that loaded the page.
        assertNotNull(web.getJavascriptInterface("vmobile"));
        assertNotNull(web.getJavascriptInterface("jsCallback"));
    }
}
