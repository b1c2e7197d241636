/*
 * Hosts the xhncloud PersonalCenterFragment as a slide-back activity and passes it an "isAct"
 * argument set to true. onCreate sets the layout, applies the immersed status bar to the main
 * layout, obtains the UMShareAPI instance and swaps the fragment into content_view.
 * onActivityResult then forwards every result to that share API, so the Umeng SDK receives the
 * results of the screens it launched.
 */
package cn.com.elrotor.loginutil.activity.xhn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.com.elrotor.loginutil.R;
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;

import com.umeng.socialize.UMShareAPI;

public class PersonalCenterActivity extends BaseSlideBackActivity {
    private cn.com.elrotor.loginutil.activity.xhncloud.PersonalCenterFragment personalCenterFragment;
    private UMShareAPI shareApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(PersonalCenterActivity.this, true, false, findViewById(R.id.main_layout));
        // Fetched in onCreate, before any result can arrive, because onActivityResult uses this
        // field.
        shareApi = UMShareAPI.get(this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        personalCenterFragment = new cn.com.elrotor.loginutil.activity.xhncloud.PersonalCenterFragment();
        Bundle data = new Bundle();
        data.putBoolean("isAct", true);
        personalCenterFragment.setArguments(data);
        // replace removes any fragment already in content_view, such as one restored after
        // recreation, so only one instance is shown.
        transaction.replace(R.id.content_view, personalCenterFragment);
        transaction.commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

}
