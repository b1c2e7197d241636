/*
 * Starts MainActivity without its welcome screen, against a fresh ContentServer per test. It
 * drives the activity through the main looper, plus real sleeps where network threads answer.
 * Process-wide state is reset before and after each test, so subscriptions and holders left by
 * other screens do not carry over. Tests edit the server's Store before start() so the app fetches
 * the changed data: an extra city and news column for the location offer, a renamed area for the
 * refetch check, and eighteen more news rows for the go-top list.
 */
package cn.com.elrotor.mobile.wxhn.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dingtai.wxhn.activity.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.router.BaseRouter;
import cn.com.elrotor.mobile.base.router.IntentUtil;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.LocationSuccessEvent;
import cn.com.elrotor.mobile.base.rxbus.event.MessageEvent;
import cn.com.elrotor.mobile.testsupport.LocalFeaturesServer;
import cn.com.elrotor.mobile.xhnnews.NewsTestSupport;
import cn.com.elrotor.mobile.testsupport.RealTabHost;
import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.model.AreaTreeModel;
import cn.com.elrotor.mobile.testsupport.SampleServer;
import server.ContentServer;
import server.Store;

/** The main screen's tabs, their fragments, a list item's tab jump, the badge, back twice to leave, go-to-top, the located city's offer and what it does at start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class MainActivityTest {
    // A new server per test, so Store edits end with the test.
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        // Also done before the test, since a test class that ran earlier may have left state
        // behind.
        forgetProcessState();
        server = SampleServer.start();
    }

    @After
    public void stopServer() throws Exception {
        SampleServer.stop(server);
        forgetProcessState();
    }

    /** The screens of other tests stay subscribed and the process-wide holders keep their state: the test starts as a new process. */
    private static void forgetProcessState() throws Exception {
        NewsTestSupport.stop();
        LocalFeaturesServer.forgetProcessState();
    }

    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("isShowWelcome", false)).setup().get();
        // Runs the main-thread work that setup queued before the screen is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Lets the main thread run in step with the network threads. */
    private static void settle(long millis) throws InterruptedException {
        // Steps of 50 ms each advance the looper clock and sleep for real. settle(300) gives six
        // rounds, so both delayed main-thread posts and other threads move forward.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Test
    public void tabsFromTheArraysBadgeOnTheLastTabAndBackTwiceLeaves() {
        MainActivity main = start();
        // Two parallel resource arrays, where index i of one goes with index i of the other.
        String[] names = main.getResources().getStringArray(R.array.tab_name_list);
        String[] fragments = main.getResources().getStringArray(R.array.tab_package_list);
        FragmentTabHost host = main.findViewById(R.id.tab_host);
        TabWidget tabs = host.getTabWidget();
        assertEquals(names.length, tabs.getTabCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tab_tv)).getText().toString());
            host.setCurrentTab(i);
            shadowOf(Looper.getMainLooper()).idle();
            // A tab's fragment is added under its tab name as tag once the tab is shown, so
            // setCurrentTab and idle come first.
            assertEquals(fragments[i], main.getSupportFragmentManager().findFragmentByTag(names[i]).getClass().getName());
        }

        View last = tabs.getChildTabViewAt(names.length - 1);
        // 12 unread is above 9, so the badge reads 9+.
        RxBus.getDefault().post(new MessageEvent(12));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, last.findViewById(R.id.tab_point_num_fl).getVisibility());
        assertEquals("9+", ((TextView) last.findViewById(R.id.tab_point_num)).getText().toString());
        // The boolean event swaps the number for a plain dot.
        RxBus.getDefault().post(new MessageEvent(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, last.findViewById(R.id.tab_point_num_fl).getVisibility());
        assertEquals(View.VISIBLE, last.findViewById(R.id.tab_point).getVisibility());

        // A list item of IsAtlas 19 (news "2") takes the user to the second tab.
        host.setCurrentTab(0);
        BaseRouter tabItem = new BaseRouter();
        tabItem.isAtlas = 19;
        tabItem.newsId = "2";
        // Started with main as the context; afterwards a tab change is checked, not a new
        // activity.
        IntentUtil.startIntent(main, tabItem);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, host.getCurrentTab());

        // Back from another tab returns to the news tab, then twice within 2 s leaves.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back only moves from tab 1 to tab 0.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, host.getCurrentTab());
        // The second back, now on tab 0, only shows the exit toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出" + main.getString(R.string.application_name), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // No time passes between the calls, well inside the window, so the third back finishes.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void locatedCityOfferTakesTheUserToTheLocalTabOnThatCity() throws Exception {
        // The located 岳阳市 has a news column in the bar; 岳阳 is a city of the local tab.
        JsonArray channels = server.getStore().object("channels").getAsJsonArray("channels");
        channels.add(JsonParser.parseString("{\"id\": \"2201\", \"title\": \"岳阳\", \"group\": \"城市\", \"order\": 7, \"area\": true}"));
        channels.add(JsonParser.parseString("{\"id\": \"2301\", \"title\": \"岳阳市\", \"group\": \"新闻\", \"order\": 8, \"noLogin\": true}"));
        MainActivity main = start();
        FragmentTabHost host = main.findViewById(R.id.tab_host);
        // Showing tab 1 once creates its fragment, so its city view exists to be found.
        host.setCurrentTab(1);
        settle(300);
        TextView city = main.findViewById(R.id.local_city_name);
        // Back on the first tab, so the offer's move to tab 1 can be seen.
        host.setCurrentTab(0);
        settle(300);

        // The location is saved first and then announced on RxBus, since the event carries none of
        // it.
        SharedPreferencesTools.setLocation(main, "中国", "29.37", "113.13", "湖南省", "岳阳市", "岳阳市", "岳阳楼区", "");
        RxBus.getDefault().post(new LocationSuccessEvent());
        settle(300);
        // The offer is a plain Dialog, so ShadowDialog finds it where ShadowAlertDialog would not.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("订阅频道", ((TextView) offer.findViewById(R.id.title_text)).getText().toString());
        offer.findViewById(R.id.confirm_button).performClick();
        // 500 ms is ten rounds of 50 ms, time for the confirm's work to finish.
        settle(500);
        assertEquals(1, host.getCurrentTab());
        // The view found before the switch now shows the short city name.
        assertEquals("岳阳", city.getText().toString());
    }

    @Test
    public void startSyncsTheAreaTreeAndChecksForAnUpdateOnceADay() throws Exception {
        MainActivity main = start();
        AlertDialog update = null;
        // Loops until the update dialog and the area children of 1436 are both there, at most 100
        // rounds of settle(50), about 5 s. The two arrive on their own threads in either order.
        for (int i = 0; i < 100 && (update == null || AreaTreeModel.findByPid(main, 1436).isEmpty()); i++) {
            settle(50);
            update = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertEquals("发现新版本V2.0.0", shadowOf(update).getTitle().toString());
        assertEquals(3, AreaTreeModel.findByPid(main, 1436).size());
        // The saved refresh time is what the second start measures its interval from.
        assertTrue(SharedPreferencesTools.getAreasRefreshLastTime(main) > 0);

        // A second start at once neither checks again (once in 24 h) nor refetches the tree (once in 5 h).
        ShadowAlertDialog.reset();
        // Renames an area on the server; if the tree were fetched again, the local title below
        // would change.
        Store.first(server.getStore().records("areas"), "id", "1439").addProperty("title", "开福区（新）");
        MainActivity again = start();
        // A full second of settling gives a check or a refetch time to show up if one were made.
        settle(1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Still the old name, so the local tree was kept.
        assertEquals("开福区", AreaTreeModel.findByPid(again, 1430).get(0).getTitle());
    }

    @Test
    public void goTopShowsOnTheNewsTabOnlyAndTakesTheListBackToTheTop() throws Exception {
        JsonArray news = server.getStore().records("news");
        JsonObject first = Store.first(news, "id", "50001");
        // Eighteen copies of news 50001 with new ids and titles, each a minute older than the one
        // before: i 0 gives 1717000000, i 1 gives 1716999940. Banner and top are off, so they land
        // as plain rows and the list can scroll.
        for (int i = 0; i < 18; i++) {
            JsonObject more = first.deepCopy();
            more.addProperty("id", String.valueOf(60000 + i));
            more.addProperty("title", "列表新闻" + i);
            more.addProperty("time", 1717000000 - i * 60);
            more.addProperty("banner", false);
            more.addProperty("top", false);
            news.add(more);
        }
        MainActivity main = start();
        RecyclerView list = null;
        // Polls until the list view exists and holds at least 18 items.
        for (int i = 0; i < 100 && (list == null || list.getAdapter().getItemCount() < 18); i++) {
            settle(50);
            list = main.findViewById(R.id.newslist_recyclerview);
        }
        FragmentTabHost host = main.findViewById(R.id.tab_host);
        View button = main.findViewById(R.id.go_top_button);
        View newsTab = host.getTabWidget().getChildTabViewAt(0);
        assertEquals(View.GONE, button.getVisibility());

        // Scrolling to the last item takes the list off the top; 1500 ms lets the smooth scroll
        // finish.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        settle(1500);
        assertEquals(View.VISIBLE, button.getVisibility());
        // INVISIBLE rather than GONE, so the tab bar keeps its layout while the button shows.
        assertEquals(View.INVISIBLE, newsTab.getVisibility());

        button.performClick();
        settle(1500);
        // Back at the top, the first visible item is 0.
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(View.VISIBLE, newsTab.getVisibility());

        // Shown again, it goes with a switch to another tab.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        settle(1500);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Switching tab hides the button and shows the news tab again, though the list is still
        // scrolled.
        host.setCurrentTab(1);
        settle(100);
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(View.VISIBLE, newsTab.getVisibility());
    }
}
