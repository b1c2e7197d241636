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
import com.google.gson.JsonObject;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/**
 * Binding a phone number to a social account: the app opens /user/bandlephone with the account's
 * uid, screen_name, profile_image_url and logintype when the server asks for a phone (ErrorID
 * 20002) after a social sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BandlePhoneTest {
    private static final String PHONE = "13800000001";

    @Rule
    public AccountServerRule app = new AccountServerRule();

    @Test
    public void bindsTheSocialAccountToThePhoneOfTheTextedCodeAndLogsIn() {
        ARouter.getInstance().build("/user/login").navigation(app.app);
        LoginActivity login = app.openStarted(LoginActivity.class);
        ARouter.getInstance().build("/user/bandlephone")
                .withString("uid", "wx-openid-77")
                .withString("screen_name", "微信读者")
                .withString("profile_image_url", "https://img.newsapp.example/wx77.png")
                .withString("logintype", "3")
                .navigation(app.app);
        BandlePhone bind = app.openStarted(BandlePhone.class);

        ((EditText) bind.findViewById(R.id.register_phonenum)).setText(PHONE);
        bind.findViewById(R.id.register_countdown).performClick();
        app.idle();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        String code = app.smsCode(PHONE);
        assertNotNull(code);

        ((EditText) bind.findViewById(R.id.register_ver_code)).setText(code);
        bind.findViewById(R.id.bind_btn).performClick();
        app.idle();

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        JsonObject user = Store.first(app.server.getStore().records("users"), "phone", PHONE);
        assertEquals("wx-openid-77", Store.str(user.getAsJsonObject("thirdParty"), "3"));
        assertEquals("1", app.userInfo("uid"));
        assertFalse(app.userInfo("oauth_token").isEmpty());
        assertEquals(PHONE, app.lastUserName());
        assertEquals(Collections.singletonList(true), app.loginEvents);
        assertTrue(bind.isFinishing());
        assertTrue(login.isFinishing());
    }
}
