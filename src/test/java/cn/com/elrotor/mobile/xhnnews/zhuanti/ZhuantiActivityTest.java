/*
 * Checks the special-topic screen and its per-tag full list under Robolectric against the news
 * test server. openTopic routes a BaseRouter item through IntentUtil and builds ZhuantiActivity
 * from the started intent. It then idles so the topic reply arrives, and forces a full-size layout
 * so the RecyclerView binds its rows before the tests read the banner, tags and row texts. The
 * second test follows the more control to ZhuantiMoreActivity. There, rows builds every adapter
 * row by hand, so texts beyond the laid-out area are read as well.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.router.BaseRouter;
import cn.com.elrotor.mobile.base.router.IntentUtil;
import cn.com.elrotor.mobile.testsupport.ArouterTestSupport;
import cn.com.elrotor.mobile.xhnnews.NewsTestSupport;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.detail.NewsDetailActivity;
import cn.com.elrotor.mobile.testsupport.ScreenTexts;
import cn.com.elrotor.mobile.testsupport.Views;

import co.lujun.androidtagview.TagContainerLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ContentServer;

/** A special topic opened from a list item: its banner, tags and their news, and a tag's full list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ZhuantiActivityTest {

    private ContentServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = NewsTestSupport.start();
        // Routing and starting run on the Robolectric application, so the intents they start are
        // read back from its shadow.
        app = RuntimeEnvironment.getApplication();
        ArouterTestSupport.init(app);
    }

    @After
    public void tearDown() throws Exception {
        NewsTestSupport.stop();
        ArouterTestSupport.reset();
    }

    private ZhuantiActivity openTopic(String id) {
        BaseRouter item = new BaseRouter();
        // With isAtlas set to 2, IntentUtil.startIntent starts ZhuantiActivity, as the assert
        // below checks; newsId selects the topic to load.
        item.isAtlas = 2;
        item.newsId = id;
        item.title = "专题：春耕进行时";
        IntentUtil.startIntent(app, item);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ZhuantiActivity.class.getName(), intent.getComponent().getClassName());
        ZhuantiActivity activity = Robolectric.buildActivity(ZhuantiActivity.class, intent).setup().get();
        // Runs the queued main-looper tasks, including the topic reply, before the screen is laid
        // out.
        shadowOf(Looper.getMainLooper()).idle();
        layout(activity);
        return activity;
    }

    /**
     * The decor view is measured and laid out explicitly at 1080 by 8000 pixels. The tall height
     * gives the RecyclerView room to create a row for each item, so ScreenTexts can find texts far
     * down the list.
     */
    private static void layout(android.app.Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
        // Idling after layout runs whatever the layout pass posted before the test reads any
        // views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsBannerTagsAndTheNewsOfEachTag() {
        ZhuantiActivity activity = openTopic("9101");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.zhuanti_ad_banner).getVisibility());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.indicator_ll)).getChildCount());
        // The tags are expected in the server's order, compared as a list of strings.
        assertEquals(Arrays.asList("最新进展", "图说春耕"), ((TagContainerLayout) activity.findViewById(R.id.tag_list_id)).getTags());
        List<String> shown = ScreenTexts.of(activity.findViewById(R.id.activity_zhuanti_recyclerview));
        // containsAll ignores order and extra texts. The check therefore holds however many rows
        // are shown, as long as these four texts are among them.
        assertTrue(shown.containsAll(Arrays.asList("聚焦全省春耕生产。", "最新进展", "长沙地铁新线开通试运营", "良种供应站直击")));

        // A news item of a tag opens its article.
        ScreenTexts.tap(activity.findViewById(R.id.activity_zhuanti_recyclerview), "长沙地铁新线开通试运营");
        Intent article = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        // The tapped news item's id, 50003, reaches the article screen as the newsID extra.
        assertEquals("50003", article.getStringExtra("newsID"));
    }

    @Test
    public void moreOpensTheTagsFullList() {
        ZhuantiActivity activity = openTopic("9101");

        // This more control leads to the first tag, 最新进展, whose id 91011 travels as the id extra.
        activity.findViewById(R.id.zhuanti_expandable_parent_more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZhuantiMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("91011", more.getStringExtra("id"));

        // The full list loads the same way as the topic: it is built from the intent, idled for
        // the reply, then laid out.
        ZhuantiMoreActivity list = Robolectric.buildActivity(ZhuantiMoreActivity.class, more).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        layout(list);

        assertEquals("最新进展", ((TextView) list.findViewById(R.id.common_center)).getText().toString());
        // The list sits inside a fragment container, so the first RecyclerView found under that
        // container is used.
        List<String> shown = rows(Views.ofKind(list.findViewById(R.id.news_list_fragment_id), RecyclerView.class).get(0));
        // The failure message is the whole list of row texts, which shows what was actually read.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("全省春耕备耕有序推进", "长沙地铁新线开通试运营",
                "良种供应站直击", "一分钟看懂新政策", "系统通知：客户端新版本上线", "图集：湘江两岸夜景")));
    }

    /** The texts of every row of the list, each row built by the list's adapter. */
    @SuppressWarnings("unchecked")
    private static List<String> rows(RecyclerView list) {
        // The raw adapter type lets createViewHolder and bindViewHolder take any holder; this cast
        // is why the unchecked warning is suppressed.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a fresh holder of its own view type, so a list with mixed row
            // kinds binds every row with the right layout. No holder is recycled or attached to
            // the list.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            // Row texts are appended in position order; an empty adapter gives an empty list.
            out.addAll(ScreenTexts.of(row.itemView));
        }
        return out;
    }

}
