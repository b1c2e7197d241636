/*
 * A slide-back activity that sets up the immersive status bar and the common title bar. On a fresh
 * start it places MyMessageFragment into its content container. The title bar's back button comes
 * back through onClick to finish the screen.
 */
package cn.com.elrotor.mobile.xhnmessage.main;

import android.os.Bundle;
import android.view.View;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.xhnmessage.R;
import cn.com.elrotor.mobile.xhnmessage.my.MyMessageFragment;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 我的消息: hosts MyMessageFragment under the common title bar. Opened from the Mine tab and from
 * a message notification.
 */
@Route(path = "/xhnmessage/main")
public class MessageMainActivity extends BaseSlideBackActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_main);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.content_ll));
        // This activity is passed as the click listener, so taps on the title bar arrive in
        // onClick.
        initCommonTitleBar("我的消息", this);
        setUmPageTitle("我的消息");
        // Added once; after a re-creation the fragment manager restores it.
        if (savedInstanceState == null) {
            // replace, not add, so the container never holds two copies of the fragment.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.message_main_content, new MyMessageFragment())
                    .commit();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the left title-bar button is handled. Other clicks are ignored.
        if (view.getId() == R.id.common_left) {
            finish();
        }
    }
}
