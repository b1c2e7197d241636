/*
 * Robolectric tests for an area's department list, run against a local server. One test opens the
 * list by its router route with a title and an area ID. It checks the title and the single
 * department, then taps that department and checks the news screen it starts. The other test
 * points the app at a dead port to check when the loading-failed tip shows. Each test starts the
 * server before the router helper gets its application, and teardown resets the router before
 * stopping the server.
 */
package cn.com.elrotor.mobile.xhnnews.yongxing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.tips.TipsType;
import cn.com.elrotor.mobile.network.LocalServerInterceptor;
import cn.com.elrotor.mobile.testsupport.ArouterTestSupport;
import cn.com.elrotor.mobile.testsupport.PublicAffairsServer;
import cn.com.elrotor.mobile.testsupport.Views;
import cn.com.elrotor.mobile.xhnnews.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Departments (/xinyongxing/dept_list) of an area, and a department's news (gov/getGovList, news/getzhengwu). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class YongXingDeptListActivityTest {
    private PublicAffairsServer server;

    @Before
    public void setUp() throws Exception {
        server = PublicAffairsServer.start();
        ArouterTestSupport.init(server.app);
    }

    @After
    public void tearDown() throws Exception {
        ArouterTestSupport.reset();
        server.stop();
    }

    /**
     * Advances the paused main looper by 100 ms of virtual time and runs what fell due, so work
     * posted back to the main thread after a load has reached the views before any assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void anAreasDepartmentsOpenTheirNews() {
        // Navigating with the application as context starts the activity from the application, so
        // the intent is picked up from the application's shadow and then built by Robolectric with
        // its extras.
        ARouter.getInstance().build("/xinyongxing/dept_list")
                .withString("title", "芙蓉区部门").withString("areaID", "1437").navigation(server.app);
        Intent opened = shadowOf(server.app).getNextStartedActivity();
        YongXingDeptListActivity depts = Robolectric.buildActivity(YongXingDeptListActivity.class, opened).setup().get();
        idle();

        assertEquals("芙蓉区部门", ((TextView) depts.findViewById(R.id.common_center)).getText().toString());
        RecyclerView grid = depts.findViewById(R.id.mOrgRecyclerView);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(Views.rowText(grid, 0).contains("市交通运输局"));

        // The click starts its intent from the department activity, so the intent is read from
        // that activity's shadow, not the application's.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent news = shadowOf(depts).getNextStartedActivity();
        assertEquals(YongXingDeptNewsListActivity.class.getName(), news.getComponent().getClassName());
        YongXingDeptNewsListActivity list = Robolectric.buildActivity(YongXingDeptNewsListActivity.class, news).setup().get();
        idle();

        // The news screen's title is the clicked department's name, so the name must have been
        // passed along in the intent.
        assertEquals("市交通运输局", ((TextView) list.findViewById(R.id.common_center)).getText().toString());
        RecyclerView rows = list.findViewById(R.id.newslist_recyclerview);
        assertTrue(Views.rowText(rows, 0).contains("长沙地铁新线开通试运营"));
    }

    @Test
    public void aFailedLoadShowsTheErrorTipOnlyWhileNoDepartmentIsListed() {
        // Built directly rather than through the route, so only the area ID is given and no title.
        Intent intent = new Intent(server.app, YongXingDeptListActivity.class).putExtra("areaID", "1437");
        // Kept so the real server address can be put back before the second activity loads.
        String url = System.getProperty(LocalServerInterceptor.SERVER_PROPERTY);
        // Nothing listens on port 1.
        System.setProperty(LocalServerInterceptor.SERVER_PROPERTY, "http://127.0.0.1:1");
        // With the address on a dead port this first load fails, and the tip is found by its tag
        // anywhere in the window.
        YongXingDeptListActivity failed = Robolectric.buildActivity(YongXingDeptListActivity.class, intent).setup().get();
        idle();
        assertNotNull(failed.getWindow().getDecorView().findViewWithTag(TipsType.LOADING_FAILED));

        System.setProperty(LocalServerInterceptor.SERVER_PROPERTY, url);
        YongXingDeptListActivity depts = Robolectric.buildActivity(YongXingDeptListActivity.class, intent).setup().get();
        idle();
        // Breaking the address again makes the pull-down refresh fail after data is shown; the tip
        // must stay hidden and the one row must remain.
        System.setProperty(LocalServerInterceptor.SERVER_PROPERTY, "http://127.0.0.1:1");
        ((SmartRefreshLayout) depts.findViewById(R.id.mSmartLayout)).autoRefresh();
        idle();
        assertNull(depts.getWindow().getDecorView().findViewWithTag(TipsType.LOADING_FAILED));
        assertEquals(1, ((RecyclerView) depts.findViewById(R.id.mOrgRecyclerView)).getAdapter().getItemCount());
    }
}
