/*
 * Opens the comment screen through its /comment/act route against a LoggedInServer that logs in
 * before each test. It checks the list, likes, the comment dialog and the comments the server
 * stores. The route's intent is taken back from the shadow application and built with Robolectric,
 * and layout and idle run measurement and the queued requests before each check. row finds a list
 * row by its comment text, so checks on likes and replies target one comment. The later tests
 * share openComments and cover a result routed back to the list fragment and a post the server
 * refuses.
 */
package cn.com.elrotor.mobile.xhnnews.comment;

import static cn.com.elrotor.mobile.testsupport.LoggedInServer.assertShown;
import static cn.com.elrotor.mobile.testsupport.LoggedInServer.assertShownWithin;
import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.idle;
import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.com.elrotor.loginutil.activity.LoginActivity;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.widget.CommentDialog;
import cn.com.elrotor.mobile.testsupport.LoggedInServer;
import cn.com.elrotor.mobile.xhnnews.R;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** An item's comments (/comment/act): read them, like one once, post from the comment dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w480dp-h2000dp")
public class CommentActivityTest {

    private LoggedInServer s;

    @Before
    public void setUp() throws Exception {
        s = new LoggedInServer().login("13800000001", "secret123");
        shadowOf(s.app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        s.close();
    }

    /** The row of the main list showing this comment text. */
    static View row(RecyclerView list, String content) {
        // Only laid-out rows are children of the RecyclerView, so a comment has to be on screen to
        // be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.lv_Item_Content);
            // Rows without a content view give null and are skipped.
            if (text != null && content.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Failing here names the text that was not found, instead of failing later on a null view.
        throw new AssertionError("no row shows " + content);
    }

    @Test
    public void readsLikesOnceAndPostsFromTheDialogRefusingAnEmptyComment() throws Exception {
        ARouter.getInstance().build("/comment/act").withString("news_id", "50001")
                .withString("title", "全省春耕备耕有序推进").navigation(s.app);
        Intent intent = shadowOf(s.app).getNextStartedActivity();
        // Built from the intent the route started, so the screen receives news_id and title as the
        // app passes them.
        Activity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        layout(activity);

        RecyclerView list = activity.findViewById(R.id.comment_recyclerview);
        assertShown(activity.getWindow().getDecorView(), "全省春耕备耕有序推进");
        assertShown(list, "热门评论");
        assertShown(list, "最新评论");
        View row = row(list, "农资价格稳定就好。");
        // The commenter's name appears in the same row as the comment.
        assertShown(row, "wechat_user");
        assertShownWithin(row(list, "春耕备耕抓得早，今年有盼头。"), "同感！");

        // Like 7002 (1 like): the count goes up on the server and on screen, and is kept.
        assertEquals("1", ((TextView) row.findViewById(R.id.lv_Item_likes_count)).getText().toString());
        row.findViewById(R.id.comment_like_layout).performClick();
        idle();
        // The server's upvotes for 7002 went from 1 to 2.
        assertEquals(2, Store.num(s.comment("7002"), "upvotes"));
        assertEquals("2", ((TextView) row.findViewById(R.id.lv_Item_likes_count)).getText().toString());
        // The like ViewFlipper switched to its second child.
        assertEquals(1, ((ViewFlipper) row.findViewById(R.id.comment_like_vf)).getDisplayedChild());
        // The like is kept in the app's preferences, keyed by comment id.
        assertTrue(SharedPreferencesTools.isCommentZan(s.app, "7002"));
        row.findViewById(R.id.comment_like_layout).performClick();
        idle();
        // A second click leaves the server count at 2, so a comment is liked only once.
        assertEquals(2, Store.num(s.comment("7002"), "upvotes"));

        // Post: an empty comment is refused with a message, a real one is posted and listed.
        activity.findViewById(R.id.btn_pinglun).performClick();
        idle();
        // The dialog is a framework fragment, so it is looked up through getFragmentManager, not
        // the support manager, under the tag commentDialog.
        CommentDialog dialog = (CommentDialog) activity.getFragmentManager().findFragmentByTag("commentDialog");
        assertNotNull(dialog);
        EditText input = dialog.getDialog().findViewById(cn.com.elrotor.mobile.base.R.id.edit_content);
        // A comment of spaces only counts as empty.
        input.setText("   ");
        dialog.getDialog().findViewById(cn.com.elrotor.mobile.base.R.id.btn_ok).performClick();
        idle();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // The store still holds its 4 comment records, so nothing was posted.
        assertEquals(4, s.server.getStore().records("comments").size());

        input.setText("春耕要抓紧");
        dialog.getDialog().findViewById(cn.com.elrotor.mobile.base.R.id.btn_ok).performClick();
        idle();
        // The post is stored against news 50001 and user 1, the logged-in user.
        assertNotNull(s.commentWithContent("春耕要抓紧"));
        assertEquals("50001", Store.str(s.commentWithContent("春耕要抓紧"), "news"));
        assertEquals("1", Store.str(s.commentWithContent("春耕要抓紧"), "user"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // A successful post removes the dialog.
        assertFalse(dialog.isAdded());
        // Lays the list out again so the new row exists before row searches for it.
        layout(activity);
        assertShown(row(list, "春耕要抓紧"), "湘江读者");
    }

    /** The comments of news 50001, opened as the app opens /comment/act. */
    private CommentActivity openComments() {
        ARouter.getInstance().build("/comment/act").withString("news_id", "50001").navigation(s.app);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class,
                shadowOf(s.app).getNextStartedActivity()).setup().get();
        // Runs the list's first load before the activity is handed back.
        idle();
        return activity;
    }

    @Test
    public void everyResultTheCommentListAskedForReachesIt() {
        CommentActivity activity = openComments();
        // The comment list is the support fragment held in R.id.content_fl.
        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.content_fl);
        Intent login = new Intent(activity, LoginActivity.class);
        // A login the list asks for with its code 1000 reopens the comment dialog, the second time too.
        for (int i = 0; i < 2; i++) {
            // Started from the fragment, so the result goes through the activity back to the
            // fragment with code 1000.
            list.startActivityForResult(login, 1000);
            // receiveResult matches the started intent and delivers RESULT_OK to the activity.
            shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
            idle();
            CommentDialog dialog = (CommentDialog) activity.getFragmentManager().findFragmentByTag("commentDialog");
            assertNotNull("result " + i, dialog);
            // Dismissing the dialog and running the transaction at once means the next round can
            // find only a newly opened dialog.
            dialog.dismiss();
            activity.getFragmentManager().executePendingTransactions();
        }
    }

    @Test
    public void aCommentTheServerRefusesIsReported() {
        Activity activity = openComments();
        // The comments are closed while the user writes.
        Store.first(s.server.getStore().records("news"), "id", "50001").addProperty("noComments", true);
        activity.findViewById(R.id.btn_pinglun).performClick();
        idle();
        CommentDialog dialog = (CommentDialog) activity.getFragmentManager().findFragmentByTag("commentDialog");
        ((EditText) dialog.getDialog().findViewById(cn.com.elrotor.mobile.base.R.id.edit_content)).setText("春耕要抓紧");
        dialog.getDialog().findViewById(cn.com.elrotor.mobile.base.R.id.btn_ok).performClick();
        idle();
        // No record holds the text, and the server's refusal is the latest toast.
        assertNull(s.commentWithContent("春耕要抓紧"));
        assertEquals("该新闻已关闭评论", ShadowToast.getTextOfLatestToast());
    }
}
