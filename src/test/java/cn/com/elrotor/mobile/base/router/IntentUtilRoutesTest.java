/*
 * Checks the isAtlas dispatch in IntentUtil.startIntent against ARouter's generated route tables.
 * Each case builds a BaseRouter with fixed ids, starts it from a plain activity and reads the next
 * started intent from the application shadow. ArouterTestSupport.init must run before any routing
 * and reset after it, so the router's global state does not reach other tests.
 */
package cn.com.elrotor.mobile.base.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.com.elrotor.mobile.testsupport.ArouterTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A list item opens the screen of its kind (isAtlas) through ARouter's generated route tables. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntentUtilRoutesTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        ArouterTestSupport.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ArouterTestSupport.reset();
    }

    /**
     * Each call consumes one started intent. If a route starts nothing, the null result throws in
     * assertOpens instead of failing an assertion.
     */
    private Intent open(int isAtlas, int columnId) {
        BaseRouter item = new BaseRouter();
        item.isAtlas = isAtlas;
        item.newsId = "42";
        item.classId = "1001";
        item.columnId = columnId;
        item.title = "标题";
        item.url = "http://127.0.0.1/page";
        IntentUtil.startIntent(activity, item);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void assertOpens(String screen, int isAtlas, int columnId) {
        Intent intent = open(isAtlas, columnId);
        // The message names the isAtlas value, so a failure shows which kind was misrouted.
        assertEquals("isAtlas " + isAtlas, screen, intent.getComponent().getClassName());
    }

    @Test
    public void eachKindOpensItsScreen() {
        String news = "cn.com.elrotor.mobile.xhnnews.";
        assertOpens(news + "detail.NewsDetailActivity", 0, -1);
        // isAtlas 14 passes newsId through as the "newsID" extra.
        assertEquals("42", open(14, -1).getStringExtra("newsID"));
        assertOpens(news + "gallery.GalleryActivity", 1, -1);
        assertOpens(news + "zhuanti.ZhuantiActivity", 2, -1);
        assertOpens(news + "web.WebPageActivity", 6, -1);
        assertOpens("cn.com.elrotor.mobile.zhengwu.minshengpingtai.ZhengwuWebActivity", 13, -1);
        // For isAtlas 15, columnId picks the screen: 2736 and 2637 each get their own column
        // screen, and another id such as 7 opens the secondary column screen.
        assertOpens(news + "xiangying.ui.XiangyingColumnActivity", 15, 2736);
        assertOpens(news + "xiangzheng.XiangzhengColumnActivity", 15, 2637);
        assertOpens(news + "column.SecondaryColumnActivity", 15, 7);
        assertOpens("cn.com.elrotor.mobile.zhengwu.minshengpingtai.ZhengwuWenzhengActivity", 16, -1);
        assertOpens(news + "xiangying.ui.XiangYingShowActivity", 17, -1);
        assertOpens("cn.com.elrotor.mobile.riverchief.roster.area.RiverChiefAreaActivity", 18, -1);
        assertOpens("cn.com.elrotor.mobile.topic.detail.TopicDetailActivity", 20, -1);
    }
}
