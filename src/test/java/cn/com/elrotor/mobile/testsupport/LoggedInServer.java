/*
 * Sets the app up the same way as the local-features helper, but without clearing static state on
 * close. It adds a login through the app's own UserLoginModel, which fails the test unless it
 * succeeds. Further helpers look up comment records in the server's store and assert over the
 * texts ScreenTexts finds under a view.
 */
package cn.com.elrotor.mobile.testsupport;

import static cn.com.elrotor.mobile.testsupport.LocalFeaturesServer.idle;
import static org.junit.Assert.fail;

import android.app.Application;
import android.view.View;

import cn.com.elrotor.loginutil.model.UserLoginModel;
import cn.com.elrotor.loginutil.bean.UserLoginPackage;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.PreferencesUtil;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import server.ContentServer;
import server.Store;

/**
 * The app brought up against the content server stand-in as XApplication does (Network, Tools,
 * ARouter), io work run in place, and optionally a user logged in through the app's own login.
 */
public final class LoggedInServer {
    public final ContentServer server;
    public final Application app;

    public LoggedInServer() throws Exception {
        server = SampleServer.startInApp();
        app = RuntimeEnvironment.getApplication();
        PreferencesUtil.init(app);
        ArouterTestSupport.init(app);
    }

    /** Logs in with phone and password through UserLoginModel, which stores the session. */
    public LoggedInServer login(String phone, String password) {
        // The one-element array lets the anonymous callback report success; the flag is read only
        // after idling.
        final boolean[] ok = {false};
        new UserLoginModel(app).login(phone, password, new BaseCallbackInterface<UserLoginPackage>() {
            @Override
            public void onSuccess(UserLoginPackage o) {
                ok[0] = true;
            }

            @Override
            public void onFailure(UserLoginPackage o) {
            }

            @Override
            public void onFinish() {
            }
        });
        // The callback is seen only once idle has run the main looper; a login that has not
        // finished by then counts as failed.
        idle();
        if (!ok[0]) {
            fail("login failed");
        }
        return this;
    }

    public void close() {
        ArouterTestSupport.reset();
        SampleServer.stopInApp(server);
    }

    /** Fails unless a shown TextView under root holds this text (amid other text or padding). */
    public static void assertShownWithin(View root, String part) {
        for (String text : ScreenTexts.of(root)) {
            if (text.contains(part)) {
                return;
            }
        }
        // The failure message lists every text found under root.
        fail("not shown: " + part + " in " + ScreenTexts.of(root));
    }

    /** The server's comment record with this content, or null. */
    public JsonObject commentWithContent(String content) {
        // Matches on the content field; comment(id) below does the same on id.
        return Store.first(server.getStore().records("comments"), "content", content);
    }

    public JsonObject comment(String id) {
        return Store.first(server.getStore().records("comments"), "id", id);
    }

    public static void assertShown(View root, String text) {
        // Looks the text up through ScreenTexts.find, whereas assertShownWithin accepts any shown
        // text that merely contains it.
        if (ScreenTexts.find(root, text) == null) {
            fail("not shown: " + text + " in " + ScreenTexts.of(root));
        }
    }
}
