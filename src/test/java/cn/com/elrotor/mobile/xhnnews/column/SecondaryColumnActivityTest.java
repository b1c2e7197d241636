/*
 * Checks that tapping a channel's function-menu entry opens the secondary column page with that
 * column's title and news. The test hosts a news list fragment, finds the menu row among the
 * list's laid-out rows, then taps the only entry in the menu's inner list. Robolectric only
 * records the started intent, so the test builds the page from that intent itself. It then reads
 * the page's title and the fragment placed in its content frame.
 */
package cn.com.elrotor.mobile.xhnnews.column;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.testsupport.ArouterTestSupport;
import cn.com.elrotor.mobile.testsupport.ScreenTexts;
import cn.com.elrotor.mobile.xhnnews.NewsTestSupport;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.newslist.NewsListFragment;
import cn.com.elrotor.mobile.xhnnews.newslist.views.functionmenu.FunctionMenuView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A channel's menu entry opens its secondary column page with that column's news. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SecondaryColumnActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        NewsTestSupport.start();
        ArouterTestSupport.init(app);
    }

    @After
    public void tearDown() throws Exception {
        // Teardown runs in the reverse order of setUp: routing is reset first, then the news test
        // server is stopped.
        ArouterTestSupport.reset();
        NewsTestSupport.stop();
    }

    /**
     * Only scans rows the RecyclerView has already laid out, since getChildCount counts attached
     * views and not adapter items. It returns null when the menu row is not attached, and the
     * caller's assertNotNull turns that into a failure.
     */
    private static FunctionMenuView menuRow(Fragment list) {
        RecyclerView recycler = list.getView().findViewById(R.id.newslist_recyclerview);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (recycler.getChildAt(i) instanceof FunctionMenuView) {
                return (FunctionMenuView) recycler.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first RecyclerView under the group, in child order. A
     * nested group's result is used only when it is non-null; otherwise the loop goes on to the
     * next sibling. Returns null when there is none.
     */
    private static RecyclerView innerList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup && innerList((ViewGroup) child) != null) {
                return innerList((ViewGroup) child);
            }
        }
        return null;
    }

    @Test
    public void menuEntryOpensTheSecondaryColumnWithItsNews() throws Exception {
        NewsListFragment list = NewsListFragment.createInstance("要闻", "1001", "1001", 0, "", false, false, 0, true);
        NewsTestSupport.host(list);
        // Lets the fragment's load finish before its rows are read.
        NewsTestSupport.idle(200);

        FunctionMenuView menu = menuRow(list);
        assertNotNull(menu);
        RecyclerView entries = innerList(menu);
        // The menu is expected to hold exactly one entry, so child 0 is the entry under test.
        assertEquals(1, entries.getChildCount());
        entries.getChildAt(0).performClick();

        Intent intent = NewsTestSupport.nextStarted();
        assertEquals(SecondaryColumnActivity.class.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so the views and the
        // content fragment exist before the asserts.
        SecondaryColumnActivity page = Robolectric.buildActivity(SecondaryColumnActivity.class, intent).setup().get();
        NewsTestSupport.idle(200);

        // The page's title bar shows the column name in the common_center view.
        assertEquals("视频", ((TextView) page.findViewById(R.id.common_center)).getText().toString());
        Fragment content = page.getSupportFragmentManager().findFragmentById(R.id.content_fl);
        assertTrue(ScreenTexts.of(content).contains("一分钟看懂新政策"));
    }
}
