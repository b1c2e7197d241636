/*
 * Closes and clears NewsDBHelper's static helper through reflection, then empties ORMLite's DAO
 * cache.
 */
package cn.com.elrotor.mobile.testsupport;

import cn.com.elrotor.mobile.xhnnews.db.NewsDBHelper;

import com.j256.ormlite.dao.DaoManager;

import java.lang.reflect.Field;

/**
 * NewsDBHelper keeps one open news.db for the process, while Robolectric gives every test a new
 * data folder; call reset() after each test that uses news.db so the next test starts with an
 * empty database of its own.
 */
public final class NewsDbTestSupport {
    private NewsDbTestSupport() {
    }

    public static void reset() throws Exception {
        Field shared = NewsDBHelper.class.getDeclaredField("dbHelper");
        shared.setAccessible(true);
        NewsDBHelper helper = (NewsDBHelper) shared.get(null);
        if (helper != null) {
            helper.close();
            shared.set(null, null);
        }
        // Cached DAOs are dropped too, so the next test's DAOs are built afresh for its new
        // database.
        DaoManager.clearCache();
    }
}
