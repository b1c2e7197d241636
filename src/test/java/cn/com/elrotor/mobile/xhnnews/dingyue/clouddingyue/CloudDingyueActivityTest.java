/*
 * Exercises the Cloud home's route into the channel panel. A CloudNewsIndicatorFragment is hosted,
 * and its dingyue button starts DingyueActivity. From there a test either taps a recommended
 * channel or subscribes one in DingyueMoreActivity, then compares the stored list from
 * DingyueListModel and the number of DingyueChangeEvents. setUp registers the Changes counter
 * after starting NewsTestSupport, and tearDown unregisters it before stopping.
 */
package cn.com.elrotor.mobile.xhnnews.dingyue.clouddingyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.DingyueChangeEvent;
import cn.com.elrotor.mobile.xhnnews.NewsTestSupport;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.dingyue.clouddingyue.more.DingyueMoreActivity;
import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list;
import cn.com.elrotor.mobile.xhnnews.dingyue.model.DingyueListModel;
import cn.com.elrotor.mobile.xhnnews.main.cloudmain.CloudNewsIndicatorFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Cloud home's channel panel: its recommended channels (the first category's hidden ones) and
 * the "more" screen listing every category with a subscribe button per channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CloudDingyueActivityTest {

    /** A channel of the first category that is not shown by default. */
    private static final String CHANNELS =
            "[{\"id\": \"2105\", \"title\": \"旅游\", \"group\": \"新闻\", \"order\": 8}]";

    /**
     * Counts DingyueChangeEvents only. The subscribe test takes a snapshot of the count first, so
     * events posted while screens open do not affect its check.
     */
    public static class Changes {
        int count;

        @Subscribe
        public void onChange(DingyueChangeEvent event) {
            count++;
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private final Changes changes = new Changes();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        NewsTestSupport.start(NewsTestSupport.sampleWith(folder.getRoot(), "channels", CHANNELS));
        RxBus.getDefault().register(changes);
    }

    @After
    public void tearDown() throws Exception {
        RxBus.getDefault().unRegister(changes);
        NewsTestSupport.stop();
    }

    /**
     * Reads the visible children's labels, not the adapter, so the list is what is on screen.
     */
    private static List<String> names(GridView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(((TextView) grid.getChildAt(i).findViewById(R.id.text_item)).getText().toString());
        }
        return out;
    }

    /**
     * Names from the stored channel list, independent of the panel's views.
     */
    private List<String> homeBar() {
        List<String> out = new ArrayList<>();
        for (Dingyue_list channel : DingyueListModel.queryDingyueList(app)) {
            out.add(channel.getName());
        }
        return out;
    }

    /** The panel as the Cloud home's channel button opens it. */
    private DingyueActivity openFromHome() {
        Fragment home = new CloudNewsIndicatorFragment();
        Bundle args = new Bundle();
        args.putString("title", "新闻");
        home.setArguments(args);
        // Hosts the fragment in a test activity and waits 500 ms before getView is used. The start
        // intent is then captured from the host activity, which launched it.
        NewsTestSupport.HostActivity host = NewsTestSupport.host(home);
        NewsTestSupport.idle(500);
        home.getView().findViewById(R.id.iv_dingyue).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(DingyueActivity.class.getName(), intent.getComponent().getClassName());
        DingyueActivity panel = Robolectric.buildActivity(DingyueActivity.class, intent).setup().get();
        NewsTestSupport.idle(200);
        return panel;
    }

    @Test
    public void recommendedChannelTappedJoinsTheHomeBar() {
        DingyueActivity panel = openFromHome();
        GridView mine = panel.findViewById(R.id.dingyueGridView);
        GridView recommended = panel.findViewById(R.id.tuijianGridView);
        // Only the two defaults are subscribed. 旅游 is in 新闻 but not shown by default, so it is
        // offered as recommended.
        assertEquals(Arrays.asList("要闻", "本地"), names(mine));
        assertEquals(Arrays.asList("旅游"), names(recommended));

        // Tapping moves 旅游 from recommended into mine and leaves recommended with a count of 0.
        recommended.performItemClick(recommended.getChildAt(0), 0, 0);
        NewsTestSupport.idle(1000);
        assertEquals(Arrays.asList("要闻", "本地", "旅游"), names(mine));
        assertEquals(0, recommended.getAdapter().getCount());

        // Saving closes the panel, stores 旅游 and posts at least one change event.
        panel.findViewById(R.id.sub_top_ok).performClick();
        NewsTestSupport.idle(0);
        assertTrue(panel.isFinishing());
        assertTrue(homeBar().contains("旅游"));
        assertTrue(changes.count > 0);
    }

    @Test
    public void moreScreenSubscribesAChannelOfAnotherCategory() {
        DingyueActivity panel = openFromHome();
        panel.findViewById(R.id.tv_more).performClick();
        Intent intent = shadowOf(panel).getNextStartedActivity();
        assertEquals(DingyueMoreActivity.class.getName(), intent.getComponent().getClassName());
        DingyueMoreActivity more = Robolectric.buildActivity(DingyueMoreActivity.class, intent).setup().get();
        NewsTestSupport.idle(0);

        ListView categories = more.findViewById(R.id.dingyue_parent_list);
        // Three categories are listed. Position 1 is chosen; its first channel is 视频, which is not
        // yet subscribed.
        assertEquals(3, categories.getAdapter().getCount());
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        NewsTestSupport.idle(0);
        ListView channels = more.findViewById(R.id.dingyue_child_list);
        TextView name = channels.getChildAt(0).findViewById(R.id.dingyue_child_list_item_content);
        TextView button = channels.getChildAt(0).findViewById(R.id.btn_dingyue);
        assertEquals("视频", name.getText().toString());
        assertEquals("订阅", button.getText().toString());

        // Counts from here on, so only the single subscription is measured.
        int before = changes.count;
        button.performClick();
        NewsTestSupport.idle(0);
        // The subscribe tap sets the subscribed flag of the stored row for 视频 to 1 and adds 视频 to
        // the stored list.
        assertEquals(1, DingyueListModel.queryDingyueById(app, 1003).getSubscribed());
        assertTrue(homeBar().contains("视频"));
        // The row's button is looked up again so its current text is read.
        button = channels.getChildAt(0).findViewById(R.id.btn_dingyue);
        assertEquals("已订阅", button.getText().toString());

        more.finish();
        NewsTestSupport.idle(0);
        // Once the more screen has finished, exactly one more change event is counted for the one
        // subscription.
        assertEquals(before + 1, changes.count);
    }
}
