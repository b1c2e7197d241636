/*
 * Navigates by ARouter path to the hotline screen, builds it from the recorded intent, and checks
 * that the first row shows the server's hotline. Tapping that row must produce a dial intent. Then
 * the web-detail path is routed with a url and title, and the resulting ZhengwuWebActivity must
 * hand exactly that url to its WebView. Routing is set up after the server starts and reset before
 * it stops.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.testsupport.ArouterTestSupport;
import cn.com.elrotor.mobile.testsupport.PublicAffairsServer;
import cn.com.elrotor.mobile.zhengwu.R;
import cn.com.elrotor.mobile.zhengwu.minshengpingtai.ZhengwuWebActivity;
import cn.com.elrotor.mobile.testsupport.Views;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** The hotline page lists the server's hotlines and dials one; the web detail loads its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ComplainTellActivityTest {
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

    @Test
    public void hotlineIsListedAndDialledAndTheWebDetailLoadsItsPage() {
        // Navigating with the application context makes Robolectric record the intent rather than
        // run the activity. The next line takes that intent.
        ARouter.getInstance().build("/zhengwu/complain_hotline").navigation(server.app);
        Intent opened = shadowOf(server.app).getNextStartedActivity();
        ComplainTellActivity hotlines = Robolectric.buildActivity(ComplainTellActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = hotlines.findViewById(R.id.complain_tell_recyclerview);
        // Without an explicit measure and layout the RecyclerView creates no child rows, and
        // getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("市长热线", ((TextView) row.findViewById(R.id.complain_tell_name)).getText().toString());
        assertEquals("12345", ((TextView) row.findViewById(R.id.complain_tell_tel)).getText().toString());
        // The tap's result is read from the activity's own shadow, not the app's, because the
        // activity starts the dialer.
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(hotlines).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The data is the tel: scheme followed by the number shown in the row, here 12345. It is
        // only dialled, never called, since the action is ACTION_DIAL.
        assertEquals("tel:12345", dial.getDataString());

        // The url and title travel as string extras. The activity must pass the url on untouched
        // for the final check to hold.
        ARouter.getInstance().build("/zhengwu/webdetail").withString("url", "http://127.0.0.1/wen/501")
                .withString("title", "问政").navigation(server.app);
        Intent web = shadowOf(server.app).getNextStartedActivity();
        assertEquals(ZhengwuWebActivity.class.getName(), web.getComponent().getClassName());
        ZhengwuWebActivity page = Robolectric.buildActivity(ZhengwuWebActivity.class, web).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The WebView is found by type in the decor view, and the first one found is taken.
        android.webkit.WebView view = Views.ofKind(page.getWindow().getDecorView(), android.webkit.WebView.class).get(0);
        ShadowWebView shadow = shadowOf(view);
        // ShadowWebView records the requested URL instead of loading it, so this checks what the
        // activity asked for.
        assertEquals("http://127.0.0.1/wen/501", shadow.getLastLoadedUrl());
    }
}
