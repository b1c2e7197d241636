/*
 * Drives the channel panel end to end under Robolectric. Each test opens the panel through its
 * ARouter path and reads the "mine" grid and the category grids by their item labels. It then acts
 * on them by taps, raw touch events or a search screen's result. Finally it checks the channel
 * list that DingyueListModel returns and the RxBus events that arrived. setUp starts
 * NewsTestSupport with a sample whose channels entry is CHANNELS, initialises ARouter and
 * registers the Events collector; tearDown undoes these in reverse order so no subscriber or
 * router state leaks into the next test.
 */
package cn.com.elrotor.mobile.xhnnews.dingyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.DingyueChangeEvent;
import cn.com.elrotor.mobile.base.rxbus.event.JumpColumnEvent;
import cn.com.elrotor.mobile.testsupport.ArouterTestSupport;
import cn.com.elrotor.mobile.xhnnews.NewsTestSupport;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list;
import cn.com.elrotor.mobile.xhnnews.dingyue.model.DingyueListModel;
import cn.com.elrotor.mobile.xhnnews.dingyue.search.DingyueSearchActivity;
import cn.com.elrotor.mobile.xhnnews.dingyue.views.TitleGridView;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
import org.robolectric.shadows.ShadowToast;

/**
 * Managing channels (/xhnnews/dingyue/panel): adding from a category, removing, reordering by
 * drag, and picking one through the channel search; what is saved is the home's channel bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DingyueActivityTest {

    /** Four more channels shown by default but not fixed, so the panel has six of its own. */
    private static final String CHANNELS = "["
            + "{\"id\": \"2101\", \"title\": \"体育\", \"group\": \"新闻\", \"order\": 4, \"noLogin\": true},"
            + "{\"id\": \"2102\", \"title\": \"财经\", \"group\": \"新闻\", \"order\": 5, \"noLogin\": true},"
            + "{\"id\": \"2103\", \"title\": \"科技\", \"group\": \"新闻\", \"order\": 6, \"noLogin\": true},"
            + "{\"id\": \"2104\", \"title\": \"文化\", \"group\": \"新闻\", \"order\": 7, \"noLogin\": true}]";

    /**
     * Collects every DingyueChangeEvent and JumpColumnEvent in one list, in arrival order, so a
     * test can look at the last event or search for the last event of one type.
     */
    public static class Events {
        /**
         * JUnit builds a new test instance for each test, so this list starts empty every time.
         */
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onChange(DingyueChangeEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onJump(JumpColumnEvent event) {
            events.add(event);
        }
    }

    /**
     * Gives each test a fresh root for the sample that setUp builds, and JUnit deletes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        NewsTestSupport.start(NewsTestSupport.sampleWith(folder.getRoot(), "channels", CHANNELS));
        ArouterTestSupport.init(app);
        RxBus.getDefault().register(events);
    }

    @After
    public void tearDown() throws Exception {
        RxBus.getDefault().unRegister(events);
        ArouterTestSupport.reset();
        NewsTestSupport.stop();
    }

    /**
     * Navigates by route rather than building the activity directly, so the route mapping is
     * checked too: the intent that NewsTestSupport.nextStarted captures must name DingyueActivity
     * before Robolectric runs it through create, start and resume.
     */
    private DingyueActivity open() throws Exception {
        ARouter.getInstance().build("/xhnnews/dingyue/panel").navigation(app);
        Intent intent = NewsTestSupport.nextStarted();
        assertEquals(DingyueActivity.class.getName(), intent.getComponent().getClassName());
        DingyueActivity panel = Robolectric.buildActivity(DingyueActivity.class, intent).setup().get();
        NewsTestSupport.idle(200);
        return panel;
    }

    /**
     * Reads only the grid's laid-out children, not its adapter, so the result is what is on screen
     * and a channel outside the visible rows would be missing.
     */
    private static List<String> names(GridView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(((TextView) grid.getChildAt(i).findViewById(R.id.text_item)).getText().toString());
        }
        return out;
    }

    /**
     * Passes the child index as both position and id, which matches adapter positions only while
     * the grid's first visible item is position 0.
     */
    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /**
     * Reads the stored list through DingyueListModel rather than the panel's views, so it shows
     * what the home bar would load.
     */
    private List<String> homeBar() {
        List<String> out = new ArrayList<>();
        for (Dingyue_list channel : DingyueListModel.queryDingyueList(app)) {
            out.add(channel.getName());
        }
        return out;
    }

    /** The category grid of the panel titled with that category. */
    private static GridView category(DingyueActivity panel, String title) {
        RecyclerView sections = panel.findViewById(R.id.title_grid_recycler_view_id);
        for (int i = 0; i < sections.getChildCount(); i++) {
            TitleGridView section = (TitleGridView) sections.getChildAt(i);
            // A section's category comes from the column type of its first item, and an empty
            // section is skipped; when no visible section matches, null is returned and the caller
            // fails on first use.
            if (section.getAdapter().getItemAt(0) != null
                    && title.equals(section.getAdapter().getItemAt(0).getColumnType())) {
                return section.getGridView();
            }
        }
        return null;
    }

    @Test
    public void addingFromACategoryAndRemovingAChannelIsSavedForTheHomeBar() throws Exception {
        DingyueActivity panel = open();
        GridView mine = panel.findViewById(R.id.dingyueGridView);
        // Six channels: the two defaults followed by the four from CHANNELS, in their order values
        // 4 to 7.
        assertEquals(Arrays.asList("要闻", "本地", "体育", "财经", "科技", "文化"), names(mine));

        GridView video = category(panel, "视听");
        assertEquals(Arrays.asList("视频"), names(video));
        // 视听 holds one channel, and tapping it appends 视频 after 文化.
        tap(video, 0);
        NewsTestSupport.idle(1000);
        assertEquals(Arrays.asList("要闻", "本地", "体育", "财经", "科技", "文化", "视频"), names(mine));

        // btn_modify turns on edit mode, where a tap on a channel of mine removes it; position 2
        // is 体育, the first channel after the two defaults.
        panel.findViewById(R.id.btn_modify).performClick();
        tap(mine, 2);
        NewsTestSupport.idle(1000);
        assertEquals(Arrays.asList("要闻", "本地", "财经", "科技", "文化", "视频"), names(mine));

        // sub_top_ok saves and closes. Six channels plus 视频 minus 体育 leaves six, and the last
        // event posted is a DingyueChangeEvent.
        panel.findViewById(R.id.sub_top_ok).performClick();
        NewsTestSupport.idle(0);
        assertTrue(panel.isFinishing());
        List<String> bar = homeBar();
        assertTrue(bar.contains("视频"));
        assertTrue(!bar.contains("体育"));
        assertEquals(6, bar.size());
        assertTrue(events.events.get(events.events.size() - 1) instanceof DingyueChangeEvent);
    }

    @Test
    public void defaultChannelsStayAndFiveChannelsAreKept() throws Exception {
        DingyueActivity panel = open();
        GridView mine = panel.findViewById(R.id.dingyueGridView);
        panel.findViewById(R.id.btn_modify).performClick();
        // Tapping position 0 (要闻, a default) in edit mode leaves the list as it is.
        tap(mine, 0);
        NewsTestSupport.idle(1000);
        // The first tap at position 2 removes 体育, leaving five. The second would remove 财经 and
        // leave four, so it is refused with the keep-five toast and the five stay.
        tap(mine, 2);
        NewsTestSupport.idle(1000);
        tap(mine, 2);
        NewsTestSupport.idle(1000);
        assertEquals("至少保留五个栏目", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("要闻", "本地", "财经", "科技", "文化"), names(mine));
    }

    @Test
    public void draggingAChannelReordersTheHomeBar() throws Exception {
        DingyueActivity panel = open();
        GridView mine = panel.findViewById(R.id.dingyueGridView);
        panel.findViewById(R.id.btn_modify).performClick();
        NewsTestSupport.idle(0);

        // Drags the sixth child (文化) onto the third (体育), using the centre of each view in the
        // grid's coordinates.
        View from = mine.getChildAt(5);
        View to = mine.getChildAt(2);
        float fx = from.getLeft() + from.getWidth() / 2f;
        float fy = from.getTop() + from.getHeight() / 2f;
        float tx = to.getLeft() + to.getWidth() / 2f;
        float ty = to.getTop() + to.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        mine.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fx, fy, 0));
        // Held down: the long press picks the channel up.
        NewsTestSupport.idle(1000);
        t = SystemClock.uptimeMillis();
        // Ten move events 16 ms apart, each a tenth further along the straight line; for example,
        // i = 5 is the midpoint. This way the grid sees a gradual drag rather than a jump.
        for (int i = 1; i <= 10; i++) {
            mine.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE,
                    fx + (tx - fx) * i / 10, fy + (ty - fy) * i / 10, 0));
        }
        // The release lands exactly on the target's centre.
        mine.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, tx, ty, 0));
        NewsTestSupport.idle(0);
        // 文化 lands at index 2, and the channels it passed over each shift one place right.
        assertEquals(Arrays.asList("要闻", "本地", "文化", "体育", "财经", "科技"), names(mine));

        // Done: the order is saved.
        panel.findViewById(R.id.btn_modify).performClick();
        // The second btn_modify tap leaves edit mode, and by this check it also stores the new
        // order without sub_top_ok.
        assertEquals(Arrays.asList("要闻", "本地", "文化", "体育", "财经", "科技"), homeBar());
    }

    @Test
    public void channelPickedInTheSearchIsSubscribedAndShown() throws Exception {
        DingyueActivity panel = open();
        // The captured intent is kept, because receiveResult below is handed the same intent to
        // match the panel's request.
        panel.findViewById(R.id.search_id).performClick();
        Intent intent = shadowOf(panel).getNextStartedActivity();
        assertEquals(DingyueSearchActivity.class.getName(), intent.getComponent().getClassName());

        DingyueSearchActivity search = Robolectric.buildActivity(DingyueSearchActivity.class, intent).setup().get();
        NewsTestSupport.idle(0);
        SearchView box = search.findViewById(R.id.searchview);
        box.setQuery("视", false);
        RecyclerView results = search.findViewById(R.id.recy);
        // Polls up to 100 times (about 7 s: 50 ms of idling plus 20 ms of real sleep each time)
        // until the adapter holds exactly one match and one row is laid out. The real sleep lets
        // work off the main looper finish.
        for (int i = 0; i < 100 && (results.getAdapter().getItemCount() != 1 || results.getChildCount() != 1); i++) {
            NewsTestSupport.idle(50);
            Thread.sleep(20);
        }
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("视频", ((TextView) results.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Picking the row finishes the search screen with RESULT_OK and a result intent.
        results.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        // Delivers the search screen's result to the panel as onActivityResult would. The panel
        // then stores 视频, closes and posts a JumpColumnEvent.
        shadowOf(panel).receiveResult(intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        NewsTestSupport.idle(0);
        assertTrue(homeBar().contains("视频"));
        assertTrue(panel.isFinishing());
        // Keeps the last JumpColumnEvent seen. If none arrived, jump stays null and getClassId
        // fails the test with a NullPointerException.
        JumpColumnEvent jump = null;
        for (Object e : events.events) {
            if (e instanceof JumpColumnEvent) {
                jump = (JumpColumnEvent) e;
            }
        }
        // 1003 is the id the sample stores 视频 under; the Cloud panel test looks it up the same
        // way.
        assertEquals(1003, jump.getClassId());
    }
}
