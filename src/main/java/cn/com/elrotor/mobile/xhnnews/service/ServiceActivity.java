/*
 * Shows a ServiceFragment inside a slide-back activity opened through the
 * "/xhnnews/serviceActivity" route, and goes back when a BackEvent asks for it. onCreate sets up
 * the layout, binds the bus and shows the fragment; onDestroy unbinds the bus.
 */
package cn.com.elrotor.mobile.xhnnews.service;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.com.elrotor.loginutil.event.BackEvent;
import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.web.ServiceFragment;

import com.alibaba.android.arouter.facade.annotation.Route;

@SuppressLint("HandlerLeak")
@Route(path = "/xhnnews/serviceActivity")
public class ServiceActivity extends BaseSlideBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersedStatusbarUtils.initAfterSetContentView(this, true);
        setContentView(R.layout.fragment_activity);
        // Bus binding here is undone by unBindRxBus in onDestroy, so the two calls must stay
        // paired.
        bindRxBus();
        showServiceFragment();
    }

    public void showServiceFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replace drops any fragment already in content_view, so a recreated activity gets a fresh
        // ServiceFragment.
        transaction.replace(R.id.content_view, new ServiceFragment());
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unBindRxBus();
    }

    @Subscribe
    public void onBackEvent(BackEvent event) {
        // Events whose isBack is false are ignored.
        if (event.isBack()) {
            onBackPressed();
        }
    }
}
