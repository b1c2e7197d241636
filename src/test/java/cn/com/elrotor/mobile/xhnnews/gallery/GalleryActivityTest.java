/*
 * Drives the photo-set viewer under Robolectric against a local content server that
 * NewsTestSupport starts before each case and stops after it. Most cases reach the viewer the way
 * a reader does: they tap item 50002 in channel 1001's list and build the activity from the intent
 * that tap produced. Others build it straight from an intent carrying picture URLs or an unknown
 * ID. Each case then acts on a view and idles the main looper so posted work and replies land. It
 * then checks the screen, the server's store, the local favourites table, or the next started
 * service or activity.
 */
package cn.com.elrotor.mobile.xhnnews.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.network.http.HttpService;
import cn.com.elrotor.mobile.testsupport.ArouterTestSupport;
import cn.com.elrotor.mobile.xhnnews.NewsTestSupport;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.comment.CommentActivity;
import cn.com.elrotor.mobile.xhnnews.db.NewsDBHelper;
import cn.com.elrotor.mobile.xhnnews.favorite.db.Shoucang;

import java.io.File;
import java.io.FileInputStream;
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
import server.Store;

/** A photo set opened from a channel list: its pictures and captions, and its actions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GalleryActivityTest {

    /**
     * Started fresh in setUp; cases read its store to see what the viewer sent, such as the like
     * count on record 50002.
     */
    private ContentServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Started before routing or any activity, so the list and detail requests made by
        // openFromList have a server to reach.
        server = NewsTestSupport.start();
        app = RuntimeEnvironment.getApplication();
        // Routing is initialised on this application so list taps resolve to activity intents;
        // tearDown resets it so the next case begins without leftover routes.
        ArouterTestSupport.init(app);
        // Granted before any activity is built, so code that checks READ_PHONE_STATE while
        // starting finds it granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every case, passing or failing, so neither the server nor routing state
        // carries into the next one.
        NewsTestSupport.stop();
        ArouterTestSupport.reset();
    }

    /** Loads the channel's list as the list screen does and taps the photo set's item. */
    private GalleryActivity openFromList(String channel, String newsId) {
        Intent intent = NewsTestSupport.tapListItem(channel, newsId);
        // Fails early if the tap routed anywhere but the gallery, before an activity is built from
        // that intent.
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume; the idle that follows drains the main looper so
        // the detail reply is bound on screen before the caller reads it.
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(GalleryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesThroughThePicturesWithTheirCaptions() {
        GalleryActivity activity = openFromList("1001", "50002");

        assertEquals("图集：湘江两岸夜景", text(activity, R.id.txt_title));
        // Index and total sit in two views, "1 " with a trailing space and "/3", so the set served
        // for 50002 has three pictures.
        assertEquals("1 ", text(activity, R.id.txt_index));
        assertEquals("/3", text(activity, R.id.txt_index_all));
        assertEquals("橘子洲头的灯光秀。", text(activity, R.id.txt_content));

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        // Pager positions are zero-based, so item 2 is the third picture; after idling, the index
        // reads "3 " and the caption follows the page.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("3 ", text(activity, R.id.txt_index));
        assertEquals("湘江大桥车流如织。", text(activity, R.id.txt_content));
    }

    @Test
    public void secondGalleryOnTopLeavesTheFirstWithItsOwnPicturesAndCaptions() {
        GalleryActivity activity = openFromList("1001", "50002");
        // A comment's single picture opened on top, then back to the photo set.
        Robolectric.buildActivity(GalleryActivity.class, new Intent(app, GalleryActivity.class)
                .putExtra("imgs", new String[] {"https://img.newsapp.example/news/50002-1.jpg"})
                .putExtra("title", "").putExtra("from", 1)).setup();
        // A second viewer built on top with from 1 and one picture must not disturb the first; the
        // checks below read the first activity, which should still hold three pages and show the
        // set's own title and caption.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("图集：湘江两岸夜景", text(activity, R.id.txt_title));
        assertEquals("湘江大桥车流如织。", text(activity, R.id.txt_content));
    }

    @Test
    public void likeIsCountedByTheServer() {
        GalleryActivity activity = openFromList("1001", "50002");

        // The like goes to the server: after idling, both the shown count and the support field of
        // record 50002 read 1.
        activity.findViewById(R.id.img_zan).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1", text(activity, R.id.tv_zan_sum));
        assertEquals(1, Store.num(Store.first(server.getStore().records("news"), "id", "50002"), "support"));
    }

    @Test
    public void favouriteKeepsThePhotoSetWithItsFirstPictures() {
        GalleryActivity activity = openFromList("1001", "50002");

        activity.findViewById(R.id.btn_shoucang).performClick();
        // The favourite request is only queued to HttpService, and Robolectric does not run
        // started services, so the case builds the service from the next started intent and
        // handles that intent itself.
        Robolectric.buildIntentService(HttpService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();

        List<Shoucang> stored = NewsDBHelper.getInstance(app).getDBDao(Shoucang.class).queryForEq("newsID", "50002");
        assertEquals(1, stored.size());
        // IsAtlas 1 and the third picture's URL in ImageUrl3 show the row was stored as a photo
        // set together with its pictures.
        assertEquals(1, stored.get(0).IsAtlas);
        assertEquals("https://img.newsapp.example/news/50002-3.jpg", stored.get(0).ImageUrl3);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteOnACommentsPicturesIsIgnored() {
        // A comment's pictures open the gallery with "from" 1: no news detail is loaded.
        Intent intent = new Intent(app, GalleryActivity.class)
                .putExtra("imgs", new String[] {"https://img.newsapp.example/news/50002-1.jpg"})
                .putExtra("title", "").putExtra("from", 1);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_shoucang).performClick();

        // With from 1, the click starts no service at all, and the pager total shows the single
        // picture given in the intent.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("/1", text(activity, R.id.txt_index_all));
    }

    @Test
    public void saveKeepsThePictureOnScreenInThePicturesFolder() throws Exception {
        GalleryActivity activity = openFromList("1001", "50002");
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // Position 1 is the second picture, the one the save is expected to write out.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_download).performClick();
        String toast = null;
        // The save completes off the main thread, so this polls up to 50 times at 100 ms, about
        // five seconds, idling the looper each round until a toast appears.
        for (int i = 0; i < 50 && toast == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            toast = ShadowToast.getTextOfLatestToast();
        }

        // The failure message is the toast text, or "null" when none came.
        assertTrue(String.valueOf(toast), toast != null && toast.startsWith("图片已保存至"));
        // The saved path is whatever follows the prefix in the toast; its parent must be the xhn
        // folder under the public Pictures directory.
        File saved = new File(toast.substring("图片已保存至".length()));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "xhn"),
                saved.getParentFile());
        // A PNG file starts with one marker byte and then the letters PNG, so bytes 1 to 3 of the
        // first four are compared as ASCII.
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(saved)) {
            assertEquals(4, in.read(head));
        }
        assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
    }

    @Test
    public void saveOnAPhotoSetThatDidNotLoadDoesNothing() {
        // A photo set the server does not know: the error page shows under the top bar.
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(app, GalleryActivity.class).putExtra("ID", "59999")).setup().get();
        // ID 59999 is not on the server, so the detail load fails and nothing is paged in.
        shadowOf(Looper.getMainLooper()).idle();

        // Saving after that failed load must throw nothing and leave the pager with zero pages.
        activity.findViewById(R.id.btn_download).performClick();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void commentsOpenForThePhotoSet() {
        GalleryActivity activity = openFromList("1001", "50002");

        activity.findViewById(R.id.iv_comment).performClick();

        // The comment icon starts CommentActivity directly, with the set's ID under news_id.
        Intent comments = shadowOf(app).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("50002", comments.getStringExtra("news_id"));
    }
}
