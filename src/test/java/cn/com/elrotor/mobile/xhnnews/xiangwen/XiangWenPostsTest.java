/*
 * Checks how 湘问 posts are read against the posts seeded on the local server. It covers the channel
 * page opened by route, the full list and its two filter popups, and the detail page's rendered
 * HTML, praise bridge and comment dialog. It also checks how written text and its image markers
 * are turned into HTML. Each test gets a fresh LocalFeaturesServer, so the added post, the praise
 * and the comment made in one test never reach another. Within the detail test, opening the post a
 * second time shows what the first visit left behind. Screens are chained by building each
 * activity from the intent the previous one started.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen;

import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.idle;
import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.layout;
import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.widget.CommentDialog;
import cn.com.elrotor.mobile.testsupport.LocalFeaturesServer;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.column.ColumnActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonParser;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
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

/** Browsing 湘问 posts: the channel page, the full list filtered by type and area, and opening a post. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class XiangWenPostsTest {

    private LocalFeaturesServer env;

    @Before
    public void setUp() throws Exception {
        env = new LocalFeaturesServer();
    }

    @After
    public void tearDown() throws Exception {
        env.close();
    }

    /**
     * Reads the title of each child currently attached to the list and skips children without a
     * title view. Only laid-out rows count, so the caller must lay the list out first; a list with
     * no rows gives an empty result, as the 株洲 filter shows.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.xiangwen_list_item_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** Opens the filter popup and taps the entry with that name. */
    private static void pick(XiangWenListActivity list, int filterLayout, String name) {
        // Clicking the filter bar opens a popup; the application shadow's latest popup window is
        // the one that has just been opened.
        list.findViewById(filterLayout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView entries = popup.getContentView().findViewById(R.id.xw_list_popup_layout_lv);
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            // Rows are made straight from the adapter instead of being read from the ListView, so
            // the popup never needs to be laid out.
            View row = entries.getAdapter().getView(i, null, entries);
            if (name.equals(((TextView) row.findViewById(R.id.xw_list_popup_layout_item_name)).getText().toString())) {
                // The row view, its position and an id equal to the position are passed, as a real
                // tap on that row would pass them.
                entries.performItemClick(row, i, i);
                // idle lets the reload started by the filter finish, and layout binds the new rows
                // before the caller reads the titles.
                idle();
                layout(list);
                return;
            }
        }
        // A name with no exact match fails the test at once instead of leaving the filter as it
        // was.
        throw new AssertionError("no entry " + name);
    }

    @Test
    public void channelPageLeadsToTheListFilteredByTypeAndArea() throws Exception {
        // The ParentID 2638 and the ParentName 湘问 select the column; the navigation's resulting
        // intent is then taken from env.nextStarted().
        ARouter.getInstance().build("/xhnnews/cloumn/first")
                .withString("ParentID", "2638").withString("ParentName", "湘问").navigation(env.app);
        Intent column = env.nextStarted();
        ColumnActivity page = Robolectric.buildActivity(ColumnActivity.class, column).setup().get();
        layout(page);
        RecyclerView latest = page.findViewById(R.id.xiangwen_main_recyclerview);
        // Both seeded posts appear, in this order.
        assertEquals(Arrays.asList("路口红绿灯时间太短", "老旧小区加装电梯进展如何？"), titles(latest));
        ViewGroup actions = page.findViewById(R.id.xiangwen_main_jzxd_list);
        // The first row of the second list is a plain TextView holding the second post's title.
        assertEquals("老旧小区加装电梯进展如何？", ((TextView) actions.getChildAt(0)).getText().toString());

        // A page left while it loads (another channel picked) takes its answer without a crash.
        List<Throwable> crashes = new ArrayList<>();
        // RxJava sends errors it cannot deliver to the plugin error handler; collecting them lets
        // the test assert that an answer arriving after the fragment has gone raises none.
        RxJavaPlugins.setErrorHandler(crashes::add);
        FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        XiangWenMainFragment left = new XiangWenMainFragment();
        // The fragment is added and then removed with commitNow, so its load is still under way
        // when it leaves; idle then lets the answer arrive.
        other.getSupportFragmentManager().beginTransaction().add(android.R.id.content, left).commitNow();
        other.getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        idle();
        assertEquals(Collections.<Throwable>emptyList(), crashes);

        page.findViewById(R.id.xiangwen_main_more).performClick();
        Intent more = shadowOf(page).getNextStartedActivity();
        XiangWenListActivity list = Robolectric.buildActivity(XiangWenListActivity.class, more).setup().get();
        layout(list);
        RecyclerView rows = list.findViewById(R.id.xiangwen_list_recyclerview);
        assertEquals(Arrays.asList("路口红绿灯时间太短", "老旧小区加装电梯进展如何？"), titles(rows));

        pick(list, R.id.xiangwen_list_type_layout, "咨询");
        assertEquals("咨询", ((TextView) list.findViewById(R.id.xiangwen_list_type_tv)).getText().toString());
        // Filtering by 咨询 leaves only the first post.
        assertEquals(Arrays.asList("路口红绿灯时间太短"), titles(rows));

        pick(list, R.id.xiangwen_list_location_layout, "株洲");
        assertEquals("株洲", ((TextView) list.findViewById(R.id.xiangwen_list_location_tv)).getText().toString());
        // No seeded post is in 株洲, so no titled rows remain.
        assertEquals(Collections.<String>emptyList(), titles(rows));

        // Setting the type back to all and the area to 长沙 must bring both posts back, which shows
        // the two filters combine and that both posts are in 长沙.
        pick(list, R.id.xiangwen_list_type_layout, "全部类型");
        pick(list, R.id.xiangwen_list_location_layout, "长沙");
        assertEquals(Arrays.asList("路口红绿灯时间太短", "老旧小区加装电梯进展如何？"), titles(rows));

        // Tapping the second row opens the detail screen with id 1001 and isNews "0" as extras.
        tap(rows, rows.getChildAt(1));
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(XiangWenDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("id"));
        assertEquals("0", detail.getStringExtra("isNews"));
    }

    /**
     * The container holds a wrapper view whose getView() yields the Android WebView that
     * Robolectric's shadow records loads on.
     */
    private static WebView page(XiangWenDetailActivity detail) {
        ViewGroup container = detail.findViewById(R.id.webView);
        return (WebView) ((com.tencent.smtt.sdk.WebView) container.getChildAt(0)).getView();
    }

    private static String html(XiangWenDetailActivity detail) {
        // The page is rendered through loadDataWithBaseURL, and the last such call holds the
        // current HTML.
        return shadowOf(page(detail)).getLastLoadDataWithBaseURL().data;
    }

    private XiangWenDetailActivity openDetail(String id) throws Exception {
        // Opens the detail screen with the same extras the list passes, plus isOpenPl set to
        // false.
        ARouter.getInstance().build("/xiangwen/detail").withString("id", id).withString("isNews", "0")
                .withBoolean("isOpenPl", false).navigation(env.app);
        XiangWenDetailActivity detail = Robolectric.buildActivity(XiangWenDetailActivity.class, env.nextStarted()).setup().get();
        // Once the post is shown the page asks for the location (comments carry it).
        env.allowThroughDexter(Manifest.permission.ACCESS_COARSE_LOCATION);
        return detail;
    }

    @Test
    public void postDetailShowsRepliesAndCommentsAndTakesPraiseAndAComment() throws Exception {
        XiangWenDetailActivity detail = openDetail("1001");
        // The post body, the reply with its unit and answer, and the comments all appear in this
        // single HTML string.
        String html = html(detail);
        assertTrue(html.contains("老旧小区加装电梯进展如何？"));
        assertTrue(html.contains("我们小区去年报名加装电梯，至今没有消息。"));
        assertTrue(html.contains("市住建局") && html.contains("已列入今年第二批计划。"));
        assertTrue(html.contains("我们小区也一样。"));
        // share_sub_img_no marks the praise as not yet given; after reopening, the page shows
        // share_sub_img instead.
        assertTrue(html.contains("share_sub_img_no"));
        assertEquals("1评", ((TextView) detail.findViewById(R.id.tv_pinglun)).getText().toString());

        // The praise button of the page calls the page's JavaScript bridge.
        Object bridge = shadowOf(page(detail)).getJavascriptInterface("jsCallback");
        // The bridge's class is never named in the test, so onClickZan is found and called by
        // reflection, as the page's script would call it.
        bridge.getClass().getMethod("onClickZan").invoke(bridge);
        idle();
        // After the praise the activity gives the page its new count, 5, through a javascript: URL
        // that calls changeZan.
        assertEquals("javascript:changeZan(5)", shadowOf(page(detail)).getLastLoadedUrl());

        detail.findViewById(R.id.btn_pinglun).performClick();
        // Opening the comment dialog asks for location again before anything can be sent.
        env.allowThroughDexter(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The dialog is a platform fragment, so it is found by its tag through getFragmentManager
        // and not the support manager.
        CommentDialog dialog = (CommentDialog) detail.getFragmentManager().findFragmentByTag("commentDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.edit_content)).setText("希望尽快落实");
        dialog.getDialog().findViewById(R.id.btn_ok).performClick();
        // idle lets the comment send finish before the toast is read.
        idle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // Opened again: the praise is kept on the device and the new comment is listed.
        html = html(openDetail("1001"));
        // The closing quote is included so that share_sub_img_no cannot match.
        assertTrue(html.contains("share_sub_img\""));
        // >5< matches the count only as element text, not as part of another number or attribute.
        assertTrue(html.contains(">5<"));
        assertTrue(html.contains("希望尽快落实"));
    }

    @Test
    public void postDetailShowsTheWrittenTextAsWrittenWithItsPicture() throws Exception {
        // Post 1003 is added straight to the store; its content has an <!--IMG#0--> marker and
        // text in angle brackets, and it has one image.
        env.server.getStore().object("xiangwen").getAsJsonArray("posts").add(JsonParser.parseString(
                "{\"id\": \"1003\", \"title\": \"夜间施工噪音\", \"content\": \"晚上十点后仍在施工。<!--IMG#0-->物业邮箱<wy@example.com>\","
                        + " \"author\": \"王先生\", \"category\": \"1\", \"area\": \"1\", \"time\": 1718002500,"
                        + " \"images\": [\"https://img.newsapp.example/xw/1001.jpg\"]}"));
        String html = html(openDetail("1003"));
        // Angle brackets in written text are escaped, so they show as text instead of becoming
        // tags.
        assertTrue(html.contains("物业邮箱&lt;wy@example.com&gt;"));
        // The IMG#0 marker is replaced in place by an img tag for the first entry of images, whose
        // onclick calls the jsCallback bridge with that image's address, while the text before it
        // stays as written.
        assertTrue(html.contains("晚上十点后仍在施工。<img onclick=\"jsCallback.onClickImage('https://img.newsapp.example/xw/1001.jpg');\""));
    }
}
