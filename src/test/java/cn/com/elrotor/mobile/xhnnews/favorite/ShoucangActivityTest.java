/*
 * Checks the favourites round trip. favouriteArticle opens an article from a channel list, taps
 * its favourite button and runs the HttpService intent that tap started, by hand, because
 * Robolectric only records started services. The test then opens ShoucangActivity by its ARouter
 * path, forces a layout and finds the article's title in the screen text. It removes the favourite
 * there and checks both the Shoucang table and the screen. setUp starts the content server before
 * initialising ARouter.
 */
package cn.com.elrotor.mobile.xhnnews.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.network.http.HttpService;
import cn.com.elrotor.mobile.testsupport.ArouterTestSupport;
import cn.com.elrotor.mobile.xhnnews.NewsTestSupport;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.db.NewsDBHelper;
import cn.com.elrotor.mobile.xhnnews.detail.NewsDetailActivity;
import cn.com.elrotor.mobile.xhnnews.favorite.db.Shoucang;
import cn.com.elrotor.mobile.testsupport.ScreenTexts;

import com.alibaba.android.arouter.launcher.ARouter;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ContentServer;

/** Favourites: one added from an article is listed in the favourites screen and removed there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ShoucangActivityTest {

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
        NewsTestSupport.stop();
        ArouterTestSupport.reset();
    }

    /** Opens the article from its channel list and taps its favourite button. */
    private void favouriteArticle(String channel, String newsId) {
        NewsDetailActivity article = Robolectric.buildActivity(NewsDetailActivity.class,
                NewsTestSupport.tapListItem(channel, newsId)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        article.findViewById(R.id.news_detail_fav).performClick();
        // Builds the queued service intent and handles it on this thread, then idles the main
        // looper so results posted back from it are applied before the article closes.
        Robolectric.buildIntentService(HttpService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        article.finish();
    }

    /**
     * Measures and lays out the whole window at 1080 × 4000 px so the list creates its rows.
     * Without a layout pass the list has no child views, and ScreenTexts would find no titles. The
     * tall height keeps rows from being left out.
     */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void favouriteFromAnArticleIsListedAndCanBeRemoved() {
        favouriteArticle("1001", "50001");

        ARouter.getInstance().build("/shoucang/act").navigation();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ShoucangActivity.class.getName(), intent.getComponent().getClassName());
        ShoucangActivity list = Robolectric.buildActivity(ShoucangActivity.class, intent).setup().get();
        // Idles 100 ms of looper time so work the screen delays during loading can run before the
        // layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        layout(list);
        View page = list.findViewById(R.id.news_list_fragment_id);
        // The message argument prints all screen text if the title is missing, which helps when
        // the check fails.
        assertTrue(ScreenTexts.of(page).toString(), ScreenTexts.of(page).contains("全省春耕备耕有序推进"));

        // The right button on the row removes the favourite. The list is laid out again so the
        // removed row no longer shows.
        page.findViewById(R.id.right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(list);

        // Both the stored table and the screen must lose the entry.
        assertTrue(NewsDBHelper.getInstance(app).getDBDao(Shoucang.class).queryForAll().isEmpty());
        assertFalse(ScreenTexts.of(page).contains("全省春耕备耕有序推进"));
    }
}
