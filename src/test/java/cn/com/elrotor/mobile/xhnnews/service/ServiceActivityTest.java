/*
 * Tests the life-services grid in two hosts. Opened as ServiceActivity through its route, the grid
 * is filled from the local content server started in setUp. It shows the service names, opens a
 * WebPageActivity with the tapped entry's URL, and has a back button that finishes the activity.
 * Hosted as a ServiceFragment inside a bare FragmentActivity, as a main tab would be, it takes its
 * title from the "title" argument, hides the back button and still holds both entries. The server
 * is stopped and the router reset after each test, so neither leaks into the next.
 */
package cn.com.elrotor.mobile.xhnnews.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.testsupport.ArouterTestSupport;
import cn.com.elrotor.mobile.xhnnews.NewsTestSupport;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.web.ServiceFragment;
import cn.com.elrotor.mobile.xhnnews.web.WebPageActivity;
import cn.com.elrotor.mobile.testsupport.ScreenTexts;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ContentServer;

/** Life services: the grid of the service column's entries from the server; a tap opens its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ServiceActivityTest {

    private ContentServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Starts the sample content server whose service column supplies the grid entries; both
        // tests depend on it.
        server = NewsTestSupport.start();
        app = RuntimeEnvironment.getApplication();
        ArouterTestSupport.init(app);
    }

    @After
    public void tearDown() throws Exception {
        NewsTestSupport.stop();
        ArouterTestSupport.reset();
    }

    @Test
    public void gridShowsTheServicesAndATapOpensItsPage() {
        ARouter.getInstance().build("/xhnnews/serviceActivity").navigation();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ServiceActivity.class.getName(), intent.getComponent().getClassName());
        ServiceActivity activity = Robolectric.buildActivity(ServiceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // A RecyclerView creates child views only after a layout pass, so the window is measured
        // and laid out at an exact 1080 by 1920 pixels before getChildAt can return a row.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);

        RecyclerView grid = activity.findViewById(R.id.service_recyclerview);
        // The message lists every text on the grid, so a failure shows what was actually rendered.
        assertTrue(ScreenTexts.of(grid).toString(), ScreenTexts.of(grid).containsAll(Arrays.asList("水电缴费", "公交查询")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.service_back).getVisibility());

        // Index 1 is the second cell; the assertions below expect it to carry the bus-query page.
        grid.getChildAt(1).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.newsapp.example/service/bus.html", page.getStringExtra("url"));

        activity.findViewById(R.id.service_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void asAMainTabTheGridHasNoBackButton() {
        // A plain FragmentActivity with one FrameLayout stands in for the main screen; the
        // container needs a generated id because fragment transactions address containers by id.
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout tab = new FrameLayout(main);
        tab.setId(View.generateViewId());
        main.setContentView(tab);
        ServiceFragment services = new ServiceFragment();
        Bundle args = new Bundle();
        args.putString("title", "服务");
        services.setArguments(args);
        // commitNow attaches the fragment synchronously, so its view exists once the looper is
        // idled.
        main.getSupportFragmentManager().beginTransaction().add(tab.getId(), services).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("服务", ((TextView) tab.findViewById(R.id.service_title)).getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.service_back).getVisibility());
        RecyclerView grid = tab.findViewById(R.id.service_recyclerview);
        // Two items, matching the two services named in the first test.
        assertEquals(2, grid.getAdapter().getItemCount());
    }
}
