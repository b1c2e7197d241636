/*
 * Hosts the xhn PersonalCenterFragment in a bare FragmentActivity and checks the logged-out
 * layout, logging in from its button, the push switch, the text-size dialog and the screen each
 * entry starts. The fragment's view is captured once and read again after another activity ran, so
 * the login checks show the fragment updating its own views. The test object subscribes itself to
 * RxBus only around the push tap and records each JpushEvent's isEnable in pushEvents. tap()
 * clicks an entry, idles, and asserts the class of the next started intent.
 */
package cn.com.elrotor.loginutil.activity.xhn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.elrotor.loginutil.AccountServerRule;
import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.loginutil.activity.LoginActivity;
import cn.com.elrotor.loginutil.activity.UserManagerActivity;
import cn.com.elrotor.loginutil.setting.SettingActivity;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.JpushEvent;
import cn.com.elrotor.mobile.xhnmessage.main.MessageMainActivity;
import cn.com.elrotor.mobile.xhnnews.comment.mine.MyCommentActivity;
import cn.com.elrotor.mobile.xhnnews.favorite.ShoucangActivity;
import cn.com.elrotor.mobile.xhnnews.newslist.PushListActivity;
import cn.com.elrotor.mobile.xhnnews.service.ServiceActivity;
import cn.com.elrotor.mobile.xhnnews.web.WebPageActivity;
import cn.com.elrotor.mobile.xhnnews.xiangwen.TypeSelectActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab (xhn PersonalCenterFragment): login state, push switch, text size and its entries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PersonalCenterFragmentTest {

    @Rule
    public AccountServerRule app = new AccountServerRule();

    /**
     * Filled only by onPush while the test is registered on RxBus, so it holds only the push tap's
     * events.
     */
    private final List<Boolean> pushEvents = new ArrayList<>();

    /**
     * Called by RxBus for each JpushEvent while this object is registered.
     */
    @Subscribe
    public void onPush(JpushEvent event) {
        pushEvents.add(event.isEnable);
    }

    private static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    /** Taps an entry and checks the screen it starts. */
    private Intent tap(View root, int id, Class<?> screen) {
        root.findViewById(id).performClick();
        app.idle();
        Intent intent = app.nextStarted();
        // getComponent() is dereferenced directly, so each entry is expected to start an explicit
        // intent naming its class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void logsInFromTheTabThenSwitchesPushSetsTextSizeAndOpensEachEntry() {
        FragmentActivity host = app.open(FragmentActivity.class, new Intent(app.app, FragmentActivity.class));
        PersonalCenterFragment mine = new PersonalCenterFragment();
        // commitNow attaches the fragment synchronously, so its view exists straight away and idle
        // can run its start-up work.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        app.idle();
        // Captured once and reused after the login in another activity, so later checks see these
        // same views change.
        View root = mine.getView();

        // Logged out: login and register buttons and the third-party row.
        assertEquals(View.VISIBLE, visibility(root, R.id.pc_button_layout));
        assertEquals(View.VISIBLE, visibility(root, R.id.pc_third_login_layout));
        assertEquals(View.GONE, visibility(root, R.id.pc_logged_layout));
        // The intent the login button starts is opened as a real LoginActivity, so the login
        // happens on that screen.
        LoginActivity login = app.open(LoginActivity.class, tap(root, R.id.pc_login_btn, LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret123");
        login.findViewById(R.id.login).performClick();
        app.idle();
        assertEquals(View.VISIBLE, visibility(root, R.id.pc_logged_layout));
        assertEquals("湘江读者", ((TextView) root.findViewById(R.id.pc_username)).getText().toString());
        assertEquals(View.GONE, visibility(root, R.id.pc_button_layout));
        assertEquals(View.GONE, visibility(root, R.id.pc_third_login_layout));

        // Push switch: off is stored and announced.
        RxBus.getDefault().register(this);
        CompoundButton push = root.findViewById(R.id.push_switch_btn);
        assertTrue(push.isChecked());
        // Registration brackets only this tap, so events from the login or later steps cannot
        // reach pushEvents.
        push.performClick();
        app.idle();
        RxBus.getDefault().unRegister(this);
        assertFalse(SharedPreferencesTools.getPushEnable());
        // A single false: the switch stored the disabled state and posted exactly one JpushEvent.
        assertEquals(Collections.singletonList(false), pushEvents);

        // Text size: the dialog's slider moved to the largest size.
        TextView size = root.findViewById(R.id.tv_cur_wordsize);
        assertEquals("标准", size.getText().toString());
        root.findViewById(R.id.wordsize_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        SeekBar seekBar = dialog.findViewById(cn.com.elrotor.mobile.base.R.id.seekBar);
        SeekBar.OnSeekBarChangeListener slider = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Start, change and stop are called in the order a real drag produces them, so code acting
        // on stop sees the new progress.
        slider.onStartTrackingTouch(seekBar);
        // Progress 4 is the largest step, shown as 超大 and stored as 4.
        slider.onProgressChanged(seekBar, 4, true);
        slider.onStopTrackingTouch(seekBar);
        assertEquals("超大", size.getText().toString());
        assertEquals(4, SharedPreferencesTools.getTextSize(app.app));

        // Entries, each opening its screen.
        tap(root, R.id.center_head_img, UserManagerActivity.class);
        tap(root, R.id.top_right_btn, SettingActivity.class);
        // The 24-hour entry reuses PushListActivity and gives it its title through the extra.
        assertEquals("24小时热闻", tap(root, R.id.pc_24hor_layout, PushListActivity.class).getStringExtra("title"));
        tap(root, R.id.pc_my_message, MessageMainActivity.class);
        tap(root, R.id.my_collection_layout, ShoucangActivity.class);
        tap(root, R.id.pc_comment_layout, MyCommentActivity.class);
        // Two entries open the same TypeSelectActivity and are told apart by extras: position 0
        // for one, isFromPersonCenterAct true for the other. The defaults -1 and false would show
        // a missing extra.
        assertEquals(0, tap(root, R.id.exposure_layout, TypeSelectActivity.class).getIntExtra("position", -1));
        assertTrue(tap(root, R.id.baoliao_layout, TypeSelectActivity.class).getBooleanExtra("isFromPersonCenterAct", false));
        tap(root, R.id.pc_life_layout, ServiceActivity.class);
        // Every web entry opens WebPageActivity and differs only in its url and title extras.
        Intent feedback = tap(root, R.id.feedback_layout, WebPageActivity.class);
        assertEquals("https://feedback.newsapp.example/", feedback.getStringExtra("url"));
        assertEquals("意见反馈", feedback.getStringExtra("title"));
        assertEquals("https://about.newsapp.example/", tap(root, R.id.about_layout, WebPageActivity.class).getStringExtra("url"));
        assertEquals("https://promotion.example/app/index.php",
                tap(root, R.id.pc_promotion_layout, WebPageActivity.class).getStringExtra("url"));
        assertEquals("https://ads.example/postad/post_ad/index",
                tap(root, R.id.publicize_layout, WebPageActivity.class).getStringExtra("url"));
    }
}
