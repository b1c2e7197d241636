/*
 * Covers the article screen opened by tapping an item in a channel list against the news test
 * server. It checks the shown article and related news, the offline copy from an earlier visit,
 * and the like, favourite, share and comment actions. Each test goes through openFromList, which
 * gets the start intent from the list, builds the activity and idles the main looper. The web
 * helper reaches the platform WebView behind the X5 view so that its loaded HTML can be read.
 */
package cn.com.elrotor.mobile.xhnnews.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.util.DateUtil;
import cn.com.elrotor.mobile.network.http.HttpService;
import cn.com.elrotor.mobile.tbswebview.X5WebView;
import cn.com.elrotor.mobile.testsupport.ArouterTestSupport;
import cn.com.elrotor.mobile.xhnnews.NewsTestSupport;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.comment.CommentActivity;
import cn.com.elrotor.mobile.xhnnews.db.NewsDBHelper;
import cn.com.elrotor.mobile.xhnnews.favorite.db.Shoucang;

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
import org.robolectric.shadows.ShadowWebView;

import server.ContentServer;
import server.Store;

/** The article screen opened from a channel list: the article from the server, and its actions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NewsDetailActivityTest {

    /**
     * Kept so a test can stop the server mid-test. It is set to null once stopped.
     */
    private ContentServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = NewsTestSupport.start();
        app = RuntimeEnvironment.getApplication();
        ArouterTestSupport.init(app);
    }

    @After
    public void tearDown() throws Exception {
        // Stops the server, then resets routing: the reverse of setUp.
        NewsTestSupport.stop();
        ArouterTestSupport.reset();
    }

    /** Loads the channel's list as the list screen does and taps the item of the news id. */
    private NewsDetailActivity openFromList(String channel, String newsId) {
        // The intent must target the detail screen before the activity is built from it.
        Intent intent = NewsTestSupport.tapListItem(channel, newsId);
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // Runs work posted to the main thread, such as the article load, before the views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ShadowWebView web(NewsDetailActivity activity) {
        ViewGroup box = activity.findViewById(R.id.news_detail_webview);
        // The container's first child is the X5 view. Its inner view is cast to
        // android.webkit.WebView so the shadow can report the last loadDataWithBaseURL call.
        X5WebView x5 = (X5WebView) box.getChildAt(0);
        return shadowOf((android.webkit.WebView) x5.getView());
    }

    private static String text(NewsDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheArticleFromTheServerWithItsRelatedNews() {
        NewsDetailActivity activity = openFromList("1001", "50001");

        assertEquals("全省春耕备耕有序推进", text(activity, R.id.news_detail_title));
        assertEquals("湖南日报", text(activity, R.id.news_detail_source));
        // The expected text is made by the same DateUtil call the screen is checked against, from
        // the same time value.
        assertEquals(DateUtil.getStrTime(1718000000L), text(activity, R.id.news_detail_time));
        assertTrue(web(activity).getLastLoadDataWithBaseURL().data.contains("农资供应充足"));
        LinearLayout related = activity.findViewById(R.id.news_detail_related_list);
        // Exactly one related item is listed.
        assertEquals(1, related.getChildCount());
        assertEquals("图集：湘江两岸夜景", ((TextView) related.getChildAt(0)
                .findViewById(R.id.news_detail_related_item_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.news_detail_bottom).getVisibility());
    }

    @Test
    public void offlineShowsTheCopyStoredByTheLastVisit() {
        // The first visit stores a copy of the article. The server is then stopped, so the second
        // visit can only show that copy, along with some toast.
        openFromList("1001", "50001").finish();
        server.stop();
        server = null;

        NewsDetailActivity activity = openFromList("1001", "50001");

        assertEquals("全省春耕备耕有序推进", text(activity, R.id.news_detail_title));
        assertTrue(web(activity).getLastLoadDataWithBaseURL().data.contains("农资供应充足"));
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeIsCountedByTheServerAndRememberedOnTheDevice() {
        NewsDetailActivity activity = openFromList("1001", "50001");

        activity.findViewById(R.id.news_detail_zan).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The count goes from 0 to 1, and the icon switches to the red resource.
        assertEquals("1", text(activity, R.id.news_detail_zan_count));
        assertEquals(R.mipmap.btn_zan_red, shadowOf(((ImageView) activity.findViewById(R.id.news_detail_zan)).getDrawable()).getCreatedFromResId());
        assertTrue(SharedPreferencesTools.isNewsZan(app, "50001"));
        // The server counts the like in the news record's "support" field.
        assertEquals(1, Store.num(Store.first(server.getStore().records("news"), "id", "50001"), "support"));
    }

    @Test
    public void favouriteStoresTheArticleInTheNewsDatabase() {
        NewsDetailActivity activity = openFromList("1001", "50001");

        // The tap only records a service start. The test runs HttpService on that intent itself,
        // then idles so the result reaches the screen.
        activity.findViewById(R.id.news_detail_fav).performClick();
        Intent request = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(HttpService.class, request).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();

        // The database holds exactly one favourite row for this news id, and it carries the title.
        List<Shoucang> stored = NewsDBHelper.getInstance(app).getDBDao(Shoucang.class).queryForEq("newsID", "50001");
        assertEquals(1, stored.size());
        assertEquals("全省春耕备耕有序推进", stored.get(0).title);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.btn_shoucang_ok, shadowOf(((ImageView) activity.findViewById(R.id.news_detail_fav)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareHandsTitleAndLinkToTheShareSheet() {
        NewsDetailActivity activity = openFromList("1001", "50001");

        activity.findViewById(R.id.news_detail_share).performClick();

        // Sharing goes through a chooser that wraps an ACTION_SEND intent, whose text holds both
        // the title and the article link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("全省春耕备耕有序推进"));
        assertTrue(text.contains("https://m.newsapp.example/news/50001.html"));
    }

    @Test
    public void commentsOpenForTheArticle() {
        NewsDetailActivity activity = openFromList("1001", "50001");

        activity.findViewById(R.id.news_detail_comment).performClick();

        Intent comments = shadowOf(app).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("50001", comments.getStringExtra("news_id"));
        // The default here is true, so a false result means the extra was set to false explicitly.
        assertFalse(comments.getBooleanExtra("beginComment", true));
    }
}
