/*
 * Exercises the 象应 column page and its show feed against the local server. The first test seeds
 * the channel list and the home data, then syncs channels the way the app does at start. It opens
 * the column through IntentUtil with a type-15 BaseRouter and checks the banner, indicator,
 * entries, scrolling and the feed an entry opens. The second test opens the feed by route, likes
 * the first item, and checks the change on screen and in the server store. It then reopens the
 * feed to see the like kept. Each test has its own server, so neither the seeded data nor the like
 * carries over.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying;

import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.idle;
import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.layout;
import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.model.NoRefreshCallbackInterface;
import cn.com.elrotor.mobile.base.router.BaseRouter;
import cn.com.elrotor.mobile.base.router.IntentUtil;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.testsupport.LocalFeaturesServer;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.dingyue.model.DingyueListModel;
import cn.com.elrotor.mobile.xhnnews.xiangying.ui.XiangYingShowActivity;
import cn.com.elrotor.mobile.xhnnews.xiangying.ui.XiangyingColumnActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.Store;

/** 象应: the column page with its home (banner, indicator, entries), and the show feed whose likes are kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class XiangYingTest {

    private LocalFeaturesServer env;

    @Before
    public void setUp() throws Exception {
        env = new LocalFeaturesServer();
    }

    @After
    public void tearDown() throws Exception {
        env.close();
    }

    @Test
    public void columnPageShowsTheHomeWithBannerIndicatorAndEntries() throws Exception {
        // The 象应 column among the channels, synced at start as the news home does.
        env.server.getStore().object("channels").getAsJsonArray("channels").add(JsonParser.parseString(
                "{\"id\": \"2736\", \"title\": \"象应\", \"group\": \"新闻\", \"order\": 9}"));
        // The home data has one head id and a recommended list; the ids refer to posts the server
        // already holds.
        JsonObject home = env.server.getStore().object("xiangying");
        home.getAsJsonArray("head").add("50003");
        JsonArray entries = home.getAsJsonArray("recommended");
        // Ids repeat in this list, so the page is given duplicate entries to show.
        for (String id : new String[]{"50001", "50002", "50004", "50003", "50001", "50002"}) {
            entries.add(id);
        }
        // The channel sync runs first so that column 2736 is known when the page opens; the
        // callbacks stay empty because only the stored channels matter, and idle waits for the
        // sync to finish.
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

        BaseRouter column = new BaseRouter();
        // isAtlas 15 together with columnId 2736 is what sends IntentUtil to the 象应 column page.
        column.isAtlas = 15;
        column.columnId = 2736;
        column.title = "象应";
        IntentUtil.startIntent(env.app, column);
        XiangyingColumnActivity page = Robolectric.buildActivity(XiangyingColumnActivity.class, env.nextStarted()).setup().get();
        layout(page);
        assertEquals("象应", ((TextView) page.findViewById(R.id.activity_coulumn_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.activity_coulumn_subscribe).getVisibility());

        RecyclerView list = page.findViewById(R.id.xiangying_recyclerview);
        // After layout, child 0 is the header with the banner and its indicator, and the entries
        // start at child 1.
        View header = list.getChildAt(0);
        ViewGroup dots = header.findViewById(R.id.indicator_ll);
        assertEquals(2, dots.getChildCount());
        // Dot colours are read from their ColorDrawable backgrounds; the first dot has a different
        // colour from the second.
        assertEquals(0xFFFF6570, ((ColorDrawable) dots.getChildAt(0).getBackground()).getColor());
        assertEquals(0xFFCECECE, ((ColorDrawable) dots.getChildAt(1).getBackground()).getColor());
        TextView bannerTitle = header.findViewById(R.id.fragment_xiangying_banner_title);
        assertEquals("全省春耕备耕有序推进", bannerTitle.getText().toString());
        View entry = list.getChildAt(1);
        assertEquals("短", ((TextView) entry.findViewById(R.id.fragment_xiangying_item_abs0)).getText().toString());
        assertEquals("视频解读。", ((TextView) entry.findViewById(R.id.fragment_xiangying_item_abs1)).getText().toString());

        // The entries scroll up past the banner.
        list.smoothScrollBy(0, header.getHeight() + 10);
        idle(2000);
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() >= 1);

        // An entry of type 0 opens the show feed of its channel.
        View video = null;
        // The entry is found again by its text because after scrolling child indexes no longer
        // match the earlier ones; if several match, the last one wins, and if none match, video
        // stays null and the click throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView abs = list.getChildAt(i).findViewById(R.id.fragment_xiangying_item_abs1);
            if (abs != null && abs.getText().toString().equals("视频解读。")) {
                video = list.getChildAt(i);
            }
        }
        video.performClick();
        Intent feed = env.nextStarted();
        assertEquals(XiangYingShowActivity.class.getName(), feed.getComponent().getClassName());
        // The feed is opened with the entry's channel as classId, here 1003.
        assertEquals("1003", feed.getStringExtra("classId"));
    }

    /**
     * Returns the resource the like icon's drawable was created from, so its state can be compared
     * with the two mipmaps.
     */
    private static int icon(View row) {
        android.widget.ImageView like = row.findViewById(R.id.xiangying_show_item_zan_img);
        return shadowOf(like.getDrawable()).getCreatedFromResId();
    }

    private XiangYingShowActivity openFeed() throws Exception {
        // The title is shown in the feed's title bar, and classId 21 with columnId 2736 choose the
        // feed's content.
        ARouter.getInstance().build("/xhnnews/xiangying/show").withString("title", "随手拍")
                .withString("classId", "21").withInt("columnId", 2736).navigation(env.app);
        XiangYingShowActivity feed = Robolectric.buildActivity(XiangYingShowActivity.class, env.nextStarted()).setup().get();
        // layout binds the rows so that the children at index 0 and 1 can be read.
        layout(feed);
        return feed;
    }

    @Test
    public void feedTakesALikeAndKeepsIt() throws Exception {
        XiangYingShowActivity feed = openFeed();
        assertEquals("随手拍", ((TextView) feed.findViewById(R.id.common_center)).getText().toString());
        RecyclerView list = feed.findViewById(R.id.xiangying_recyclerview);
        View video = list.getChildAt(0);
        assertEquals("街头快闪", ((TextView) video.findViewById(R.id.xiangying_show_item_title)).getText().toString());
        assertEquals("45", ((TextView) video.findViewById(R.id.xiangying_show_item_views)).getText().toString());
        assertEquals("0", ((TextView) video.findViewById(R.id.xiangying_show_item_zan)).getText().toString());
        // Before any like the first item shows 0 and the normal icon.
        assertEquals(R.mipmap.icon_xw_zan_normal, icon(video));
        View pictures = list.getChildAt(1);
        assertEquals("雨后橘子洲", ((TextView) pictures.findViewById(R.id.xiangying_show_item_title)).getText().toString());
        // The second item has its bottom bar, with the like area, hidden.
        assertEquals(View.GONE, pictures.findViewById(R.id.xiangying_show_item_bottom).getVisibility());

        // tap goes through the list, so the click reaches the like area inside the first row.
        tap(list, video.findViewById(R.id.xiangying_show_item_zan_ll));
        assertEquals("1", ((TextView) video.findViewById(R.id.xiangying_show_item_zan)).getText().toString());
        assertEquals(R.mipmap.icon_xw_zan_focus, icon(video));
        // The store's post 4002 now has support 1, so the first row shows post 4002 and the like
        // reached the server.
        assertEquals(1, Store.num(Store.first(env.server.getStore().object("xiangying").getAsJsonArray("posts"), "id", "4002"), "support"));

        // Opened again later: the like is still shown.
        video = ((RecyclerView) openFeed().findViewById(R.id.xiangying_recyclerview)).getChildAt(0);
        assertEquals("1", ((TextView) video.findViewById(R.id.xiangying_show_item_zan)).getText().toString());
        assertEquals(R.mipmap.icon_xw_zan_focus, icon(video));
    }
}
