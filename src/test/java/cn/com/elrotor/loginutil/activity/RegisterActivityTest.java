/*
 * Registers a new phone number starting from the login screen. The countdown button requests a
 * code, and the code the rule reports for that phone is typed in together with a password.
 * Registering both logs the new account in and finishes the login screen. A second LoginActivity,
 * opened again by route, is expected to prefill the registered number, and logging in there with
 * the chosen password must reach the same account. The session is checked on the server side by
 * looking up the stored oauth_token in the store's sessions state, which must give the stored uid.
 */
package cn.com.elrotor.loginutil.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.com.elrotor.loginutil.AccountServerRule;
import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.mobile.base.application.BaseApplication;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Registering a phone number with an SMS code from the login screen, which logs it in; then logging in with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RegisterActivityTest {
    /**
     * Its last four digits, 0009, appear in the default user name asserted at the end.
     */
    private static final String PHONE = "13900000009";

    @Rule
    public AccountServerRule app = new AccountServerRule();

    @Test
    public void registersWithTheTextedCodeThenLogsInWithTheNewAccount() {
        ARouter.getInstance().build("/user/login").navigation(app.app);
        LoginActivity login = app.openStarted(LoginActivity.class);
        login.findViewById(R.id.login_register).performClick();
        RegisterActivity register = app.openStarted(RegisterActivity.class);

        ((EditText) register.findViewById(R.id.register_name)).setText(PHONE);
        register.findViewById(R.id.register_countdown).performClick();
        app.idle();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        String code = app.smsCode(PHONE);
        assertNotNull(code);
        assertFalse(register.findViewById(R.id.register_countdown).isEnabled());

        ((EditText) register.findViewById(R.id.register_ver_code)).setText(code);
        ((EditText) register.findViewById(R.id.register_pwd)).setText("fresh-pass1");
        register.findViewById(R.id.register_register).performClick();
        app.idle();
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The new account is logged in.
        String session = app.userInfo("oauth_token");
        // The token kept on the device must be a live server session whose value is the uid kept
        // on the device.
        assertEquals(app.userInfo("uid"), app.server.getStore().state("sessions").get(session));
        assertEquals(PHONE, app.userInfo("mobile"));
        assertTrue(register.isFinishing());
        // The login screen closes with it; the next one offers the new phone number.
        assertTrue(login.isFinishing());
        assertEquals(PHONE, app.lastUserName());

        ARouter.getInstance().build("/user/login").navigation(app.app);
        LoginActivity next = app.openStarted(LoginActivity.class);
        // The new login screen's user-name field already holds the number the rule reports as the
        // last user name.
        assertEquals(PHONE, ((EditText) next.findViewById(R.id.login_username)).getText().toString());
        ((EditText) next.findViewById(R.id.login_password)).setText("fresh-pass1");
        next.findViewById(R.id.login).performClick();
        app.idle();
        assertEquals(PHONE, app.userInfo("mobile"));
        // The server names a new account from the phone's last four digits: 13900000009 gives
        // 用户0009.
        assertEquals("用户0009", app.userInfo("username"));
        assertFalse(app.userInfo("oauth_token").isEmpty());
        assertEquals(Collections.singletonList(true), app.loginEvents);
        assertTrue(next.isFinishing());
    }
}
