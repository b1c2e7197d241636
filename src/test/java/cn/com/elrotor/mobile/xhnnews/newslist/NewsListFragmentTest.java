/*
 * Tests one channel's news list, a NewsListFragment together with its presenter, against the
 * content server. Each test starts the server with its own data, either the default sample or a
 * folder from sampleWith, and hosts a list through open(). It then reads the rows either as
 * laid-out views from rows() or as model items from the presenter via newsIdAt(). Paging is
 * exercised by scrolling the RecyclerView and dragging the refresh layout. The error and empty
 * tips are found by their TipsType tags.
 */
package cn.com.elrotor.mobile.xhnnews.newslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.tips.TipsType;
import cn.com.elrotor.mobile.network.LocalServerInterceptor;
import cn.com.elrotor.mobile.testsupport.ArouterTestSupport;
import cn.com.elrotor.mobile.xhnnews.NewsTestSupport;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.dingyue.model.DingyueListModel;
import cn.com.elrotor.mobile.xhnnews.gallery.GalleryActivity;
import cn.com.elrotor.mobile.xhnnews.newslist.views.banner.BannerView;
import cn.com.elrotor.mobile.xhnnews.newslist.views.bigpicture.BigPictureView;
import cn.com.elrotor.mobile.xhnnews.newslist.views.city.CityView;
import cn.com.elrotor.mobile.xhnnews.newslist.views.functionmenu.FunctionMenuView;
import cn.com.elrotor.mobile.xhnnews.newslist.views.huati.HuatiView;
import cn.com.elrotor.mobile.xhnnews.newslist.views.newsnormal.NewsNormalView;
import cn.com.elrotor.mobile.xhnnews.newslist.views.tuji.TujiView;
import cn.com.elrotor.mobile.xhnnews.newslist.views.videoview.VideoView;

import cn.com.elrotor.mobile.xhnnews.newslist.presenter.NewsListPresenter;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;

/** A channel's news list (NewsListFragment with its presenter and models) against the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NewsListFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One channel, 2901, with its banner flag set and a menu of one entry, 视频, which points at
     * channel 1003. These give the list its header rows.
     */
    private static final String CHANNEL = "[{\"id\": \"2901\", \"title\": \"综合\", \"group\": \"新闻\", \"order\": 5,"
            + " \"default\": true, \"noLogin\": true, \"banner\": true,"
            + " \"menu\": [{\"id\": \"1003\", \"title\": \"视频\", \"image\": \"\", \"url\": \"\", \"type\": 15,"
            + " \"channel\": \"1003\", \"topImage\": \"\"}]}]";

    /**
     * Six news items of channel 2901 with falling times, so they are listed in id order. Each
     * carries the fields for one row kind: plain, bigImage, a type 1 gallery with three images, a
     * type 4 video, a type 20 topic, and a banner-flagged plain item.
     */
    private static final String KINDS = "["
            + "{\"id\": \"60001\", \"channel\": \"2901\", \"title\": \"普通新闻\", \"time\": 1718000600, \"type\": 0},"
            + "{\"id\": \"60002\", \"channel\": \"2901\", \"title\": \"大图新闻\", \"time\": 1718000500, \"type\": 0,"
            + " \"bigImage\": \"https://img.newsapp.example/big.jpg\"},"
            + "{\"id\": \"60003\", \"channel\": \"2901\", \"title\": \"图集新闻\", \"time\": 1718000400, \"type\": 1,"
            + " \"images\": [\"https://img.newsapp.example/1.jpg\", \"https://img.newsapp.example/2.jpg\","
            + " \"https://img.newsapp.example/3.jpg\"]},"
            + "{\"id\": \"60004\", \"channel\": \"2901\", \"title\": \"视频新闻\", \"time\": 1718000300, \"type\": 4,"
            + " \"video\": {\"cover\": \"https://img.newsapp.example/v.jpg\", \"files\": [{\"url\":"
            + " \"https://video.newsapp.example/v.mp4\", \"definition\": 1, \"duration\": 60, \"width\": 640, \"height\": 360}]}},"
            + "{\"id\": \"60005\", \"channel\": \"2901\", \"title\": \"话题新闻\", \"time\": 1718000200, \"type\": 20,"
            + " \"image\": \"https://img.newsapp.example/t.jpg\"},"
            + "{\"id\": \"60006\", \"channel\": \"2901\", \"title\": \"轮播新闻\", \"time\": 1718000100, \"type\": 0,"
            + " \"banner\": true, \"image\": \"https://img.newsapp.example/b.jpg\"}]";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * setUp starts no server, because each test starts its own with its own data. Stopping it here
     * covers all of them.
     */
    @After
    public void tearDown() throws Exception {
        ArouterTestSupport.reset();
        NewsTestSupport.stop();
    }

    /**
     * The list is created for the title 综合 with the given classId and lbo, then hosted and idled
     * 200 ms so that its first page is loaded before any assertion.
     */
    private NewsListFragment open(String classId, String lbo) {
        NewsListFragment list = NewsListFragment.createInstance("综合", classId, lbo, 0, "", false, false, 0, true);
        NewsTestSupport.host(list);
        NewsTestSupport.idle(200);
        return list;
    }

    /** The row views the list shows, laid out on a screen tall enough for all of them. */
    private static List<View> rows(NewsListFragment list) {
        // A RecyclerView only creates rows for the space it has, so it is laid out 40000 pixels
        // tall to make every row a child that can be collected.
        RecyclerView recycler = list.getView().findViewById(R.id.newslist_recyclerview);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 40000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(recycler.getChildAt(i));
        }
        return rows;
    }

    /**
     * The row classes stand for the row kinds, so the list of classes can be compared with the
     * expected kinds in one assertion.
     */
    private static List<Class<?>> kinds(List<View> rows) {
        List<Class<?>> out = new ArrayList<>();
        for (View row : rows) {
            out.add(row.getClass());
        }
        return out;
    }

    @Test
    public void listShowsEveryItemKindAndATapOpensTheItemsPage() throws Exception {
        // The channels and news records are both replaced, so channel 2901 and its six items are
        // the only data.
        NewsTestSupport.start(NewsTestSupport.sampleWith(folder.getRoot(), "channels", CHANNEL, "news", KINDS));
        ArouterTestSupport.init(app);
        // The channel bar is stored first, as the home does before it opens a channel.
        new DingyueListModel().refreshDingyueList(app, null);
        // idle(0) runs what is already posted without advancing the clock, so the stored bar is in
        // place before the list opens.
        NewsTestSupport.idle(0);

        NewsListFragment list = open("2901", "2901");
        List<View> rows = rows(list);

        // Three header rows come first, from the banner, the menu and the city. The six items
        // follow newest first, one row each, with the banner-flagged 60006 still listed as a plain
        // row at the end.
        assertEquals(Arrays.asList(BannerView.class, FunctionMenuView.class, CityView.class,
                NewsNormalView.class, BigPictureView.class, TujiView.class, VideoView.class,
                HuatiView.class, NewsNormalView.class), kinds(rows));

        // The row's content takes the tap.
        ((ViewGroup) rows.get(5)).getChildAt(0).performClick();
        // Row 5 is the TujiView of item 60003, the gallery item, so the tap must start
        // GalleryActivity with that id.
        Intent started = NewsTestSupport.nextStarted();
        assertEquals(GalleryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("60003", started.getStringExtra("ID"));
    }

    /** Twelve news of channel 2002, newest first 70012 .. 70001. */
    private static String twelveNews() {
        // The id is padded to five digits, so i = 1 gives 70001 and i = 12 gives 70012. The time
        // is 1718000000 + i, so a higher i is newer and 70012 comes first.
        StringBuilder b = new StringBuilder("[");
        for (int i = 1; i <= 12; i++) {
            b.append(i > 1 ? "," : "").append("{\"id\": \"700").append(i < 10 ? "0" : "").append(i)
                    .append("\", \"channel\": \"2002\", \"title\": \"第").append(i).append("条\", \"time\": ")
                    .append(1718000000 + i).append(", \"type\": 0}");
        }
        return b.append("]").toString();
    }

    /**
     * Reads the model behind the given position from the presenter, which stays correct even when
     * that row is not laid out.
     */
    private static String newsIdAt(NewsListFragment list, int position) {
        return ((NewsListPresenter) list.presenter).getItems().get(position).router.newsId;
    }

    @Test
    public void pullingUpAtTheEndLoadsTheNextPageAndPullingDownStartsOverWithTheNewest() throws Exception {
        // The server is kept so the test can add a record to its store while the list is open.
        ContentServer server = NewsTestSupport.start(
                NewsTestSupport.sampleWith(folder.getRoot(), "news", twelveNews()));
        NewsListFragment list = open("2002", "");
        RecyclerView recycler = list.getView().findViewById(R.id.newslist_recyclerview);
        View refresh = list.getView().findViewById(R.id.newslist_smartLayout);
        // The first page holds 10 of the 12 items.
        assertEquals(10, recycler.getAdapter().getItemCount());
        assertEquals("70012", newsIdAt(list, 0));

        // The list must be scrolled to its last item before dragging up by 600 pixels counts as
        // loading more. That load returns the remaining two, giving 12 in all with 70001 last.
        recycler.scrollToPosition(9);
        NewsTestSupport.idle(100);
        NewsTestSupport.drag(refresh, -600);
        NewsTestSupport.idle(1000);
        assertEquals(12, recycler.getAdapter().getItemCount());
        assertEquals("70001", newsIdAt(list, 11));

        recycler.scrollToPosition(11);
        NewsTestSupport.idle(100);
        // A second pull-up at the end finds nothing more, so the count stays at 12 and the
        // no-more-data toast is shown.
        NewsTestSupport.drag(refresh, -600);
        NewsTestSupport.idle(1000);
        assertEquals(12, recycler.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());

        // A news item published meanwhile comes first after pulling down at the top.
        server.getStore().records("news").add(new JsonParser().parse("{\"id\": \"70013\", \"channel\": \"2002\","
                + " \"title\": \"最新\", \"time\": 1718000100, \"type\": 0}"));
        recycler.scrollToPosition(0);
        NewsTestSupport.idle(100);
        // Dragging down at the top reloads from the first page. That replaces the 12 items with a
        // fresh page of 10 headed by 70013.
        NewsTestSupport.drag(refresh, 600);
        NewsTestSupport.idle(1000);
        assertEquals(10, recycler.getAdapter().getItemCount());
        assertEquals("70013", newsIdAt(list, 0));
    }

    @Test
    public void unreachableServerShowsTheErrorTipAndItsRetryLoadsTheList() throws Exception {
        // The server is started only so its URL can be restored for the retry. The property change
        // below sends the first load to an address where nothing is listening.
        ContentServer server = NewsTestSupport.start();
        // Nothing listens on port 1.
        System.setProperty(LocalServerInterceptor.SERVER_PROPERTY, "http://127.0.0.1:1");
        NewsListFragment list = open("1002", "");
        // The failure tip is found by its tag, and the empty adapter shows that nothing from an
        // earlier load is left in the list.
        View error = list.getView().findViewWithTag(TipsType.LOADING_FAILED);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(0, list.getView().<RecyclerView>findViewById(R.id.newslist_recyclerview).getAdapter().getItemCount());

        // The server address is restored before the retry, so the retried request reaches the
        // running server.
        System.setProperty(LocalServerInterceptor.SERVER_PROPERTY, server.getUrl());
        // The retry is wired to the tip's icon view. After it succeeds, both the failure and
        // loading tips are removed from the view tree.
        error.findViewById(cn.com.elrotor.mobile.base.R.id.icon).performClick();
        NewsTestSupport.idle(200);
        assertNull(list.getView().findViewWithTag(TipsType.LOADING_FAILED));
        assertNull(list.getView().findViewWithTag(TipsType.LOADING));
        // 50003 is the newest item the default sample holds for channel 1002.
        assertEquals("50003", newsIdAt(list, 0));
    }

    @Test
    public void channelWithoutNewsShowsTheEmptyTip() throws Exception {
        NewsTestSupport.start();
        // Channel 2999 has no news in the default sample, so the list ends on the empty tip, with
        // the loading tip gone.
        NewsListFragment list = open("2999", "");
        assertNotNull(list.getView().findViewWithTag(TipsType.EMPTY));
        assertNull(list.getView().findViewWithTag(TipsType.LOADING));
    }
}
