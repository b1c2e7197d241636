/*
 * Checks the logged-in user's own comment list: two comments, newest first, each showing its text,
 * the title of what it commented, the author and its likes. Tapping a title opens the commented
 * topic. The page is reached through ARouter and built from the recorded intent, and rows are read
 * by position after layout.
 */
package cn.com.elrotor.mobile.xhnnews.comment.mine;

import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.idle;
import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.testsupport.LoggedInServer;
import cn.com.elrotor.mobile.topic.detail.TopicDetailActivity;
import cn.com.elrotor.mobile.xhnnews.R;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My comments (/comment/my): the logged-in user's comments, newest first, each opening what it commented. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w480dp-h2000dp")
public class MyCommentActivityTest {

    private LoggedInServer s;

    @Before
    public void setUp() throws Exception {
        // Only a logged-in session is needed here; no device permission is granted.
        s = new LoggedInServer().login("13800000001", "secret123");
    }

    @After
    public void tearDown() {
        s.close();
    }

    /**
     * Assumes the row holds a TextView with this id; otherwise the cast or the call fails the
     * test.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheUsersCommentsAndOpensTheCommentedTopic() {
        ARouter.getInstance().build("/comment/my").navigation(s.app);
        Intent intent = shadowOf(s.app).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(MyCommentActivity.class, intent).setup().get();
        layout(activity);

        RecyclerView list = activity.findViewById(R.id.my_comment_recyclerview);
        // The adapter count covers all items, not only the attached rows.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("夜经济要兼顾安静的居住环境。", text(first, R.id.lv_Item_Content));
        assertEquals("你怎么看城市夜经济？", text(first, R.id.item_comment_title));
        assertEquals("湘江读者", text(first, R.id.lv_Item_UserName));
        // The first row shows its like count of 3.
        assertEquals("3", text(first, R.id.lv_Item_likes_count));
        View second = list.getChildAt(1);
        assertEquals("春耕备耕抓得早，今年有盼头。", text(second, R.id.lv_Item_Content));
        assertEquals("全省春耕备耕有序推进", text(second, R.id.item_comment_title));

        // Earlier recorded starts are cleared so that the next read returns the intent from the
        // title tap.
        shadowOf(s.app).clearNextStartedActivities();
        first.findViewById(R.id.item_comment_title_layout).performClick();
        idle();
        Intent opened = shadowOf(s.app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(TopicDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The commented topic's id is passed to the topic page as its extra.
        assertEquals("80001", opened.getStringExtra(TopicDetailActivity.EXTRA_TOPIC_ID));
    }
}
