/*
 * Covers the reply thread of one comment: the head comment with its replies, a reply aimed at a
 * reply's author, and a reply sent after the password was changed from another device. The page is
 * opened through ARouter and built from the recorded intent. Replies go through the shared comment
 * dialog, found by its "commentDialog" tag. The private post helper sends raw form requests
 * straight to the test server to end the session the way another device would.
 */
package cn.com.elrotor.mobile.xhnnews.comment.detail;

import static cn.com.elrotor.mobile.testsupport.LoggedInServer.assertShown;
import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.idle;
import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.elrotor.loginutil.activity.LoginActivity;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.widget.CommentDialog;
import cn.com.elrotor.mobile.testsupport.LoggedInServer;
import cn.com.elrotor.mobile.xhnnews.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.UserModule;

/**
 * A comment's reply thread (/comment/reply): the comment with its replies, replying to a reply's
 * author, and a reply after the session ended elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w480dp-h2000dp")
public class CommentDetailMvpActivityTest {

    private LoggedInServer s;

    @Before
    public void setUp() throws Exception {
        // The phone-state permission lets the page read device details without a prompt.
        s = new LoggedInServer().login("13800000001", "secret123");
        shadowOf(s.app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        s.close();
    }

    @Test
    public void showsTheThreadAndPostsAReplyToAReplysAuthor() throws Exception {
        ARouter.getInstance().build("/comment/reply").withString("reply_id", "7001")
                .withString("news_id", "50001").navigation(s.app);
        Intent intent = shadowOf(s.app).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(CommentDetailMvpActivity.class, intent).setup().get();
        layout(activity);

        // Rows are read by position: row 0 is the head comment and the following rows are its
        // replies.
        RecyclerView list = activity.findViewById(R.id.comment_recyclerview);
        // The commented comment heads the thread, its reply below.
        assertEquals("春耕备耕抓得早，今年有盼头。",
                ((TextView) list.getChildAt(0).findViewById(R.id.lv_Item_Content)).getText().toString());
        assertShown(list.getChildAt(0), "湘江读者");
        View reply = list.getChildAt(1);
        assertEquals("同感！", ((TextView) reply.findViewById(R.id.lv_Item_Content)).getText().toString());
        assertShown(reply, "wechat_user");

        // Tapping a reply's reply button opens the dialog aimed at that reply's author, whose name
        // appears in the hint.
        reply.findViewById(R.id.comment_reply).performClick();
        idle();
        CommentDialog dialog = (CommentDialog) activity.getFragmentManager().findFragmentByTag("commentDialog");
        assertNotNull(dialog);
        EditText input = dialog.getDialog().findViewById(cn.com.elrotor.mobile.base.R.id.edit_content);
        assertEquals("回复 wechat_user：", input.getHint().toString());
        input.setText("说得对");
        dialog.getDialog().findViewById(cn.com.elrotor.mobile.base.R.id.btn_ok).performClick();
        idle();

        // The stored text is the hint prefix followed by the typed words. replyTo holds 7001, the
        // thread's head comment, not the reply that was tapped.
        JsonObject posted = s.commentWithContent("回复 wechat_user：说得对");
        assertNotNull(posted);
        assertEquals("7001", Store.str(posted, "replyTo"));
        assertEquals("50001", Store.str(posted, "news"));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        layout(activity);
        // After the refresh the new reply sits at position 1, above the earlier reply, which moves
        // to position 2.
        assertEquals("回复 wechat_user：说得对",
                ((TextView) list.getChildAt(1).findViewById(R.id.lv_Item_Content)).getText().toString());
        assertEquals("同感！", ((TextView) list.getChildAt(2).findViewById(R.id.lv_Item_Content)).getText().toString());

        // The password is reset elsewhere, which ends the session: the next reply logs the user
        // out and asks to log in.
        post("bbsapi/sms.php", "type=2&phone=13800000001");
        post("bbsapi/sms_password.php", "phone=13800000001&password=elsewhere9&code="
                + UserModule.codeFor(s.server.getStore(), "13800000001"));
        list.getChildAt(2).findViewById(R.id.comment_reply).performClick();
        idle();
        dialog = (CommentDialog) activity.getFragmentManager().findFragmentByTag("commentDialog");
        ((EditText) dialog.getDialog().findViewById(cn.com.elrotor.mobile.base.R.id.edit_content)).setText("还会修吗");
        dialog.getDialog().findViewById(cn.com.elrotor.mobile.base.R.id.btn_ok).performClick();
        idle();
        // The refused reply shows an expiry toast, clears the login flag and starts the login
        // screen.
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPreferencesTools.isLogin(s.app));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(s.app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A form POST to the Xhn root of the server, as another device sends it. */
    private void post(String path, String form) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST. getResponseCode sends the request and
        // waits for the reply, so the form is on the server before this method returns.
        HttpURLConnection c = (HttpURLConnection) new URL(s.server.getUrl() + "/mobileapp.newsapp.example/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }
}
