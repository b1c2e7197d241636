/*
 * Exercises the search screen under Robolectric, with the sample content server running inside the
 * app. open starts SearchActivity through its route with a type; 0, 1 and 2 select the news, post
 * and question searches these tests check. search types a keyword and presses the search button.
 * results lays out the result list at 720 by 1280 pixels so its rows exist as children, and tap
 * dispatches a real down/up touch pair at a row's centre. history reads the kept keywords straight
 * from SharedPreferences, so each test checks both what the screen shows and what it stores.
 */
package cn.com.elrotor.mobile.xhnsearch.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.testsupport.ArouterTestSupport;
import cn.com.elrotor.mobile.xhnsearch.R;
import cn.com.elrotor.mobile.zhengwu.minshengpingtai.ZhengwuWebActivity;
import cn.com.elrotor.mobile.testsupport.SampleServer;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Arrays;
import java.util.Collections;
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

import server.ContentServer;

/** Search (/xhnsearch/search): news, 湘问 posts and 问政 questions for a keyword, with a history per kind. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SearchActivityTest {

    private ContentServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // startInApp and stopInApp form a pair; the server returned here is handed back on stop.
        server = SampleServer.startInApp();
        app = RuntimeEnvironment.getApplication();
        ArouterTestSupport.init(app);
    }

    @After
    public void tearDown() {
        ArouterTestSupport.reset();
        SampleServer.stopInApp(server);
    }

    /** Opens the search screen the way the app does, through its route. */
    private SearchActivity open(int type) {
        // The type travels as an int extra. The screen is then built from the recorded intent,
        // because Robolectric only records started activities.
        ARouter.getInstance().build("/xhnsearch/search").withInt("type", type).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static void idle() {
        // Unlike idleFor, idle runs only the tasks already due on the main looper and does not
        // advance the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void search(SearchActivity activity, String keyword) {
        ((TextView) activity.findViewById(R.id.search_text)).setText(keyword);
        // The box text is set first and the search button clicked second, as a user would. The
        // idle that follows lets the reply reach the list.
        activity.findViewById(R.id.search_ok).performClick();
        idle();
    }

    private static RecyclerView results(SearchActivity activity) {
        RecyclerView list = activity.findViewById(R.id.search_recyclerview);
        // The list is measured and laid out by hand so its rows become children. getChildAt in
        // rowTitle and tap only sees rows laid out this way, and a row below 1280 pixels would not
        // exist as a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    private static String rowTitle(RecyclerView list, int row) {
        // This indexes children, not adapter positions; the two match here because the list is
        // never scrolled.
        return ((TextView) list.getChildAt(row).findViewById(R.id.search_list_title)).getText().toString();
    }

    /** A finger tap on a row, as the list's item-click listener sees it. */
    private static void tap(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        // getLeft and getTop are relative to the list, so the tap lands at the row's centre in the
        // list's own coordinates.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 50 ms apart, reach touch-based listeners that a
        // performClick on the row would not reach.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs whatever the gesture posted, such as the click that starts the next screen.
        idle();
    }

    /** The kept keywords, newest first, as the screen reads them back. */
    private List<String> history(String file) {
        // The argument names the preferences file, while the key is always SEARCH_HISTORY_KEY. For
        // news searches the file name and the key are the same constant.
        String kept = app.getSharedPreferences(file, Context.MODE_PRIVATE).getString(SearchActivity.SEARCH_HISTORY_KEY, "");
        // Keywords are kept as one comma-joined string. An absent or empty value is read as no
        // history, because splitting an empty string would give one empty entry.
        return kept.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(kept.split(","));
    }

    @Test
    public void newsSearchListsTheServersMatchesKeepsTheKeywordAndOpensAResult() {
        SearchActivity activity = open(0);
        search(activity, "春耕");

        RecyclerView list = results(activity);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("全省春耕备耕有序推进", rowTitle(list, 0));
        // The keyword is kept as soon as the search runs, before any result is opened.
        assertEquals(Arrays.asList("春耕"), history(SearchActivity.SEARCH_HISTORY_KEY));

        tap(list, 0);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals("50001", detail.getStringExtra("newsID"));
        // Opening a news result passes both its newsID and its classid to the detail screen.
        assertEquals("1001", detail.getStringExtra("classid"));
    }

    @Test
    public void postAndPublicAffairsSearchesListTheirKindAndKeepTheirOwnHistory() {
        SearchActivity posts = open(1);
        search(posts, "电梯");
        RecyclerView list = results(posts);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("老旧小区加装电梯进展如何？", rowTitle(list, 0));
        tap(list, 0);
        Intent post = shadowOf(app).getNextStartedActivity();
        // A post result opens with the post's id as the id extra.
        assertEquals("1001", post.getStringExtra("id"));

        SearchActivity affairs = open(2);
        search(affairs, "公交");
        list = results(affairs);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("小区门口公交站牌缺失", rowTitle(list, 0));
        // A question row shows its date as year-month-day hour:minute.
        assertEquals("2024-06-10 11:26",
                ((TextView) list.getChildAt(0).findViewById(R.id.search_list_date)).getText().toString());
        tap(list, 0);
        Intent question = shadowOf(app).getNextStartedActivity();
        assertEquals(ZhengwuWebActivity.class.getName(), question.getComponent().getClassName());
        // A question opens in ZhengwuWebActivity and is identified by the wid extra.
        assertEquals("501", question.getStringExtra("wid"));

        // Each kind keeps its history in its own preferences file, so the news history stays empty
        // after post and question searches.
        assertEquals(Arrays.asList("电梯"), history(SearchActivity.XIANGWEN_HISTORY_KEY));
        assertEquals(Arrays.asList("公交"), history(SearchActivity.ZHENGWU_HISTORY_KEY));
        assertEquals(Collections.emptyList(), history(SearchActivity.SEARCH_HISTORY_KEY));
    }

    @Test
    public void anEmptyKeywordIsRefusedAndClearingTheHistoryEmptiesIt() {
        SearchActivity activity = open(0);
        search(activity, "春耕");
        search(activity, "地铁");
        // The newest keyword comes first: 地铁, searched last, heads the list.
        assertEquals(Arrays.asList("地铁", "春耕"), history(SearchActivity.SEARCH_HISTORY_KEY));

        search(activity, "");
        // An empty keyword is refused with a toast, and the history below shows that no empty
        // entry was kept.
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("地铁", "春耕"), history(SearchActivity.SEARCH_HISTORY_KEY));

        // Back on the history panel (empty box), the clear button empties the kept keywords.
        ListView historyList = activity.findViewById(R.id.search_history_list);
        // The history ListView carries header views; subtracting them leaves the two keyword rows.
        assertEquals(2, historyList.getAdapter().getCount() - historyList.getHeaderViewsCount());
        activity.findViewById(R.id.clean_history_btn).performClick();
        assertEquals(Collections.emptyList(), history(SearchActivity.SEARCH_HISTORY_KEY));
        // After clearing, the adapter's count equals the header count, so no keyword rows remain.
        assertEquals(historyList.getHeaderViewsCount(), historyList.getAdapter().getCount());
    }

    @Test
    public void aTapOnTheClearHistoryRowBesideItsButtonOpensNoKeyword() {
        SearchActivity activity = open(0);
        search(activity, "春耕");
        activity.findViewById(R.id.search_del).performClick(); // back to the history panel

        // The clear-history row is list position 1, after the title row.
        ListView historyList = activity.findViewById(R.id.search_history_list);
        // Position 1 is the clear-history row. performItemClick goes straight to the list's
        // item-click listener, with the view the adapter builds for that position.
        historyList.performItemClick(historyList.getAdapter().getView(1, null, historyList), 1, 1);
        idle();
        // That row holds no keyword, so the box stays empty and the history still holds 春耕.
        assertEquals("", ((TextView) activity.findViewById(R.id.search_text)).getText().toString());
        assertEquals(Arrays.asList("春耕"), history(SearchActivity.SEARCH_HISTORY_KEY));
    }
}
