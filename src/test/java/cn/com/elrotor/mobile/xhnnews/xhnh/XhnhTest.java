/*
 * Exercises the self-media account screens against the local content server: the article feed
 * fragment, an account's page, the lists of followed and other accounts, and the
 * recommend-an-article form. Each case starts the server and registers a listener on the app's
 * event bus. It then drives screens built with Robolectric, idling through NewsTestSupport so
 * replies and animations finish. Results are read from screen texts, started intents, toasts, and
 * server state such as the follow set and stored recommendations. Following and recommending need
 * a signed-in reader, obtained through the app's own login model before or during the case.
 */
package cn.com.elrotor.mobile.xhnnews.xhnh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.elrotor.loginutil.activity.LoginActivity;
import cn.com.elrotor.loginutil.model.UserLoginModel;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.FoundDingyueChangeEvent;
import cn.com.elrotor.mobile.testsupport.ScreenTexts;
import cn.com.elrotor.mobile.xhnnews.NewsTestSupport;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.web.WebPageActivity;
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.ZMT_news_;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;
import java.util.Set;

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

/** The self-media accounts (新湖南号): the article feed, an account's page, following, recommending. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class XhnhTest {

    /**
     * Counts each FoundDingyueChangeEvent delivered to it while registered; the count starts at
     * zero for every case.
     */
    public static class Changes {
        int count;

        @Subscribe
        public void onChange(FoundDingyueChangeEvent event) {
            count++;
        }
    }

    private Application app;
    private ContentServer server;
    /**
     * JUnit creates a new instance per case, so each case gets its own counter, registered in
     * setUp and unregistered in tearDown.
     */
    private final Changes changes = new Changes();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = NewsTestSupport.start();
        // Registered before any screen exists, so no change event fired while a case runs can be
        // missed.
        RxBus.getDefault().register(changes);
    }

    @After
    public void tearDown() throws Exception {
        // Unregistering keeps this counter off the bus once the case ends.
        RxBus.getDefault().unRegister(changes);
        NewsTestSupport.stop();
    }

    /** Signs in the sample reader through the app's own login. */
    private void logIn() {
        // Signs in with the sample number and password; a failure reply throws, failing the case,
        // and the idle afterwards lets the reply arrive before returning.
        new UserLoginModel(app).login("13800000001", "secret123", new BaseCallbackInterface() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(Object o) {
                throw new AssertionError("login failed");
            }

            @Override
            public void onFinish() {
            }
        });
        NewsTestSupport.idle(0);
    }

    @SuppressWarnings("unchecked")
    private Set<String> followedByReader() {
        // Reads the server's weixinFollows state under key "1" as the set of followed account IDs;
        // the unchecked cast expects a Set stored there.
        return (Set<String>) server.getStore().state("weixinFollows").get("1");
    }

    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        // Builds, starts and resumes the activity, then idles 500 so the screen's first loads have
        // landed.
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        NewsTestSupport.idle(500);
        return activity;
    }

    @Test
    public void feedShowsTheArticlesByAccountAndOpensAnArticleAndItsAccount() throws Exception {
        XHNHFragment feed = new XHNHFragment();
        feed.setArguments(new Bundle());
        NewsTestSupport.HostActivity host = NewsTestSupport.host(feed);
        NewsTestSupport.idle(500);

        // The ordering checks below compare positions in the returned text list, so one account's
        // two articles sit together, newest first, ahead of the other account's.
        List<String> shown = ScreenTexts.of(feed);
        // Two articles the account published together share its entry; newest first.
        assertTrue(shown.indexOf("本周末全市道路管制通告") < shown.indexOf("地铁新线开通十问十答"));
        assertTrue(shown.indexOf("地铁新线开通十问十答") < shown.indexOf("岳麓书院里的千年书声"));

        ScreenTexts.tap(feed.getView(), "地铁新线开通十问十答");
        // Tapping an article title opens WebPageActivity with that article's link under "url".
        Intent article = shadowOf(host).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("https://mp.newsapp.example/3012", article.getStringExtra("url"));

        ScreenTexts.tap(feed.getView(), "湘江文化");
        // The page opens once the reveal animation has covered the screen.
        NewsTestSupport.idle(1000);
        // Tapping the account name opens FoundMyActivity with account id 302, only after the idle
        // above.
        Intent accountPage = shadowOf(host).getNextStartedActivity();
        assertEquals(FoundMyActivity.class.getName(), accountPage.getComponent().getClassName());
        assertEquals("302", accountPage.getStringExtra("id"));
    }

    @Test
    public void recycledFeedRowShowsOnlyTheArticlesOfTheAccountItIsBoundTo() {
        XHNHFragment feed = new XHNHFragment();
        feed.setArguments(new Bundle());
        NewsTestSupport.host(feed);
        NewsTestSupport.idle(500);
        FoundReadRvAdapter adapter = (FoundReadRvAdapter) ((RecyclerView) feed.getView()
                .findViewById(R.id.found_read_recyclerview)).getAdapter();
        // Header views come before data rows, so data position 0 is adapter position first, and
        // the next account is first + 1.
        int first = adapter.getHeaderLayoutCount();
        // One holder made by hand and rebound to several positions acts as a recycled row.
        BaseViewHolder row = adapter.createViewHolder(new FrameLayout(app), 0);
        ViewGroup articles = row.getView(R.id.fragment_found_read_adapter_item_info);

        // 湘江文化 (one article), then the same row for 长沙发布 (two), then for an account without any.
        adapter.bindViewHolder(row, first + 1);
        // Binding 湘江文化 and then 长沙发布 on the same row must replace the article views, leaving
        // 长沙发布's two and none of the other account's.
        adapter.bindViewHolder(row, first);
        assertEquals(2, articles.getChildCount());
        assertTrue(!ScreenTexts.of(articles).contains("岳麓书院里的千年书声"));
        // An empty account appended to the data and bound at first + 2 must clear the article
        // container to zero children.
        adapter.getData().add(new ZMT_news_());
        adapter.bindViewHolder(row, first + 2);
        assertEquals(0, articles.getChildCount());
    }

    @Test
    public void accountPageListsItsArticlesAndFollowsOnceTheReaderHasLoggedIn() {
        // Account 301 shows its name, follower count and articles; the follow label reads 订阅 while
        // not followed.
        FoundMyActivity page = open(FoundMyActivity.class, new Intent(app, FoundMyActivity.class).putExtra("id", "301"));
        assertEquals("长沙发布", ((TextView) page.findViewById(R.id.activity_found_my_head_name)).getText().toString());
        assertEquals("1200关注", ((TextView) page.findViewById(R.id.activity_found_my_head_hits)).getText().toString());
        RecyclerView articles = page.findViewById(R.id.found_my_recyclerview);
        List<String> shown = ScreenTexts.of(articles);
        assertTrue(shown.contains("本周末全市道路管制通告"));
        assertTrue(shown.contains("地铁新线开通十问十答"));
        TextView follow = page.findViewById(R.id.activity_found_my_head_dy);
        assertEquals("订阅", follow.getText().toString());

        // Logged out, following asks for the login first.
        follow.performClick();
        // Following while logged out starts LoginActivity for result; the case then logs in for
        // real and returns RESULT_OK to the page as that screen would.
        Intent login = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        logIn();
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, new Intent());
        NewsTestSupport.idle(500);

        // A second click, now signed in, follows: the label becomes 已订阅 and the server's follow
        // set holds 301.
        follow.performClick();
        NewsTestSupport.idle(0);
        assertEquals("已订阅", follow.getText().toString());
        assertTrue(followedByReader().contains("301"));

        page.finish();
        NewsTestSupport.idle(0);
        // Finishing the page must deliver exactly one change event to the counter.
        assertEquals(1, changes.count);
    }

    @Test
    public void accountFollowedFromTheOthersListAppearsAmongTheFollowedAndCanBeUnfollowedThere() {
        logIn();
        XHNHActivity found = open(XHNHActivity.class, new Intent(app, XHNHActivity.class));
        // The "more" header opens the list of accounts the reader does not follow.
        found.findViewById(R.id.found_zmt_head_more).performClick();
        Intent intent = shadowOf(found).getNextStartedActivity();
        FoundNoSubscriptionActivity others = open(FoundNoSubscriptionActivity.class, intent);
        RecyclerView list = others.findViewById(R.id.found_my_recyclerview);
        assertTrue(ScreenTexts.of(list).contains("长沙发布"));
        assertTrue(ScreenTexts.of(list).contains("湘江文化"));

        View row = ScreenTexts.find(list, "湘江文化");
        // ScreenTexts.find returns the name's text view; climbing parents to the list's direct
        // child reaches the whole row, where the follow button is.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.fragment_found_zmt_adapter_item_dy).performClick();
        NewsTestSupport.idle(0);
        assertTrue(followedByReader().contains("302"));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

        // The "my" header opens the followed list, which now holds 湘江文化 but not 长沙发布.
        found.findViewById(R.id.found_zmt_head_my).performClick();
        FoundMySubscriptionActivity mine = open(FoundMySubscriptionActivity.class, shadowOf(found).getNextStartedActivity());
        RecyclerView followed = mine.findViewById(R.id.found_my_recyclerview);
        assertTrue(ScreenTexts.of(followed).contains("湘江文化"));
        assertTrue(!ScreenTexts.of(followed).contains("长沙发布"));

        // Unfollowing from the followed list.
        View mineRow = ScreenTexts.find(followed, "湘江文化");
        while (mineRow.getParent() != followed) {
            mineRow = (View) mineRow.getParent();
        }
        // The same button on the followed list unfollows, removing 302 from the server's set.
        mineRow.findViewById(R.id.fragment_found_zmt_adapter_item_dy).performClick();
        NewsTestSupport.idle(0);
        assertTrue(!followedByReader().contains("302"));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recommendedArticleIsSentForReview() {
        logIn();
        // The article to recommend is a page served by the local server, so its link can be found
        // in the stored record.
        String link = server.getUrl() + "/page/article.html";
        FoundTuijianActivity form = open(FoundTuijianActivity.class,
                new Intent(app, FoundTuijianActivity.class).putExtra("url", link));
        // Types arrive asynchronously, so this idles in 20 ms steps, at most 100 times, until the
        // list holds two entries.
        for (int i = 0; i < 100 && ((ListView) form.findViewById(R.id.activity_found_tuijian_list)).getCount() < 2; i++) {
            NewsTestSupport.idle(20);
        }
        ListView types = form.findViewById(R.id.activity_found_tuijian_list);
        assertEquals(2, types.getCount());
        // Picks the second type, position 1; the stored record is then expected to carry "id":"2".
        types.performItemClick(types.getChildAt(1), 1, 1);
        ((EditText) form.findViewById(R.id.activity_found_tuijian_title)).setText("湘江边的春天");
        ((EditText) form.findViewById(R.id.activity_found_tuijian_tjr)).setText("湘江读者");

        form.findViewById(R.id.activity_found_tuijian_ok).performClick();
        NewsTestSupport.idle(0);
        // Submitting finishes the form with a toast and leaves one record in weixinRecommendations
        // holding the title, the link and the chosen type.
        assertTrue(form.isFinishing());
        assertEquals("推荐成功，等待审核", ShadowToast.getTextOfLatestToast());
        Map<String, Object> sent = server.getStore().state("weixinRecommendations");
        assertEquals(1, sent.size());
        String record = sent.values().iterator().next().toString();
        assertTrue(record.contains("湘江边的春天"));
        assertTrue(record.contains(link));
        assertTrue(record.contains("\"id\":\"2\""));
    }

    @Test
    public void recommendingBeforeTheTypesArriveAsksForAType() throws Exception {
        // Only create() runs and nothing is idled, so no type has arrived; submitting must show
        // 请选择类型！ and keep the form open.
        FoundTuijianActivity form = Robolectric.buildActivity(FoundTuijianActivity.class,
                new Intent(app, FoundTuijianActivity.class).putExtra("url", server.getUrl() + "/page/article.html")).create().get();
        ((EditText) form.findViewById(R.id.activity_found_tuijian_title)).setText("湘江边的春天");
        form.findViewById(R.id.activity_found_tuijian_ok).performClick();
        assertEquals("请选择类型！", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
    }
}
