/*
 * Robolectric tests for the public-affairs home tab, run against a local server. The tab is hosted
 * in a bare FragmentActivity with a title and adapter choice 0 as arguments. openHome adds the
 * fragment synchronously and runs the main looper so its loads fill the banner, top news and
 * question list. The first test checks these and taps a question to check the web page it opens;
 * the second pulls down and checks that the list is replaced in place.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.testsupport.PublicAffairsServer;
import cn.com.elrotor.mobile.testsupport.Views;
import cn.com.elrotor.mobile.zhengwu.R;
import cn.com.elrotor.mobile.zhengwu.minshengpingtai.ZhengwuWebActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The public-affairs home tab (WenZhengFragment, as MainActivity configures it): carousel, top news and the questions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WenZhengFragmentTest {
    private PublicAffairsServer server;

    @Before
    public void setUp() throws Exception {
        server = PublicAffairsServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static FragmentActivity openHome() {
        // setup() takes the host through resume, so the fragment committed next is attached to a
        // running activity.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WenZhengFragment home = new WenZhengFragment();
        Bundle args = new Bundle();
        args.putString("title", "问政");
        args.putInt("adapterChoiceId", 0);
        home.setArguments(args);
        // commitNow adds the fragment at once, so its views exist before the looper runs the
        // loads.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return host;
    }

    @Test
    public void theHomeShowsTheCarouselTopNewsAndQuestionsThatOpenTheirPage() {
        FragmentActivity host = openHome();

        assertEquals("问政", ((TextView) host.findViewById(R.id.fragment_jiandu_title)).getText().toString());
        assertEquals("惠民政策直通车", ((TextView) host.findViewById(R.id.zhengwu_banner_title)).getText().toString());
        // One carousel item, shown as position 1 of 1.
        assertEquals("1/1", ((TextView) host.findViewById(R.id.zhengwu_banner_tips)).getText().toString());
        assertTrue(Views.texts(host.findViewById(R.id.news_top_layout)).contains("社区食堂试点扩围"));

        RecyclerView list = host.findViewById(R.id.newslist_recyclerview);
        // The header, the three questions, newest first, and the footer.
        assertEquals(5, list.getAdapter().getItemCount());
        // Row 0 is the header, so row 1 holds the newest question and row 3 the oldest.
        assertTrue(Views.rowText(list, 1).contains("建议增设社区健身设施"));
        assertTrue(Views.rowText(list, 3).contains("小区门口公交站牌缺失"));
        // Row 4, the last, is the footer.
        assertEquals("查看更多|", Views.rowText(list, 4));

        Views.tapRow(list, 3);
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(ZhengwuWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("501", page.getStringExtra("wid"));
        // The page URL is the content address with the question's wid, 501, as its query
        // parameter.
        assertEquals("https://api.newsapp.example/api/wen/content?wid=501", page.getStringExtra("url"));
    }

    @Test
    public void pullingDownReloadsTheQuestionsInPlace() {
        FragmentActivity host = openHome();
        RecyclerView list = host.findViewById(R.id.newslist_recyclerview);
        // Row count before the refresh; it must match afterwards, so refreshed questions replace
        // the old ones rather than being appended.
        int rows = list.getAdapter().getItemCount();

        ((SmartRefreshLayout) host.findViewById(R.id.newslist_smartLayout)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(rows, list.getAdapter().getItemCount());
        assertTrue(Views.rowText(list, 1).contains("建议增设社区健身设施"));
    }
}
