/*
 * Writes ARouter's route cache from attachBaseContext, which Android calls before onCreate, so
 * XApplication's onCreate finds it.
 */
package cn.com.elrotor.mobile.wxhn.application;

import android.content.Context;

import cn.com.elrotor.mobile.testsupport.ArouterTestSupport;

/**
 * Robolectric creates this in place of the manifest's XApplication ("Test" + its name, same
 * package), in every test that keeps the manifest's Application. It is XApplication unchanged, its
 * whole onCreate included, with ARouter's route cache written first, as a device has it after the
 * first start (see ArouterTestSupport).
 */
public class TestXApplication extends XApplication {
    @Override
    protected void attachBaseContext(Context base) {
        // super comes first so the base context is in place before the cache is written.
        super.attachBaseContext(base);
        try {
            ArouterTestSupport.beforeOnCreate(this);
        } catch (Exception e) {
            // A failed write stops the application from being created, so no test runs on without
            // the cache.
            throw new IllegalStateException("ARouter route cache not written", e);
        }
    }
}
