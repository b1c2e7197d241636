/*
 * Covers the isAtlas kinds that post RxBus events instead of starting activities, plus inputs that
 * must do nothing at all. Receiver is registered in setUp and removed in tearDown, and collects
 * JumpXiangWenEvent and JumpTabMsgEvent in one list in arrival order. Each test idles the main
 * looper before reading that list, so posted work has run first.
 */
package cn.com.elrotor.mobile.base.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.JumpTabMsgEvent;
import cn.com.elrotor.mobile.base.rxbus.event.JumpXiangWenEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Routing list items that switch the home screen rather than open a page. ARouter is never
 * initialised here, so an item that wrongly built a route would throw.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntentUtilTest {

    /**
     * Both event types go into one list, so a test can check that exactly one event of the
     * expected type arrived and nothing else.
     */
    public static class Receiver {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onXiangWen(JumpXiangWenEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onTab(JumpTabMsgEvent event) {
            events.add(event);
        }
    }

    private final Receiver receiver = new Receiver();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RxBus.getDefault().register(receiver);
    }

    @After
    public void tearDown() {
        // Without this, the receiver would stay on the process-wide bus and also collect events
        // from later tests.
        RxBus.getDefault().unRegister(receiver);
    }

    /**
     * Only isAtlas, newsId and url are set; the kinds tested here need nothing else.
     */
    private static BaseRouter item(int isAtlas, String newsId) {
        BaseRouter item = new BaseRouter();
        item.isAtlas = isAtlas;
        item.newsId = newsId;
        item.url = "http://127.0.0.1/item";
        return item;
    }

    @Test
    public void xiangWenItemPostsTheJumpToXiangWen() {
        IntentUtil.startIntent(activity, item(11, "5"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, receiver.events.size());
        assertTrue(receiver.events.get(0) instanceof JumpXiangWenEvent);
        // A null next-started intent shows that no screen was opened as well.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void tabItemSwitchesToTheSecondTabOnlyForNewsIdTwo() {
        // isAtlas 19 with newsId "3" posts nothing; only newsId "2" posts a JumpTabMsgEvent, with
        // index 1.
        IntentUtil.startIntent(activity, item(19, "3"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(receiver.events.isEmpty());

        IntentUtil.startIntent(activity, item(19, "2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, receiver.events.size());
        assertEquals(1, ((JumpTabMsgEvent) receiver.events.get(0)).getIndex());
    }

    @Test
    public void missingOrUnknownItemsGoNowhere() {
        // A null item, a null activity, the unknown kind 99 and kind 12 all neither post an event
        // nor start a screen. Since ARouter is not initialised, kind 12 also builds no route here.
        IntentUtil.startIntent(activity, null);
        IntentUtil.startIntent(null, item(11, "5"));
        IntentUtil.startIntent(activity, item(99, "5"));
        IntentUtil.startIntent(activity, item(12, "5"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(receiver.events.isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
