package cn.com.elrotor.loginutil.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.com.elrotor.loginutil.AccountServerRule;
import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.mobile.base.application.BaseApplication;

import com.google.gson.JsonObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.voc.xhn.social_sdk_library.UmengLogins;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Linking social accounts (RelationThirdLoginActivity, opened from account management). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RelationThirdLoginActivityTest {

    @Rule
    public AccountServerRule app = new AccountServerRule();

    private static String text(RelationThirdLoginActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServersLinksAndLinksTheSignedInAccount() {
        app.logIn("13800000001", "secret123");
        UserManagerActivity manager = app.open(UserManagerActivity.class,
                new Intent(app.app, UserManagerActivity.class));
        manager.findViewById(R.id.third_login_layout).performClick();
        RelationThirdLoginActivity links = app.openStarted(RelationThirdLoginActivity.class);

        // The reader's QQ account is linked on the server (users.json).
        assertEquals("已绑定", text(links, R.id.tv_bundle_qq));
        assertTrue(links.findViewById(R.id.im_bundle_qq).isEnabled());
        assertEquals("未绑定", text(links, R.id.tv_bundle_wx));
        assertFalse(links.findViewById(R.id.im_bundle_wx).isEnabled());
        assertEquals("未绑定", text(links, R.id.tv_bundle_wb));
        assertEquals("1", app.userInfo("qq"));
        assertEquals("0", app.userInfo("wechat"));

        links.findViewById(R.id.bundle_wx_layout).performClick();
        app.idle();
        assertEquals("WEIXIN 登录不可用", ShadowToast.getTextOfLatestToast());
        assertEquals("未绑定", text(links, R.id.tv_bundle_wx));
        assertEquals("0", app.userInfo("wechat"));

        // With the reader's WeChat account set, linking checks it (three_verf.php) and binds it.
        UmengLogins.setAccount(SHARE_MEDIA.WEIXIN, "wx-openid-reader", "湘江微信", "https://img.newsapp.example/wx1.png");
        links.findViewById(R.id.bundle_wx_layout).performClick();
        app.idle();
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("已绑定", text(links, R.id.tv_bundle_wx));
        assertEquals("1", app.userInfo("wechat"));
        JsonObject reader = Store.first(app.server.getStore().records("users"), "uid", "1");
        assertEquals("wx-openid-reader", Store.str(reader.getAsJsonObject("thirdParty"), "3"));
    }
}
