/*
 * Robolectric tests for the "my complaints" menu and the list screen its rows open, run against a
 * local server. The open helper clicks a menu row, takes the intent that click started from the
 * menu's shadow and builds the list activity from it, so one menu can open several lists in turn.
 * One test logs in, opens the menu by its route and checks the asked and followed lists: titles,
 * rows, a reply, its time and a picture. The other builds the menu directly and checks that a
 * pull-down refresh of the suggestions list ends.
 */
package cn.com.elrotor.mobile.zhengwu.minshengpingtai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.testsupport.ArouterTestSupport;
import cn.com.elrotor.mobile.testsupport.PublicAffairsServer;
import cn.com.elrotor.mobile.testsupport.Views;
import cn.com.elrotor.mobile.zhengwu.R;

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

/** My complaints (/zhengwu/mycomplain): the questions I asked, and those I replied to with my reply. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MyComplaintsActivityTest {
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

    private MyReleaseComplaintActivity open(MyComplaintsActivity menu, int row) {
        menu.findViewById(row).performClick();
        // Each call consumes the next started intent, so a later click yields its own activity
        // rather than an earlier one.
        Intent list = shadowOf(menu).getNextStartedActivity();
        MyReleaseComplaintActivity activity = Robolectric.buildActivity(MyReleaseComplaintActivity.class, list).setup().get();
        // 100 ms of looper time lets the list's load reach the RecyclerView before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    @Test
    public void myQuestionsAndMyRepliesAreListed() {
        // Login happens before any screen is built, so every screen opened below sees that user.
        server.login("2", "wechat_user", "");
        ARouter.getInstance().build("/zhengwu/mycomplain").navigation(server.app);
        Intent opened = shadowOf(server.app).getNextStartedActivity();
        MyComplaintsActivity menu = Robolectric.buildActivity(MyComplaintsActivity.class, opened).setup().get();
        assertEquals("我的投诉", ((TextView) menu.findViewById(R.id.common_center)).getText().toString());

        MyReleaseComplaintActivity asked = open(menu, R.id.select_tousu);
        assertEquals("我发表的投诉", ((TextView) asked.findViewById(R.id.common_center)).getText().toString());
        RecyclerView questions = asked.findViewById(R.id.activity_my_release_complaint_rv);
        // All rows are joined because the question's position in the list is not asserted; the
        // joined text is also the failure message.
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < questions.getAdapter().getItemCount(); i++) {
            shown.append(Views.rowText(questions, i));
        }
        assertTrue(shown.toString(), shown.toString().contains("地铁夜间延长运营吗？"));

        // The same activity class serves each menu row; only the row clicked decides the title
        // checked next.
        MyReleaseComplaintActivity replied = open(menu, R.id.select_zixun);
        assertEquals("我关注的投诉", ((TextView) replied.findViewById(R.id.common_center)).getText().toString());
        RecyclerView replies = replied.findViewById(R.id.activity_my_release_complaint_rv);
        assertEquals(1, replies.getAdapter().getItemCount());
        String row = Views.rowText(replies, 0);
        assertTrue(row, row.contains("小区门口公交站牌缺失"));
        assertTrue(row, row.contains("同样关注！"));
        assertTrue(row, row.contains("2024-06-10 12:50"));
        // The question has a picture, and the row shows it.
        View item = replies.findViewHolderForAdapterPosition(0).itemView;
        // The first ImageView in the row is taken to be the question's picture.
        assertEquals(View.VISIBLE, Views.ofKind(item, ImageView.class).get(0).getVisibility());
    }

    @Test
    public void mySuggestionsAreTitledAndTheirRefreshFinishes() {
        // No login and no route here: the menu is built from a default intent.
        MyComplaintsActivity menu = Robolectric.buildActivity(MyComplaintsActivity.class).setup().get();
        MyReleaseComplaintActivity suggestions = open(menu, R.id.select_jianyi);
        assertEquals("我的建议", ((TextView) suggestions.findViewById(R.id.common_center)).getText().toString());

        SmartRefreshLayout refresh = suggestions.findViewById(R.id.activity_my_release_complaint_smartLayout);
        refresh.autoRefresh();
        // The refresh gets 1000 ms of looper time, ten times what open gives a load, before it
        // must have stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(refresh.isRefreshing());
    }
}
