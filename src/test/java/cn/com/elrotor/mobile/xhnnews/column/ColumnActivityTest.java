/*
 * Opens a channel's page through its route and checks what it shows and how subscribing changes
 * the stored channel bar. setUp starts the content server and the router, stores the channel bar
 * and registers Changes on the event bus. tearDown unregisters before NewsTestSupport.stop, since
 * stop drops the bus instance. open navigates with a parent id and name, waits for the router's
 * started intent, builds the activity from it and lets 200 ms of posted work run. The tests cover
 * subscribing and unsubscribing, a default channel that cannot be unsubscribed, and the class id
 * choosing the content or closing the page.
 */
package cn.com.elrotor.mobile.xhnnews.column;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.DingyueChangeEvent;
import cn.com.elrotor.mobile.testsupport.ArouterTestSupport;
import cn.com.elrotor.mobile.testsupport.ScreenTexts;
import cn.com.elrotor.mobile.xhnnews.NewsTestSupport;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list;
import cn.com.elrotor.mobile.xhnnews.dingyue.model.DingyueListModel;
import cn.com.elrotor.mobile.xhnnews.newslist.NewsListFragment;
import cn.com.elrotor.mobile.xhnnews.xhnh.XHNHFragment;

import com.alibaba.android.arouter.launcher.ARouter;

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
import org.robolectric.shadows.ShadowToast;

/** A channel's own page (/xhnnews/cloumn/first): its content by class id, and subscribing to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ColumnActivityTest {

    public static class Changes {
        final List<DingyueChangeEvent> events = new ArrayList<>();

        @Subscribe
        public void onChange(DingyueChangeEvent event) {
            events.add(event);
        }
    }

    private Application app;
    private final Changes changes = new Changes();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        NewsTestSupport.start();
        ArouterTestSupport.init(app);
        // The channel bar is stored as the home stores it.
        new DingyueListModel().refreshDingyueList(app, null);
        NewsTestSupport.idle(0);
        // From here on, every change event the pages post is collected for the tests to count.
        RxBus.getDefault().register(changes);
    }

    @After
    public void tearDown() throws Exception {
        // Must come before NewsTestSupport.stop, which nulls the bus's default instance;
        // afterwards getDefault would no longer return the instance that holds changes.
        RxBus.getDefault().unRegister(changes);
        ArouterTestSupport.reset();
        NewsTestSupport.stop();
    }

    private ColumnActivity open(String id, String name) throws Exception {
        ARouter.getInstance().build("/xhnnews/cloumn/first")
                .withString("ParentID", id).withString("ParentName", name).navigation(app);
        // The router runs its interceptors on other threads, so the started intent is waited for
        // rather than read at once.
        Intent intent = NewsTestSupport.nextStarted();
        assertEquals(ColumnActivity.class.getName(), intent.getComponent().getClassName());
        ColumnActivity activity = Robolectric.buildActivity(ColumnActivity.class, intent).setup().get();
        // 200 ms lets the page's content request and any delayed work finish before the caller
        // inspects it.
        NewsTestSupport.idle(200);
        return activity;
    }

    private static Fragment content(ColumnActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_fl);
    }

    @Test
    public void channelPageShowsItsNewsAndSubscribingPutsItIntoTheHomeBar() throws Exception {
        ColumnActivity activity = open("1003", "视频");
        TextView subscribe = activity.findViewById(R.id.activity_coulumn_subscribe);
        assertEquals("视频", ((TextView) activity.findViewById(R.id.activity_coulumn_title)).getText().toString());
        assertEquals(View.VISIBLE, subscribe.getVisibility());
        assertEquals("订阅", subscribe.getText().toString());
        assertTrue(content(activity) instanceof NewsListFragment);
        assertTrue(ScreenTexts.of(content(activity)).contains("一分钟看懂新政策"));

        // Subscribing changes the label and sets the stored flag to 1, adds the channel to the bar
        // and posts exactly one event with class id 1003.
        subscribe.performClick();
        NewsTestSupport.idle(0);
        assertEquals("已订阅", subscribe.getText().toString());
        assertEquals(1, DingyueListModel.queryDingyueById(app, 1003).getFlag());
        List<String> bar = new ArrayList<>();
        for (Dingyue_list channel : DingyueListModel.queryDingyueList(app)) {
            bar.add(channel.getName());
        }
        assertTrue(bar.contains("视频"));
        assertEquals(1, changes.events.size());
        assertEquals(1003, changes.events.get(0).getClassId());

        // Subscribed again: taking it back removes it from the bar.
        subscribe.performClick();
        NewsTestSupport.idle(0);
        assertEquals("订阅", subscribe.getText().toString());
        assertEquals(0, DingyueListModel.queryDingyueById(app, 1003).getFlag());
    }

    @Test
    public void defaultChannelCannotBeUnsubscribed() throws Exception {
        ColumnActivity activity = open("1001", "要闻");
        TextView subscribe = activity.findViewById(R.id.activity_coulumn_subscribe);
        assertEquals("已订阅", subscribe.getText().toString());
        // Class 1001 is stored with noLogin 1; the tap only shows a toast, so the label stays the
        // same and no change event is posted.
        subscribe.performClick();
        assertEquals("该频道为默认频道,不能取消订阅", ShadowToast.getTextOfLatestToast());
        assertEquals("已订阅", subscribe.getText().toString());
        assertEquals(1, DingyueListModel.queryDingyueById(app, 1001).getNoLogin());
        assertTrue(changes.events.isEmpty());
    }

    @Test
    public void classIdPicksTheChannelsOwnPageAndAWrongIdClosesThePage() throws Exception {
        // Class id 3 makes the page host XHNHFragment instead of the NewsListFragment used for
        // ordinary channels.
        assertTrue(content(open("3", "新湖南号")) instanceof XHNHFragment);

        // A class id that is not a number makes the page show a toast and finish itself.
        ColumnActivity wrong = open("abc", "");
        assertEquals("频道信息有误", ShadowToast.getTextOfLatestToast());
        assertTrue(wrong.isFinishing());
    }
}
