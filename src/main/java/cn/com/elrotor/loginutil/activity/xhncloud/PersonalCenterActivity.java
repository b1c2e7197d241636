/*
 * Hosts PersonalCenterFragment full-screen under an immersive status bar. It passes the fragment
 * an "isAct" flag so the fragment shows a back button. It also forwards activity results to the
 * UMeng share SDK, which third-party logins started from the fragment depend on.
 */
package cn.com.elrotor.loginutil.activity.xhncloud;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;

import com.umeng.socialize.UMShareAPI;

/**
 * 个人中心页面
 */
public class PersonalCenterActivity extends BaseSlideBackActivity {
    private PersonalCenterFragment fragment;
    private UMShareAPI shareApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, findViewById(R.id.main_layout));
        // Kept as a field so onActivityResult can hand results to the same UMShareAPI instance.
        shareApi = UMShareAPI.get(this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment = new PersonalCenterFragment();
        Bundle bundle = new Bundle();
        // The fragment reads this flag as fromActivity; true turns its top-left icon into a back
        // arrow that finishes this activity.
        bundle.putBoolean("isAct", true);
        fragment.setArguments(bundle);
        transaction.replace(R.id.content_view, fragment);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Third-party login results arrive at the activity, so without this forwarding the SDK
        // callback behind the fragment's loginCallback would not be reached.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

}
