/*
 * Sends every deep link path through the manifest the way another app would, and checks which
 * screen starts and with which extras. link resolves an implicit VIEW intent, builds the exported
 * activity it resolves to and drains the main looper. opened then takes one recorded start and
 * checks its class, so each starting link needs one matching opened call.
 * BaseApplication.isMainActivityInTask is shared static state: false takes the cold-start route
 * through MainActivity, true starts targets directly. Two RxBus links post events that the
 * subscriber methods collect while this instance is registered.
 */
package cn.com.elrotor.mobile.wxhn.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.com.elrotor.loginutil.activity.LoginActivity;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.YongXingJumpBMEvent;
import cn.com.elrotor.mobile.base.rxbus.event.YongXingJumpZXEvent;
import cn.com.elrotor.mobile.topic.detail.TopicDetailActivity;
import cn.com.elrotor.mobile.xhnnews.column.ColumnActivity;
import cn.com.elrotor.mobile.xhnnews.detail.NewsDetailActivity;
import cn.com.elrotor.mobile.xhnnews.gallery.GalleryActivity;
import cn.com.elrotor.mobile.xhnnews.guiyang.GuiYangPlayActivity;
import cn.com.elrotor.mobile.xhnnews.guiyang.GuiYangTVActivity;
import cn.com.elrotor.mobile.xhnnews.newspaper.NewsPaperActivity;
import cn.com.elrotor.mobile.xhnnews.yongxing.ui.YongXingDeptListActivity;
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.activity.ComplainTellActivity;
import cn.com.elrotor.mobile.testsupport.SampleServer;
import server.ContentServer;

/** Each deep link SchemeActivity knows, sent by another app, opens its screen with its extras. */
@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest {
    /**
     * One server for the whole class, started before any test and stopped after all of them.
     */
    private static ContentServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the two subscriber methods in delivery order. The test reads index 0 as the BM
     * event and index 1 as the ZX class id.
     */
    private final List<Object> events = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = SampleServer.start();
    }

    @AfterClass
    public static void stopServer() {
        SampleServer.stop(server);
    }

    @After
    public void tearDown() {
        // Unregistering after each test keeps this instance from collecting events posted later.
        // Resetting the static flag keeps the next test from starting on the warm-task route.
        RxBus.getDefault().unRegister(this);
        BaseApplication.isMainActivityInTask = false;
    }

    @Subscribe
    public void onBm(YongXingJumpBMEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onZx(YongXingJumpZXEvent event) {
        // Stores only the class id string, so the assert can compare it directly with the classid
        // query value, 3640.
        events.add(event.getClassId());
    }

    @Test
    public void eachPathOpensItsScreenWithItsExtras() throws Exception {
        // Cold start: the main screen first, the link's screen a second later.
        BaseApplication.isMainActivityInTask = false;
        // With no main screen in the task, SchemeActivity finishes itself and starts only
        // MainActivity marked isFromScheme. The target's start waits on the main looper's clock,
        // so nothing else is recorded yet.
        assertTrue(link("xinhunan://huati/open?id=77").isFinishing());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("isFromScheme", false));
        assertNull(shadowOf(app).getNextStartedActivity());
        // idle in link runs only tasks that are already due. Advancing the clock by one second
        // releases the delayed start of the topic screen, which receives id 77 as topic_id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("77", opened(TopicDetailActivity.class).getStringExtra("topic_id"));

        // From here the task already holds the main screen, so each link starts its target
        // directly, with one opened call per link.
        BaseApplication.isMainActivityInTask = true;
        link("xinhunan://xinhunan/openWatchTVPage");
        opened(GuiYangTVActivity.class);
        link("xinhunan://xinhunan/openPlayGuiYangPage?title=T&classId=5");
        Intent play = opened(GuiYangPlayActivity.class);
        assertEquals("T", play.getStringExtra("title"));
        assertEquals("5", play.getStringExtra("classId"));
        link("xinhunan://xinhunan/openNewsPaperPage");
        opened(NewsPaperActivity.class);
        link("xinhunan://xinhunan/openHotLinePage");
        opened(ComplainTellActivity.class);
        // Each query value is passed on unchanged as a string extra of the same name.
        link("xinhunan://xinhunan/showDepartmentPage?level=2&areaID=43&type=1&title=D");
        Intent dept = opened(YongXingDeptListActivity.class);
        assertEquals("2", dept.getStringExtra("level"));
        assertEquals("43", dept.getStringExtra("areaID"));
        assertEquals("1", dept.getStringExtra("type"));
        assertEquals("D", dept.getStringExtra("title"));
        // With no signed-in user, the complaint link starts LoginActivity instead and shows the
        // not-logged-in toast.
        link("xinhunan://xinhunan/openComplainPage");
        opened(LoginActivity.class);
        assertEquals("您还未登录,请先登录", ShadowToast.getTextOfLatestToast());

        // Registered only now, so the earlier links cannot add to events.
        RxBus.getDefault().register(this);
        link("xinhunan://xinhunan/jumpConvenientPeoplePage");
        link("xinhunan://xinhunan/jumpNewsChannel?classid=3640");
        // Both events are checked only after the looper drains, in the order the links were sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.size());
        assertTrue(events.get(0) instanceof YongXingJumpBMEvent);
        assertEquals("3640", events.get(1));

        // classid and title are renamed to ParentID and ParentName, while lbo keeps its name.
        link("xinhunan://news/openChannel?classid=12&title=C&lbo=1");
        Intent column = opened(ColumnActivity.class);
        assertEquals("12", column.getStringExtra("ParentID"));
        assertEquals("C", column.getStringExtra("ParentName"));
        assertEquals("1", column.getStringExtra("lbo"));
        // zt=0 with isAtlas=0 opens the article screen, with id 9 as newsID and classid unchanged.
        link("xinhunan://news/openDetail?id=9&classid=12&zt=0&isAtlas=0");
        Intent detail = opened(NewsDetailActivity.class);
        assertEquals("9", detail.getStringExtra("newsID"));
        assertEquals("12", detail.getStringExtra("classid"));
        // The same id with zt=3 and isAtlas=1 goes to the gallery as ID, and zt arrives as the int
        // 3, not a string.
        link("xinhunan://news/openDetail?id=9&classid=12&zt=3&isAtlas=1");
        Intent gallery = opened(GalleryActivity.class);
        assertEquals("9", gallery.getStringExtra("ID"));
        assertEquals(3, gallery.getIntExtra("zt", 0));
    }

    /** Sends the link as another app does: an implicit VIEW intent, resolved from the manifest. */
    private Activity link(String uri) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Resolution uses the manifest's intent filters, so a path with no matching filter fails
        // here with a null result. The assert then requires the target to be exported, because
        // another app can only reach exported activities.
        ActivityInfo target = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        assertTrue(target.exported);
        intent.setClassName(target.packageName, target.name);
        // Builds whichever class the manifest names and takes it through create, start and resume
        // with the link intent.
        Activity activity = Robolectric.buildActivity(Class.forName(target.name).asSubclass(Activity.class), intent).setup().get();
        // Drains posted work so that starts, toasts and events queued during setup are recorded
        // before the caller checks them. Delayed tasks still wait.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Intent opened(Class<?> screen) {
        // Consumes one recorded start. If nothing was started, this gives null and fails with a
        // NullPointerException rather than the assert.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }
}
