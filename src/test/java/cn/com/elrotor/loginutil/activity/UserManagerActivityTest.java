/*
 * Takes one logged-in user through UserManagerActivity: editing the nickname in place, replacing
 * the avatar through the chooser dialog and the photo picker, and logging out. Each change is
 * checked in up to three places: the screen, the user record in the server's store (read by
 * serverUser), and the user info the rule reads back. The avatar step writes a real PNG and
 * registers it with OnePhotoMediaStore before the picker result is delivered, so the returned
 * content URI has an image behind it.
 */
package cn.com.elrotor.loginutil.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.elrotor.loginutil.AccountServerRule;
import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.testsupport.OnePhotoMediaStore;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Account management (UserManagerActivity): nickname, avatar from the photo picker, logout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserManagerActivityTest {

    @Rule
    public AccountServerRule app = new AccountServerRule();

    /**
     * Looks up uid 1, the account behind 13800000001, fresh from the store on each call, so every
     * check sees the latest server state.
     */
    private JsonObject serverUser() {
        return Store.first(app.server.getStore().records("users"), "uid", "1");
    }

    @Test
    public void changesNicknameAndAvatarThenLogsOut() throws Exception {
        app.logIn("13800000001", "secret123");
        UserManagerActivity manager = app.open(UserManagerActivity.class,
                new Intent(app.app, UserManagerActivity.class));
        TextView nickname = manager.findViewById(R.id.tv_user_nickname);
        assertEquals("湘江读者", nickname.getText().toString());
        assertEquals("13800000001", ((TextView) manager.findViewById(R.id.tv_user_phonenum)).getText().toString());

        // Nickname: tap it, edit, save.
        nickname.performClick();
        EditText edit = manager.findViewById(R.id.et_user_nickname);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.setText("湘江新读者");
        View save = manager.findViewById(R.id.tv_top_right_btn);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        app.idle();
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("湘江新读者", nickname.getText().toString());
        assertEquals(View.VISIBLE, nickname.getVisibility());
        assertEquals("湘江新读者", Store.str(serverUser(), "name"));
        assertEquals("湘江新读者", app.userInfo("username"));

        // Avatar: tap it, choose "选择照片", the picker answers with an image of the media store.
        File picked = new File(app.app.getFilesDir(), "picked.png");
        // The 640 by 480 size matches the dimensions given to OnePhotoMediaStore, so the media
        // entry and the file agree.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", picked);
        OnePhotoMediaStore.holding(picked.getAbsolutePath(), 640, 480);
        manager.findViewById(R.id.im_avatar).performClick();
        app.idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        ListView choices = chooser.findViewById(cn.com.elrotor.mobile.base.R.id.custom_dialog_list);
        // populateItems makes Robolectric lay out the list, so item 1 can be read and clicked.
        shadowOf(choices).populateItems();
        assertEquals("选择照片", choices.getAdapter().getItem(1));
        shadowOf(choices).performItemClick(1);
        // Advancing the main looper by 100 ms gives any delayed work from the choice time to start
        // the picker before nextStarted is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent pick = app.nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result is delivered straight to the manager, as if the picker had returned this
        // media URI.
        shadowOf(manager).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/42")));
        app.idle();
        String photo = Store.str(serverUser(), "photo");
        // The message argument prints the stored photo value if it lacks the uploads path.
        assertTrue(photo, photo.contains("/uploads/"));
        assertEquals(photo, app.userInfo("photo"));

        // Logout: the session ends on the server, the stored user is cleared, the screen closes.
        String token = app.userInfo("oauth_token");
        // The token was captured before logout so it can be checked as gone from the server's
        // sessions.
        manager.findViewById(R.id.loginout_btn).performClick();
        app.idle();
        assertFalse(app.server.getStore().state("sessions").containsKey(token));
        assertEquals("", app.userInfo("oauth_token"));
        assertEquals("", app.userInfo("uid"));
        // Only false appears, so the setup logIn added no entry to loginEvents and logout added
        // exactly one.
        assertEquals(Arrays.asList(false), app.loginEvents);
        assertTrue(manager.isFinishing());
    }
}
