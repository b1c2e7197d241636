/*
 * Exercises LoginActivity under Robolectric through AccountServerRule's server. It checks the
 * toasts, the stored user info, LoginUtil's shared dialog field and the login events the rule
 * records. Each test first navigates to /user/login and takes the started screen with openStarted.
 * It then acts on the screen's views and idles the main looper so requests and replies complete.
 * The tests cover password login with its screen-side and server-side refusals, third-party
 * sign-in both directly and through a Handler, and the password field's character filter.
 */
package cn.com.elrotor.loginutil.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import cn.com.elrotor.loginutil.AccountServerRule;
import cn.com.elrotor.loginutil.LoginUtil;
import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.mobile.base.application.BaseApplication;

import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.voc.xhn.social_sdk_library.UmengLogins;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Logging in with a user name and password on the screen the app opens by /user/login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginActivityTest {

    @Rule
    public AccountServerRule app = new AccountServerRule();

    @Test
    public void refusesAnEmptyFieldShowsTheServersRefusalThenLogsIn() {
        ARouter.getInstance().build("/user/login").navigation(app.app);
        LoginActivity login = app.openStarted(LoginActivity.class);
        EditText name = login.findViewById(R.id.login_username);
        EditText password = login.findViewById(R.id.login_password);

        // An empty password is refused on the screen: no request, no loading dialog.
        name.setText("13800000001");
        login.findViewById(R.id.login).performClick();
        app.idle();
        assertEquals("请输入密码...", ShadowToast.getTextOfLatestToast());
        // LoginUtil.dialog staying null shows no loading dialog was made for the refused attempt.
        assertNull(LoginUtil.dialog);

        // A wrong password: the server's message, nothing stored, the screen stays.
        password.setText("wrong-password");
        login.findViewById(R.id.login).performClick();
        app.idle();
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // The empty token means nothing was stored for the failed attempt.
        assertEquals("", app.userInfo("oauth_token"));
        assertTrue(app.loginEvents.isEmpty());
        assertFalse(login.isFinishing());

        // Same fields, now with the right password; the two earlier failures must not block this
        // retry.
        password.setText("secret123");
        login.findViewById(R.id.login).performClick();
        app.idle();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // uid, name and mobile come from the server's record for 13800000001 and are saved in the
        // user info.
        assertEquals("1", app.userInfo("uid"));
        assertEquals("湘江读者", app.userInfo("username"));
        assertEquals("13800000001", app.userInfo("mobile"));
        assertFalse(app.userInfo("oauth_token").isEmpty());
        assertEquals("13800000001", app.lastUserName());
        // Only one event is recorded, and it is a success, despite the two earlier attempts.
        assertEquals(Collections.singletonList(true), app.loginEvents);
        assertTrue(login.isFinishing());
    }

    @Test
    public void thirdPartySignInIsRefusedUntilAnAccountIsSetThenLogsInItsUser() {
        ARouter.getInstance().build("/user/login").navigation(app.app);
        LoginActivity login = app.openStarted(LoginActivity.class);

        // No UmengLogins account is set yet, so the WEIXIN sign-in fails inside the social
        // library.
        login.findViewById(R.id.login_weixin).performClick();
        app.idle();

        // The refusal names the platform; no dialog, token or event follows, and the screen stays
        // open.
        assertEquals("WEIXIN 登录不可用", ShadowToast.getTextOfLatestToast());
        assertNull(LoginUtil.dialog);
        assertEquals("", app.userInfo("oauth_token"));
        assertTrue(app.loginEvents.isEmpty());
        assertFalse(login.isFinishing());

        // The reader's QQ account is linked on the server (users.json): login_three.php logs in.
        UmengLogins.setAccount(SHARE_MEDIA.QQ, "qq-openid-reader", "QQ读者", "https://img.newsapp.example/qq.png");
        login.findViewById(R.id.login_qq).performClick();
        app.idle();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertNull(LoginUtil.dialog);
        assertEquals("1", app.userInfo("uid"));
        assertFalse(app.userInfo("oauth_token").isEmpty());
        assertEquals(Collections.singletonList(true), app.loginEvents);
        assertTrue(login.isFinishing());
    }

    @Test
    public void thirdPartySignInThroughAHandlerSendsItTheOutcome() {
        ARouter.getInstance().build("/user/login").navigation(app.app);
        LoginActivity login = app.openStarted(LoginActivity.class);
        final List<Message> outcomes = new ArrayList<>();
        // Bound to the main looper, which app.idle() drains, so its messages arrive before the
        // assertions run.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message because the looper recycles the original once
                // handleMessage returns.
                outcomes.add(Message.obtain(msg));
            }
        };
        UmengLogins.setAccount(SHARE_MEDIA.QQ, "qq-openid-reader", "QQ读者", "https://img.newsapp.example/qq.png");

        // Called directly instead of through a button; the outcome goes to the handler rather than
        // only to a toast.
        LoginUtil.thirdPartyLoginWithHandler(login, SHARE_MEDIA.QQ, handler);
        app.idle();

        assertEquals(1, outcomes.size());
        // arg1 of 1 carries the success, and obj carries the message text.
        assertEquals(1, outcomes.get(0).arg1);
        assertEquals("登录成功", outcomes.get(0).obj);
        assertEquals("1", app.userInfo("uid"));
    }

    @Test
    public void aSpecialCharacterTypedInsideThePasswordRemovesOnlyThatCharacter() {
        ARouter.getInstance().build("/user/login").navigation(app.app);
        LoginActivity login = app.openStarted(LoginActivity.class);
        EditText password = login.findViewById(R.id.login_password);
        password.setText("secret123");

        // Inserting at index 3 gives sec#ret123. The filter drops only the # and leaves the rest
        // of the text as it was.
        password.getText().insert(3, "#");

        assertEquals("secret123", password.getText().toString());
        assertEquals("不允许输入特殊字符!", ShadowToast.getTextOfLatestToast());
    }
}
