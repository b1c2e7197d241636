/*
 * Checks how push notifications are handled: taps through XhnUmengNotificationClickHandler and
 * through MiPushActivity, and arrival through the message handler that UPushConfig sets up. tap
 * builds a UMessage from a fixed body title and the given extra JSON, fires the click handler, and
 * expects either the type's screen plus MainActivity without welcome, or MainActivity alone. The
 * plain Application in the config keeps the app's own start from running, so no server is started
 * here. events collects PushNewMessageEvent posts while the vendor test is registered.
 */
package cn.com.elrotor.mobile.wxhn.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.PushNewMessageEvent;
import cn.com.elrotor.mobile.wxhn.main.MainActivity;
import cn.com.elrotor.mobile.xhnmessage.main.MessageMainActivity;
import cn.com.elrotor.mobile.xhnnews.detail.NewsDetailActivity;
import cn.com.elrotor.mobile.xhnnews.gallery.GalleryActivity;
import cn.com.elrotor.mobile.xhnnews.web.WebPageActivity;
import cn.com.elrotor.mobile.xhnnews.zhuanti.ZhuantiActivity;

/** Tapping a push notification opens the main screen, then the type's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushNotificationTapTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled only while the vendor test is registered; tearDown unregisters so other tests cannot
     * add to it.
     */
    private final List<Object> events = new ArrayList<>();

    @After
    public void tearDown() {
        RxBus.getDefault().unRegister(this);
    }

    @Subscribe
    public void onNewMessage(PushNewMessageEvent event) {
        events.add(event);
    }

    @Test
    public void umengTapOpensEachTypesScreen() throws Exception {
        // Type 0 opens the article: id becomes newsID, tid is passed as id, and the body title
        // becomes title. No isAtlas extra is set.
        Intent detail = tap("{\"type\":\"0\",\"id\":\"9\",\"classid\":\"12\",\"tid\":\"4\"}", NewsDetailActivity.class);
        assertEquals("9", detail.getStringExtra("newsID"));
        assertEquals("4", detail.getStringExtra("id"));
        assertEquals("12", detail.getStringExtra("classid"));
        assertEquals("Headline", detail.getStringExtra("title"));
        assertFalse(detail.hasExtra("isAtlas"));
        // Type 14 still opens the article screen, but it carries the type as the int extra
        // isAtlas, 14.
        assertEquals(14, tap("{\"type\":\"14\",\"id\":\"9\"}", NewsDetailActivity.class).getIntExtra("isAtlas", 0));
        // Type 1 opens ZhuantiActivity, passing the url on as pic.
        Intent zhuanti = tap("{\"type\":\"1\",\"id\":\"5\",\"url\":\"http://p/1.jpg\"}", ZhuantiActivity.class);
        assertEquals("5", zhuanti.getStringExtra("id"));
        assertEquals("http://p/1.jpg", zhuanti.getStringExtra("pic"));
        // Type 2 opens the gallery with id as ID and with classid and tid unchanged.
        Intent gallery = tap("{\"type\":\"2\",\"id\":\"7\",\"classid\":\"3\",\"tid\":\"8\"}", GalleryActivity.class);
        assertEquals("7", gallery.getStringExtra("ID"));
        assertEquals("3", gallery.getStringExtra("classid"));
        assertEquals("8", gallery.getStringExtra("tid"));
        // Type 6 opens the web page with its url. Type 13 opens the message list, and no extras
        // are checked for it.
        Intent web = tap("{\"type\":\"6\",\"url\":\"http://x/a.html\"}", WebPageActivity.class);
        assertEquals("http://x/a.html", web.getStringExtra("url"));
        tap("{\"type\":\"13\"}", MessageMainActivity.class);
        // A news type without its id opens only the main screen.
        tap("{\"type\":\"0\",\"id\":\"0\"}", null);
    }

    @Test
    public void vendorChannelTapOpensTheTargetAndAnnouncesNewMessages() throws Exception {
        RxBus.getDefault().register(this);
        String body = new JSONObject().put("extra", new JSONObject()
                .put("type", "2").put("id", 7).put("classid", 3).put("tid", 8).put("title", "Pics")).toString();
        MiPushActivity activity = Robolectric.buildActivity(MiPushActivity.class,
                new Intent().putExtra("body", body)).setup().get();
        // The relay activity finishes itself once it has dispatched the message.
        assertTrue(activity.isFinishing());
        Intent gallery = shadowOf(app).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The second recorded start must carry isShowWelcome false; its class is not checked here.
        assertFalse(shadowOf(app).getNextStartedActivity().getBooleanExtra("isShowWelcome", true));
        assertEquals("7", gallery.getStringExtra("ID"));
        assertEquals("Pics", gallery.getStringExtra("title"));

        body = new JSONObject().put("extra", new JSONObject().put("type", "13")).toString();
        Robolectric.buildActivity(MiPushActivity.class, new Intent().putExtra("body", body)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Registration came before both vendor messages, so a count of one means type 13 posted
        // exactly one event and type 2 posted none.
        assertEquals(1, events.size());
        // The message list comes back before MainActivity, the same latest-first order that tap
        // relies on.
        assertEquals(MessageMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void arrivingNotificationWithoutTypeIsShown() throws Exception {
        // initPush sets up the push agent's message handler before a message is handed to it.
        new UPushConfig(app).initPush();
        // The extra has no type, yet the message must still become a notification.
        JSONObject json = new JSONObject().put("msg_id", "m1").put("body", new JSONObject().put("title", "Headline"))
                .put("extra", new JSONObject().put("id", "9"));
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, new UMessage(json));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted for the one message.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    private Intent tap(String extra, Class<?> screen) throws Exception {
        // Every tap shares the body title Headline, which type 0 passes on as title.
        JSONObject json = new JSONObject().put("body", new JSONObject().put("title", "Headline"))
                .put("extra", new JSONObject(extra));
        new XhnUmengNotificationClickHandler().handleMessage(app, new UMessage(json));
        // Robolectric hands back the latest start first: the target, then the main screen.
        Intent target = screen == null ? null : shadowOf(app).getNextStartedActivity();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(main.getBooleanExtra("isShowWelcome", true));
        // A third start would fail here, so each tap starts at most two screens and leaves the
        // list empty for the next tap.
        assertNull(shadowOf(app).getNextStartedActivity());
        if (screen == null) {
            return null;
        }
        // Checked only after the main screen, so a wrong target still fails after the main-screen
        // and count checks have run.
        assertEquals(screen.getName(), target.getComponent().getClassName());
        return target;
    }
}
