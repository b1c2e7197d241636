/*
 * Opens the logged-in user's message list through its route and follows one unread message from
 * the list to the server, local storage and the Mine tab badge. setUp logs a user in on
 * LoggedInServer and tearDown closes it. The test builds the activity from the intent the router
 * starts and lays it out. It then checks the rows, the stored rows, the unread count in
 * preferences and the badge. After opening the unread message, all of these are checked again,
 * along with the server's own record. The last step taps the opened content and expects the reply
 * thread screen to start.
 */
package cn.com.elrotor.mobile.xhnmessage.main;

import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.idle;
import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.testsupport.LoggedInServer;
import cn.com.elrotor.mobile.xhnmessage.R;
import cn.com.elrotor.mobile.xhnmessage.config.MessageConfig;
import cn.com.elrotor.mobile.xhnmessage.db.MessageDBHelper;
import cn.com.elrotor.mobile.xhnmessage.my.bean.MyMessage;
import cn.com.elrotor.mobile.xhnnews.comment.detail.CommentDetailMvpActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.Store;

/** My messages (/xhnmessage/main): listed from the server and stored, opened (read), the Mine tab's unread count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w480dp-h2000dp")
public class MessageMainActivityTest {

    private LoggedInServer s;

    @Before
    public void setUp() throws Exception {
        // Every test starts with a user logged in, since the list is per user.
        s = new LoggedInServer().login("13800000001", "secret123");
    }

    @After
    public void tearDown() {
        s.close();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The Mine tab's message badge, as PersonalCenterFragment fills it. */
    private String badge() {
        // Two fresh views are filled the same way the Mine tab fills its badge; an empty string
        // means the number view was not visible, so no count is shown.
        TextView num = new TextView(s.app);
        TextView dot = new TextView(s.app);
        MessageConfig.updateUnreadBadges(s.app, num, dot);
        return num.getVisibility() == View.VISIBLE ? num.getText().toString() : "";
    }

    @Test
    public void listsStoresAndOpensAMessageCountingItRead() {
        // Navigating through the route, rather than building the activity directly, gives the
        // activity the intent and extras the router produces.
        ARouter.getInstance().build("/xhnmessage/main").navigation(s.app);
        Intent intent = shadowOf(s.app).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(MessageMainActivity.class, intent).setup().get();
        layout(activity);

        RecyclerView list = activity.findViewById(R.id.message_list_recyclerview);
        View unread = list.getChildAt(0);
        assertEquals("您的评论收到了回复", text(unread, R.id.item_message_text_title));
        assertEquals(View.VISIBLE, unread.findViewById(R.id.unread_indicator).getVisibility());
        View read = list.getChildAt(1);
        assertEquals("欢迎加入", text(read, R.id.item_message_text_title));
        assertEquals(View.INVISIBLE, read.findViewById(R.id.unread_indicator).getVisibility());
        // A message's content stays hidden until the message is opened.
        assertEquals(View.GONE, unread.findViewById(R.id.item_message_text_content).getVisibility());

        @SuppressWarnings("unchecked")
        RuntimeExceptionDao<MyMessage, Integer> dao = MessageDBHelper.getInstance().getDao(MyMessage.class);
        List<MyMessage> stored = dao.queryForAll();
        // Both server messages are stored in news order: 9001, the unread one, then 9002.
        assertEquals(2, stored.size());
        assertEquals("9001", stored.get(0).ID);
        assertEquals("9002", stored.get(1).ID);
        // One of the two messages is unread, so the stored count and the badge both show 1.
        assertEquals(1, SharedPreferencesTools.getMyMessageUnreadNum(s.app));
        assertEquals("1", badge());

        // Opening the unread message fetches its content, which marks it read everywhere.
        unread.findViewById(R.id.main).performClick();
        idle();
        assertEquals("有人回复了您在《全省春耕备耕有序推进》下的评论。", text(unread, R.id.item_message_text_content));
        assertEquals(View.VISIBLE, unread.findViewById(R.id.item_message_text_content).getVisibility());
        assertEquals(View.INVISIBLE, unread.findViewById(R.id.unread_indicator).getVisibility());
        // The server's messages record for id 9001 now has read set, so the read state was
        // reported back and not only kept on the device.
        assertTrue(Store.bool(Store.first(s.server.getStore().records("messages"), "id", "9001"), "read"));
        MyMessage row = dao.queryForEq("ID", "9001").get(0);
        // The stored row is updated in place: IsRead becomes 1 and the fetched content is saved
        // with it.
        assertEquals(1, row.IsRead);
        assertEquals("有人回复了您在《全省春耕备耕有序推进》下的评论。", row.Content);
        assertEquals(0, SharedPreferencesTools.getMyMessageUnreadNum(s.app));
        assertEquals("", badge());

        // A reply notice leads to the reply thread.
        shadowOf(s.app).clearNextStartedActivities();
        unread.findViewById(R.id.item_message_text_content).performClick();
        idle();
        Intent thread = shadowOf(s.app).getNextStartedActivity();
        assertNotNull(thread);
        assertEquals(CommentDetailMvpActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("50001", thread.getStringExtra("news_id"));
        assertEquals("7001", thread.getStringExtra("reply_id"));
        // The message list stays open beneath the reply thread.
        assertFalse(activity.isFinishing());
    }
}
