/*
 * Starts the sample server in the app and pairs it with the Robolectric Application. login seeds a
 * session in the server's store and writes the same token and user fields into the app's USERINFO
 * preferences, so both sides hold one token. stop also closes and clears two static ORMLite
 * helpers.
 */
package cn.com.elrotor.mobile.testsupport;

import android.app.Application;
import android.content.Context;

import cn.com.elrotor.mobile.riverchief.db.RiverChiefDBHelper;
import cn.com.elrotor.mobile.zhengwu.db.ZhengwuDBHelper;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

import server.ContentServer;

/**
 * The content server stand-in over the sample data, with the app's network set up as
 * XApplication does and RxJava's io work run in place. stop() also drops the zhengwu.db and
 * revierchief.db helpers, which keep the first test's database open otherwise.
 */
public final class PublicAffairsServer {
    public final ContentServer server;
    public final Application app;

    private PublicAffairsServer(ContentServer server, Application app) {
        this.server = server;
        this.app = app;
    }

    public static PublicAffairsServer start() throws Exception {
        return new PublicAffairsServer(SampleServer.startInApp(), RuntimeEnvironment.getApplication());
    }

    /** Logs the app in as the sample user uid with a session the server knows. */
    public void login(String uid, String name, String mobile) {
        // The token is derived from uid: uid 42 gives "test-session-42", so logging in twice as
        // one user reuses the same token.
        String token = "test-session-" + uid;
        // The sessions state maps each token to its uid.
        server.getStore().state("sessions").put(token, uid);
        app.getSharedPreferences("USERINFO", Context.MODE_PRIVATE).edit()
                .putString("oauth_token", token)
                .putString("userid", uid)
                .putString("username", name)
                .putString("mobile", mobile)
                .commit();
    }

    public void stop() throws Exception {
        SampleServer.stopInApp(server);
        drop(ZhengwuDBHelper.class, "dbHelper");
        drop(RiverChiefDBHelper.class, "instance");
    }

    /**
     * Closes the helper before nulling its static field; the field name differs per helper,
     * "dbHelper" for one and "instance" for the other.
     */
    private static void drop(Class<?> helper, String field) throws Exception {
        Field f = helper.getDeclaredField(field);
        f.setAccessible(true);
        Object open = f.get(null);
        if (open != null) {
            ((com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper) open).close();
            f.set(null, null);
        }
    }
}
