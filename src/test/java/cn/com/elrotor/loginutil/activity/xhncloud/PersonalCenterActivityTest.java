/*
 * Opens the Cloud-layout PersonalCenterActivity, logs in through its login button, and checks the
 * logged-in views and the screen each entry starts. It then turns push off and closes the page.
 * The xhn PersonalCenterActivity is opened afterwards and must show the same user with the switch
 * off, because the push choice is read back through SharedPreferencesTools rather than kept by the
 * closed page. tap() clicks, idles and asserts the class of the started screen.
 */
package cn.com.elrotor.loginutil.activity.xhncloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.elrotor.loginutil.AccountServerRule;
import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.loginutil.activity.LoginActivity;
import cn.com.elrotor.loginutil.activity.UserManagerActivity;
import cn.com.elrotor.loginutil.setting.SettingActivity;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.xhnnews.favorite.ShoucangActivity;
import cn.com.elrotor.mobile.xhnnews.web.WebPageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The personal centre of the Cloud layout (xhncloud PersonalCenterActivity and its fragment), also
 * hosted by the xhn PersonalCenterActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PersonalCenterActivityTest {

    @Rule
    public AccountServerRule app = new AccountServerRule();

    /** Taps an entry and checks the screen it starts. */
    private Intent tap(View root, int id, Class<?> screen) {
        root.findViewById(id).performClick();
        app.idle();
        Intent intent = app.nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void logsInFromThePageOpensItsEntriesAndKeepsThePushChoiceInBothHosts() {
        PersonalCenterActivity page = app.open(PersonalCenterActivity.class,
                new Intent(app.app, PersonalCenterActivity.class));
        // Both hosts place the page under content_view, so the same ids are looked up beneath it.
        View root = page.findViewById(R.id.content_view);

        assertEquals(View.VISIBLE, root.findViewById(R.id.pc_login_btn).getVisibility());
        // change_info_layout appears only after login, the reverse of the login button.
        assertEquals(View.GONE, root.findViewById(R.id.change_info_layout).getVisibility());
        LoginActivity login = app.open(LoginActivity.class, tap(root, R.id.pc_login_btn, LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret123");
        login.findViewById(R.id.login).performClick();
        app.idle();
        // Read from the same root after logging in in another activity, so the page updated in
        // place.
        assertEquals("湘江读者", ((TextView) root.findViewById(R.id.pc_username)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.pc_login_btn).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.pc_third_login_layout).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.change_info_layout).getVisibility());

        tap(root, R.id.change_info_layout, UserManagerActivity.class);
        tap(root, R.id.center_head_img, UserManagerActivity.class);
        tap(root, R.id.top_right_btn, SettingActivity.class);
        tap(root, R.id.shoucang_layout, ShoucangActivity.class);
        Intent feedback = tap(root, R.id.feedback_layout, WebPageActivity.class);
        assertEquals("https://qrsys.newsapp.example/", feedback.getStringExtra("url"));
        assertEquals("意见反馈", feedback.getStringExtra("title"));
        assertEquals("http://api.newsapp.example/api/agreement/policy?appid=1&ph=and",
                tap(root, R.id.privacy_layout, WebPageActivity.class).getStringExtra("url"));
        assertEquals("http://api.newsapp.example/api/agreement/index?appid=1",
                tap(root, R.id.user_agreement_layout, WebPageActivity.class).getStringExtra("url"));
        // The About entry is checked by its title only; the other web entries are checked by url.
        assertEquals("关于我们", tap(root, R.id.about_newhn, WebPageActivity.class).getStringExtra("title"));
        assertEquals("https://cloud.news.example/", tap(root, R.id.newhn_cloud, WebPageActivity.class).getStringExtra("url"));

        // Push turned off here is still off when the page opens again, in the xhn host.
        CompoundButton push = root.findViewById(R.id.push_switch_btn);
        assertTrue(push.isChecked());
        // There is no idle after the switch, so the preference is written before this call
        // returns, without waiting on the looper.
        push.performClick();
        assertFalse(SharedPreferencesTools.getPushEnable());
        // The top-left button closes the page, so the second host opens fresh rather than on top
        // of it.
        root.findViewById(R.id.top_left_btn).performClick();
        assertTrue(page.isFinishing());

        // The xhn class has the same simple name as the class under test, so full names are used.
        cn.com.elrotor.loginutil.activity.xhn.PersonalCenterActivity again = app.open(
                cn.com.elrotor.loginutil.activity.xhn.PersonalCenterActivity.class,
                new Intent(app.app, cn.com.elrotor.loginutil.activity.xhn.PersonalCenterActivity.class));
        View root2 = again.findViewById(R.id.content_view);
        assertEquals("湘江读者", ((TextView) root2.findViewById(R.id.pc_username)).getText().toString());
        // The switch is unchecked on a freshly opened page, which shows its state comes from the
        // stored preference.
        assertFalse(((CompoundButton) root2.findViewById(R.id.push_switch_btn)).isChecked());
        root2.findViewById(R.id.top_left_btn).performClick();
        assertTrue(again.isFinishing());
    }
}
