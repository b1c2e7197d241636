/*
 * Drives the phone-binding screen under Robolectric through the rule's account server, then checks
 * both the screen and the users the server stores. bindWithTextedCode is the shared path. It asks
 * for a code, reads that code back from the server's texts, enters it and taps bind, idling the
 * main looper after each request so replies are delivered. The first two tests reach the screen
 * after a social login is refused for lack of a phone, and from account management. The third
 * cancels LoginUtil's requests in the middle of a bind.
 */
package cn.com.elrotor.loginutil.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.elrotor.loginutil.AccountServerRule;
import cn.com.elrotor.loginutil.LoginUtil;
import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.mobile.base.application.BaseApplication;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.voc.xhn.social_sdk_library.UmengLogins;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/**
 * Binding a phone number (/user/bandlephone): the app opens it when the server asks for a phone
 * (ErrorID 20002) after a social sign-in, and account management opens it for
 * a logged-in user without one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BandlePhoneTest {
    /**
     * One number serves every test: the code request, the code lookup and the server checks all
     * key on it.
     */
    private static final String PHONE = "13800000077";

    @Rule
    public AccountServerRule app = new AccountServerRule();

    private JsonObject serverUser(String field, String value) {
        return Store.first(app.server.getStore().records("users"), field, value);
    }

    /** Asks for a code for PHONE on the screen and enters it; then taps bind. */
    private void bindWithTextedCode(BandlePhone bind) {
        ((EditText) bind.findViewById(R.id.register_phonenum)).setText(PHONE);
        bind.findViewById(R.id.register_countdown).performClick();
        // Runs the queued request and its reply on the main looper; without this the toast and the
        // texted code would not exist yet.
        app.idle();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // Reads the code the server recorded as texted to PHONE, so the screen gets exactly what a
        // user would receive; null would mean no code was sent.
        String code = app.smsCode(PHONE);
        assertNotNull(code);
        ((EditText) bind.findViewById(R.id.register_ver_code)).setText(code);
        bind.findViewById(R.id.bind_btn).performClick();
        app.idle();
    }

    @Test
    public void aSocialAccountWithoutPhoneIsBoundToTheTextedPhoneAndLogsIn() {
        ARouter.getInstance().build("/user/login").navigation(app.app);
        LoginActivity login = app.openStarted(LoginActivity.class);
        // Sets an account the server has no phone for, so the WEIXIN sign-in is answered with the
        // bind request instead of a session.
        UmengLogins.setAccount(SHARE_MEDIA.WEIXIN, "wx-openid-77", "微信读者", "https://img.newsapp.example/wx77.png");
        login.findViewById(R.id.login_weixin).performClick();
        app.idle();
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
        BandlePhone bind = app.openStarted(BandlePhone.class);

        bindWithTextedCode(bind);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A new user of the phone, with the account's name and picture.
        JsonObject user = serverUser("phone", PHONE);
        // The social account's openid ends up in the new user's third-party entry.
        assertEquals("wx-openid-77", Store.str(user.getAsJsonObject("thirdParty"), "3"));
        assertEquals("微信读者", Store.str(user, "name"));
        assertEquals("https://img.newsapp.example/wx77.png", Store.str(user, "photo"));
        assertEquals(Store.str(user, "uid"), app.userInfo("uid"));
        assertFalse(app.userInfo("oauth_token").isEmpty());
        assertEquals(PHONE, app.lastUserName());
        // Exactly one login event was posted, and it reported success.
        assertEquals(Collections.singletonList(true), app.loginEvents);
        assertTrue(bind.isFinishing());
        // Both screens close once the bind has logged in.
        assertTrue(login.isFinishing());
    }

    /**
     * wechat_user (users.json) has no phone, so no login gives it a session: one is opened for it
     * here and stored as a login stores it.
     */
    private void logInWechatUser() {
        // The server maps token session-of-2 to uid 2. The same pair is written to USERINFO with
        // commit(), which writes synchronously, so the next screen opened finds a stored login.
        app.server.getStore().state("sessions").put("session-of-2", "2");
        app.app.getSharedPreferences("USERINFO", Context.MODE_PRIVATE).edit()
                .putString("oauth_token", "session-of-2").putString("uid", "2").commit();
    }

    @Test
    public void aLoggedInAccountWithoutPhoneBindsTheTextedPhone() {
        logInWechatUser();
        UserManagerActivity manager = app.open(UserManagerActivity.class,
                new Intent(app.app, UserManagerActivity.class));
        TextView shownPhone = manager.findViewById(R.id.tv_user_phonenum);
        // Without a phone the number view is hidden, which gives the later VISIBLE check its
        // meaning.
        assertEquals(View.GONE, shownPhone.getVisibility());
        manager.findViewById(R.id.tv_bind_user_phonenum).performClick();
        BandlePhone bind = app.openStarted(BandlePhone.class);

        bindWithTextedCode(bind);

        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PHONE, Store.str(serverUser("uid", "2"), "phone"));
        // Binding keeps the existing session: the stored token is unchanged.
        assertEquals("session-of-2", app.userInfo("oauth_token"));
        assertTrue(bind.isFinishing());
        // Account management shows the bound phone.
        assertEquals(View.VISIBLE, shownPhone.getVisibility());
        assertEquals(PHONE, shownPhone.getText().toString());
    }

    @Test
    public void aBindLeftBeforeItsAnswerReportsNothing() {
        logInWechatUser();
        // Opened straight from an intent, with the session already stored.
        BandlePhone bind = app.open(BandlePhone.class, new Intent(app.app, BandlePhone.class));
        ((EditText) bind.findViewById(R.id.register_phonenum)).setText(PHONE);
        bind.findViewById(R.id.register_countdown).performClick();
        app.idle();
        ((EditText) bind.findViewById(R.id.register_ver_code)).setText(app.smsCode(PHONE));
        // No idle here: the bind request is queued, but its reply has not been handled when the
        // requests are cancelled.
        bind.findViewById(R.id.bind_btn).performClick();

        // The user leaves before the answer: the screen's onDestroy cancels LoginUtil's requests.
        LoginUtil.destroyModels();
        // Idling now would deliver the reply if it were still pending.
        app.idle();

        // The code toast is still the latest, so the cancelled bind showed nothing, and the screen
        // stays open.
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
    }
}
