package cn.com.elrotor.mobile.wxhn.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dingtai.wxhn.activity.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.MessageEvent;
import cn.com.elrotor.mobile.testsupport.RealTabHost;
import server.ContentServer;

/** Job 2 of the app shell: the main screen's tabs, their fragments, the badge and back twice to leave. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class MainActivityTest {
    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServer.start(0, new File("stubs/server/sample"));
        server.setLogging(false);
        System.setProperty("xhn.server", server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("xhn.server");
        server.stop();
    }

    @Test
    public void tabsFromTheArraysBadgeOnTheLastTabAndBackTwiceLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("isShowWelcome", false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String[] names = main.getResources().getStringArray(R.array.tab_name_list);
        String[] fragments = main.getResources().getStringArray(R.array.tab_package_list);
        FragmentTabHost host = main.findViewById(R.id.tab_host);
        TabWidget tabs = host.getTabWidget();
        assertEquals(names.length, tabs.getTabCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tab_tv)).getText().toString());
            host.setCurrentTab(i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fragments[i], main.getSupportFragmentManager().findFragmentByTag(names[i]).getClass().getName());
        }

        View last = tabs.getChildTabViewAt(names.length - 1);
        RxBus.getDefault().post(new MessageEvent(12));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, last.findViewById(R.id.tab_point_num_fl).getVisibility());
        assertEquals("9+", ((TextView) last.findViewById(R.id.tab_point_num)).getText().toString());
        RxBus.getDefault().post(new MessageEvent(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, last.findViewById(R.id.tab_point_num_fl).getVisibility());
        assertEquals(View.VISIBLE, last.findViewById(R.id.tab_point).getVisibility());

        // Back from another tab returns to the news tab, then twice within 2 s leaves.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, host.getCurrentTab());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出" + main.getString(R.string.application_name), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
