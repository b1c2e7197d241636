/*
 * Drives the forgotten-password flow end to end under Robolectric against the account server held
 * by AccountServerRule. The login screen's forgot-password link opens the first step, which
 * requests a code for the phone and passes the number to the second step in the "phonenum" extra.
 * The second step takes the code the rule reports for that phone plus a new password. The login
 * activity opened at the start is then reused to log in with the new password. Each click is
 * followed by app.idle() so the request and its toast have settled before the assertions run.
 */
package cn.com.elrotor.loginutil.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import cn.com.elrotor.loginutil.AccountServerRule;
import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.mobile.base.application.BaseApplication;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Resetting a forgotten password in two steps (FindPWFirstStep, FindPWSecondStep), then logging in with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FindPasswordTest {
    /**
     * The same number is typed on step one, checked in the extra, used to look up the code and
     * used to log in, so all four must agree.
     */
    private static final String PHONE = "13800000001";

    @Rule
    public AccountServerRule app = new AccountServerRule();

    @Test
    public void resetsThePasswordWithTheTextedCodeThenLogsInWithIt() {
        ARouter.getInstance().build("/user/login").navigation(app.app);
        LoginActivity login = app.openStarted(LoginActivity.class);
        login.findViewById(R.id.login_forgotPw).performClick();
        FindPWFirstStep first = app.openStarted(FindPWFirstStep.class);

        ((EditText) first.findViewById(R.id.register_phonenum)).setText(PHONE);
        first.findViewById(R.id.find_pw_btn).performClick();
        app.idle();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertTrue(first.isFinishing());
        Intent second = app.nextStarted();
        assertEquals(PHONE, second.getStringExtra("phonenum"));
        FindPWSecondStep step2 = app.open(FindPWSecondStep.class, second);

        // Read only after the first step's request has gone through, because there is no code to
        // fetch before it.
        String code = app.smsCode(PHONE);
        assertNotNull(code);
        ((EditText) step2.findViewById(R.id.register_ver_code)).setText(code);
        ((EditText) step2.findViewById(R.id.register_pwd)).setText("renewed-789");
        step2.findViewById(R.id.register_register).performClick();
        app.idle();
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(step2.isFinishing());

        // Back on the login screen, with the new password.
        ((EditText) login.findViewById(R.id.login_username)).setText(PHONE);
        ((EditText) login.findViewById(R.id.login_password)).setText("renewed-789");
        login.findViewById(R.id.login).performClick();
        app.idle();
        assertEquals("1", app.userInfo("uid"));
        assertFalse(app.userInfo("oauth_token").isEmpty());
        // The login screen that started the flow is the one that finishes, which shows a
        // successful login closes it even after the reset screens came and went.
        assertTrue(login.isFinishing());
    }
}
