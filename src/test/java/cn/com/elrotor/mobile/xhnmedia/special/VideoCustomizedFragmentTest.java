/*
 * Loads the customized video page against the local content server and checks both the screen and
 * what it stores in media.db. setUp starts the server and initialises the router, so taps in the
 * page start activities that can be read back. tearDown undoes these steps in reverse and closes
 * the database helper singleton. The first test follows the online path from response to grid
 * cells, stored rows and started intents. The second loads once online, then points the app at a
 * dead address and expects the same cells rebuilt from media.db.
 */
package cn.com.elrotor.mobile.xhnmedia.special;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.network.LocalServerInterceptor;
import cn.com.elrotor.mobile.testsupport.ArouterTestSupport;
import cn.com.elrotor.mobile.xhnmedia.R;
import cn.com.elrotor.mobile.xhnmedia.db.MediaDBHelper;
import cn.com.elrotor.mobile.xhnmedia.special.table.XinguiyangList;
import cn.com.elrotor.mobile.xhnmedia.special.table.XinguiyangNav;
import cn.com.elrotor.mobile.testsupport.SampleServer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ContentServer;

/**
 * The customized video page, which the 视听 tab shows alone when the settings ask for it
 * (isCustomized without isShowTts): live channels and programme replays from the server, kept in
 * media.db, each opened as a news item opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class VideoCustomizedFragmentTest {

    private ContentServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = SampleServer.startInApp();
        app = RuntimeEnvironment.getApplication();
        // Initialises the router against this application, so cells that navigate through it
        // produce started intents here.
        ArouterTestSupport.init(app);
    }

    @After
    public void tearDown() throws Exception {
        ArouterTestSupport.reset();
        SampleServer.stopInApp(server);
        // The helper is a process-wide singleton bound to this test's application.
        Field instance = MediaDBHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((MediaDBHelper) instance.get(null)).close();
            instance.set(null, null);
        }
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /** The grid of section row, laid out, with its first cell. */
    private static View firstCell(RecyclerView sections, int row, String title) {
        // The sections list must have been laid out first, or this row is absent.
        View section = sections.getChildAt(row);
        assertEquals(title, ((TextView) section.findViewById(R.id.zhengwu_banshi_title)).getText().toString());
        GridView grid = section.findViewById(R.id.zhengwu_banshi_gridview);
        // The grid only has cells after its own layout, and each section is expected to hold
        // exactly one cell, returned as child 0.
        layout(grid);
        assertEquals(1, grid.getAdapter().getCount());
        return grid.getChildAt(0);
    }

    private static String cellTitle(View cell) {
        return ((TextView) cell.findViewById(R.id.gridview_item_title)).getText().toString();
    }

    @Test
    public void liveChannelsAndReplaysComeFromTheServerAreKeptAndOpenAsNewsItems() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoCustomizedFragment page = new VideoCustomizedFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Lets the server responses, delivered on the main looper, fill the sections before they
        // are laid out.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView sections = page.contentView.findViewById(R.id.customized_rv);
        layout(sections);
        assertEquals(2, sections.getAdapter().getItemCount());
        View live = firstCell(sections, 0, "正在直播");
        assertEquals("直播频道", cellTitle(live));
        View replay = firstCell(sections, 1, "节目回放");
        assertEquals("一分钟新闻", cellTitle(replay));

        // The rows are read back from media.db, so this checks that the responses were stored and
        // not only shown.
        MediaDBHelper db = MediaDBHelper.getInstance(app);
        assertEquals("直播频道", db.getDBDao(XinguiyangNav.class).queryForAll().get(0).Title);
        assertEquals("1003", db.getDBDao(XinguiyangList.class).queryForAll().get(0).ClassID);

        // A live channel opens its web address; a replay opens its programme's column.
        live.findViewById(R.id.gridview_item_im).performClick();
        // getNextStartedActivity hands out started intents one at a time in order, so each is read
        // right after the click that started it.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals("https://live.newsapp.example/1.m3u8", web.getStringExtra("url"));
        replay.findViewById(R.id.video_item_im).performClick();
        Intent column = shadowOf(app).getNextStartedActivity();
        assertEquals("1003", column.getStringExtra("classId"));
        assertEquals("一分钟新闻", column.getStringExtra("title"));
    }

    @Test
    public void keptChannelsAndReplaysShowWhenTheServerCannotBeReached() {
        // The first visit runs while the server is reachable and fills media.db.
        openPage();
        // Offline on the next visit.
        System.setProperty(LocalServerInterceptor.SERVER_PROPERTY, "http://127.0.0.1:1");
        RecyclerView sections = openPage().contentView.findViewById(R.id.customized_rv);
        layout(sections);
        assertEquals("直播频道", cellTitle(firstCell(sections, 0, "正在直播")));
        assertEquals("一分钟新闻", cellTitle(firstCell(sections, 1, "节目回放")));
    }

    /**
     * Builds a fresh host activity and fragment on each call, so every visit goes through creation
     * and loading from the start.
     */
    private static VideoCustomizedFragment openPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoCustomizedFragment page = new VideoCustomizedFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }
}
