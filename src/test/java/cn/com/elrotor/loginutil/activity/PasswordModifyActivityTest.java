/*
 * Tests the password-change screen, reached the way a user reaches it. The rule logs in first,
 * then UserManagerActivity is opened, its reset-password row is tapped and the activity it starts
 * is taken. A wrong current password is refused by the server and the screen stays open. New
 * passwords that differ from each other are refused before anything is sent. Both tests end by
 * logging in through the rule with the password that should be current, which checks what the
 * server now holds.
 */
package cn.com.elrotor.loginutil.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import cn.com.elrotor.loginutil.AccountServerRule;
import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.mobile.base.application.BaseApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Changing the password (PasswordModifyActivity, opened from account management). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PasswordModifyActivityTest {

    @Rule
    public AccountServerRule app = new AccountServerRule();

    /** Logged in with secret123, the user opens 修改密码 in account management. */
    private PasswordModifyActivity openFromAccountManagement() {
        // Logs in as the seeded account with secret123, the password the first test later types as
        // the current one.
        app.logIn("13800000001", "secret123");
        UserManagerActivity manager = app.open(UserManagerActivity.class,
                new Intent(app.app, UserManagerActivity.class));
        manager.findViewById(R.id.reset_pw_layout).performClick();
        return app.openStarted(PasswordModifyActivity.class);
    }

    @Test
    public void refusesAWrongCurrentPasswordThenChangesIt() {
        PasswordModifyActivity modify = openFromAccountManagement();
        EditText old = modify.findViewById(R.id.activity_pwd_modify_old_et);
        EditText new1 = modify.findViewById(R.id.activity_pwd_modify_new1_et);
        EditText new2 = modify.findViewById(R.id.activity_pwd_modify_new2_et);

        old.setText("not-my-password");
        new1.setText("changed-2024");
        new2.setText("changed-2024");
        modify.findViewById(R.id.activity_pwd_modify_ok_btn).performClick();
        app.idle();
        // Both new fields match here, so the refusal can only come from the current password.
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());

        // Only the current password changes; the two new fields keep their matching values from
        // the refused attempt.
        old.setText("secret123");
        modify.findViewById(R.id.activity_pwd_modify_ok_btn).performClick();
        app.idle();
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(modify.isFinishing());
        // The new password is the one the account logs in with now.
        app.logIn("13800000001", "changed-2024");
    }

    @Test
    public void aConfirmationDifferingFromTheNewPasswordIsNotSent() {
        PasswordModifyActivity modify = openFromAccountManagement();
        ((EditText) modify.findViewById(R.id.activity_pwd_modify_old_et)).setText("secret123");
        ((EditText) modify.findViewById(R.id.activity_pwd_modify_new1_et)).setText("changed-2024");
        ((EditText) modify.findViewById(R.id.activity_pwd_modify_new2_et)).setText("changed-2042");
        modify.findViewById(R.id.activity_pwd_modify_ok_btn).performClick();
        app.idle();

        // The closing logIn with the old password confirms that no change reached the server.
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
        // The password is unchanged.
        app.logIn("13800000001", "secret123");
    }
}
