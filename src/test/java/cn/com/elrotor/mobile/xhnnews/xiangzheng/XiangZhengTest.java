/*
 * Covers the 湘政 column page, with its leaders list and 时政要闻 tab, and a leader's profile, using a
 * LocalFeaturesServer opened per case and closed after. setUp adds the column to the server's
 * channel list and one news item naming the leader. It then refreshes the subscription list
 * through DingyueListModel and idles so that request finishes before any page is built. Cases
 * route a type-15 BaseRouter through IntentUtil, build the started activity and lay it out, then
 * read leader rows, tab pages and the profile's pages.
 */
package cn.com.elrotor.mobile.xhnnews.xiangzheng;

import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.idle;
import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.model.NoRefreshCallbackInterface;
import cn.com.elrotor.mobile.base.router.BaseRouter;
import cn.com.elrotor.mobile.base.router.IntentUtil;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.testsupport.LocalFeaturesServer;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.dingyue.model.DingyueListModel;
import cn.com.elrotor.mobile.xhnnews.xiangzheng.adapter.LeaderRvAdapter;
import cn.com.elrotor.mobile.xhnnews.xiangzheng.adapter.XiangzhengPagerAdapter;
import cn.com.elrotor.mobile.testsupport.ScreenTexts;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonParser;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 湘政: the column page with the leaders and 时政要闻 tabs, and a leader's profile page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class XiangZhengTest {

    private LocalFeaturesServer env;

    @Before
    public void setUp() throws Exception {
        env = new LocalFeaturesServer();
        // The column among the channels, and a piece of its news that names the leader.
        env.server.getStore().object("channels").getAsJsonArray("channels").add(JsonParser.parseString(
                "{\"id\": \"2637\", \"title\": \"湘政\", \"group\": \"新闻\", \"order\": 8}"));
        // Channel 2637 matches the column added just above; the item names 张三, and the leader row
        // and profile later show it for him.
        env.server.getStore().records("news").add(JsonParser.parseString(
                "{\"id\": \"50101\", \"channel\": \"2637\", \"title\": \"张三主持召开市政府常务会议\", \"summary\": \"研究部署近期重点工作。\","
                        + " \"body\": \"<p>市长张三主持召开市政府常务会议。</p>\", \"time\": 1718020000, \"type\": 0}"));
        // Every callback ignores its outcome; idle() afterwards lets the request finish before the
        // case runs.
        new DingyueListModel().refreshDingyueList(env.app, new NoRefreshCallbackInterface<BaseBean>() {
            public void onNoRefresh() {
            }

            public void onSuccess(BaseBean o) {
            }

            public void onFailure(BaseBean o) {
            }

            public void onFinish() {
            }
        });
        idle();
    }

    @After
    public void tearDown() throws Exception {
        // Closing the environment after each case keeps channels, leaders and news added here out
        // of the next.
        env.close();
    }

    /** The 湘政 column as a list item of type 15 names it. */
    private static BaseRouter column() {
        // Type 15 with columnId 2637 routes to XiangzhengColumnActivity, matching the channel
        // added in setUp.
        BaseRouter column = new BaseRouter();
        column.isAtlas = 15;
        column.columnId = 2637;
        column.title = "湘政";
        return column;
    }

    @Test
    public void columnPageListsLeadersWithTheirNewsAndThePoliticalNews() throws Exception {
        IntentUtil.startIntent(env.app, column());
        // env.nextStarted() supplies the intent IntentUtil started; layout then lays the page out
        // so the leader rows can be read as children by position.
        XiangzhengColumnActivity page = Robolectric.buildActivity(XiangzhengColumnActivity.class, env.nextStarted()).setup().get();
        layout(page);
        assertEquals("湘政", ((TextView) page.findViewById(R.id.activity_coulumn_title)).getText().toString());

        RecyclerView leaders = page.findViewById(R.id.leader_recyclerview);
        View leader = leaders.getChildAt(0);
        assertEquals("张三", ((TextView) leader.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("市长", ((TextView) leader.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(Arrays.asList("张三主持召开市政府常务会议"), ScreenTexts.of(leader.findViewById(R.id.ll_news)));

        ViewPager tabs = page.findViewById(R.id.fragment_indicaor_viewpager);
        // Tab 1 is 时政要闻; after switching to it and laying out again, its fragment lists the same
        // news item.
        assertEquals("时政要闻", tabs.getAdapter().getPageTitle(1).toString());
        tabs.setCurrentItem(1);
        layout(page);
        Fragment politics = ((XiangzhengPagerAdapter) tabs.getAdapter()).getFragment(1);
        assertTrue(ScreenTexts.of(politics.getView()).contains("张三主持召开市政府常务会议"));
    }

    @Test
    public void recycledLeaderRowShowsOnlyTheNewsOfTheLeaderItIsBoundTo() throws Exception {
        // Two more leaders with empty channel and body, plus a news item naming 李四 and none naming
        // 王五.
        env.server.getStore().records("leaders").add(JsonParser.parseString(
                "{\"id\": \"602\", \"name\": \"李四\", \"title\": \"副市长\", \"channel\": \"\", \"body\": \"\", \"time\": 1700000000}"));
        env.server.getStore().records("leaders").add(JsonParser.parseString(
                "{\"id\": \"603\", \"name\": \"王五\", \"title\": \"秘书长\", \"channel\": \"\", \"body\": \"\", \"time\": 1700000000}"));
        env.server.getStore().records("news").add(JsonParser.parseString(
                "{\"id\": \"50102\", \"channel\": \"2637\", \"title\": \"李四调研春耕生产\", \"summary\": \"\","
                        + " \"body\": \"<p>副市长李四调研春耕生产。</p>\", \"time\": 1718030000, \"type\": 0}"));
        IntentUtil.startIntent(env.app, column());
        XiangzhengColumnActivity page = Robolectric.buildActivity(XiangzhengColumnActivity.class, env.nextStarted()).setup().get();
        layout(page);
        LeaderRvAdapter adapter = (LeaderRvAdapter) ((RecyclerView) page.findViewById(R.id.leader_recyclerview)).getAdapter();
        // getKeyWords holds each leader's name, in the order 张三, 李四, 王五.
        assertEquals(Arrays.asList("张三", "李四", "王五"), Arrays.asList(adapter.getItem(0).getKeyWords(),
                adapter.getItem(1).getKeyWords(), adapter.getItem(2).getKeyWords()));
        // One holder rebound to positions 0, 1 and 2 acts as a recycled row; each binding must
        // replace the previous leader's news.
        BaseViewHolder row = adapter.createViewHolder(new FrameLayout(page), 0);

        // The same row for 张三 (one news), then 李四 (one news), then 王五 (none).
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals(Arrays.asList("李四调研春耕生产"), ScreenTexts.of(row.getView(R.id.ll_news)));
        adapter.bindViewHolder(row, 2);
        assertEquals(Arrays.asList(), ScreenTexts.of(row.getView(R.id.ll_news)));
    }

    @Test
    public void leaderOpensTheProfileWithRelatedNewsAndBiography() throws Exception {
        IntentUtil.startIntent(env.app, column());
        XiangzhengColumnActivity page = Robolectric.buildActivity(XiangzhengColumnActivity.class, env.nextStarted()).setup().get();
        layout(page);
        RecyclerView leaders = page.findViewById(R.id.leader_recyclerview);
        leaders.getChildAt(0).findViewById(R.id.leader_ll).performClick();
        idle(500);   // the reveal animation, then the profile
        // The profile is built from the intent the column page started, and shows the same name
        // and title; its first page lists the leader's news.
        LeaderDetailActivity profile = Robolectric.buildActivity(LeaderDetailActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        layout(profile);
        assertEquals("张三", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("市长", ((TextView) profile.findViewById(R.id.tv_desc)).getText().toString());
        ViewPager pages = profile.findViewById(R.id.vp_xz_detail);
        assertTrue(ScreenTexts.of(pages.getChildAt(0)).contains("张三主持召开市政府常务会议"));

        // The rb_lljs button moves the profile pager to page 1, the biography.
        profile.findViewById(R.id.rb_lljs).performClick();
        layout(profile);
        assertEquals(1, pages.getCurrentItem());
        LLJSFragment biography = null;
        // The biography fragment is found by type among the manager's fragments; if several match,
        // the last one is kept.
        for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
            if (f instanceof LLJSFragment) {
                biography = (LLJSFragment) f;
            }
        }
        ViewGroup web = biography.getView().findViewById(R.id.webView);
        // The webView container's first child is the wrapper view; its getView() gives the
        // platform WebView, whose shadow records HTML loaded with a base URL.
        WebView shown = (WebView) ((com.tencent.smtt.sdk.WebView) web.getChildAt(0)).getView();
        assertTrue(shadowOf(shown).getLastLoadDataWithBaseURL().data.contains("<p>张三，市人民政府市长。</p>"));
    }
}
