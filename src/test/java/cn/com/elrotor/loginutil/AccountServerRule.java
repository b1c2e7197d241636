/*
 * JUnit rule: before starts the server, the routing and permissions and subscribes a listener to
 * RxBus; the helpers let a test drive screens and read stored state; after undoes the setup.
 * Because answers arrive on the main looper, every step that sends a request must be followed by
 * idle before asserting, which open and logIn do themselves.
 */
package cn.com.elrotor.loginutil;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.com.elrotor.loginutil.bean.UserLoginPackage;
import cn.com.elrotor.loginutil.model.UserLoginModel;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.LoginEvent;
import cn.com.elrotor.mobile.testsupport.ArouterTestSupport;
import cn.com.elrotor.mobile.testsupport.SampleServer;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.voc.xhn.social_sdk_library.UmengLogins;

import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ContentServer;
import server.UserModule;

/**
 * The app as the account screens run in it: the content server stand-in named by xhn.server,
 * Network and ARouter initialised as XApplication does, requests made on the calling thread
 * (Schedulers.io() replaced by trampoline) and answered on the main looper, the phone-state and
 * storage permissions granted. Records the LoginEvents posted, destroys the screens it built and
 * makes third-party sign-in refuse again.
 */
public class AccountServerRule extends ExternalResource {
    public ContentServer server;
    public BaseApplication app;
    /**
     * One entry per LoginEvent, in posting order, holding its isLogin flag; a single successful
     * login yields [true].
     */
    public final List<Boolean> loginEvents = new ArrayList<>();
    /**
     * Every activity open builds, so after can tear each one down.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Kept in a field because after must unregister the same instance it registered.
     */
    private final Object loginListener = new Object() {
        @Subscribe
        public void onLogin(LoginEvent event) {
            loginEvents.add(event.isLogin);
        }
    };

    @Override
    protected void before() throws Exception {
        // server is what smsCode and the tests' record lookups read.
        server = SampleServer.startInApp();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        ArouterTestSupport.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Registered last, so only events posted once the test body runs are recorded.
        RxBus.getDefault().register(loginListener);
    }

    @Override
    protected void after() {
        // Unregistered first so events from the teardown itself are not added to loginEvents.
        RxBus.getDefault().unRegister(loginListener);
        for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
            // Cleared for every platform value, not only the one a test used, since after does not
            // know which it was.
            UmengLogins.setAccount(platform, null, null, null);
        }
        for (ActivityController<?> c : controllers) {
            // Walked back through pause, stop and destroy so each screen's teardown code runs.
            c.pause().stop().destroy();
        }
        // Flushes work the destroyed screens posted before the server stops.
        idle();
        // LoginUtil.dialog is static, so a dialog left by one test would otherwise carry into the
        // next.
        LoginUtil.dialog = null;
        ArouterTestSupport.reset();
        SampleServer.stopInApp(server);
    }

    /** Runs what is posted to the main thread (server answers, RxBus events). */
    public void idle() {
        // Runs only tasks due now; delayed posts such as countdown timers need the looper clock
        // advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started; fails when there is none. */
    public Intent nextStarted() {
        // Each call consumes one started intent, so two starts need two calls.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        return intent;
    }

    /** Builds and resumes the activity an intent names, destroyed after the test. */
    public <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate and resume and makes the activity visible.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        // Lets the screen's first requests get their answers before the test inspects it.
        idle();
        return c.get();
    }

    /** Opens the activity the app started last, checking its class. */
    public <T extends Activity> T openStarted(Class<T> type) {
        Intent intent = nextStarted();
        // Compares class names because the intent names its target only by component.
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return open(type, intent);
    }

    /** Logs in through the app's password login (UserLoginModel), as the login screen does. */
    public void logIn(String name, String password) {
        // A one-slot array so the anonymous callback can hand back the result.
        final Object[] result = new Object[1];
        new UserLoginModel(app).login(name, password, new BaseCallbackInterface<UserLoginPackage>() {
            @Override
            public void onSuccess(UserLoginPackage data) {
                result[0] = data;
            }

            @Override
            public void onFailure(UserLoginPackage data) {
                result[0] = data;
            }

            @Override
            public void onFinish() {
            }
        });
        // The answer is delivered on the main looper, so without idle result[0] would still be
        // null.
        idle();
        // Any answer other than statecode 1, or none at all, fails the test with the server's
        // message or "no answer".
        if (!(result[0] instanceof UserLoginPackage) || ((UserLoginPackage) result[0]).statecode != 1) {
            throw new AssertionError("login of " + name + " failed: "
                    + (result[0] == null ? "no answer" : ((UserLoginPackage) result[0]).message));
        }
    }

    /** The SMS code the server last issued to a phone. */
    public String smsCode(String phone) {
        // Read from the server's store, so it returns a code only after a screen has asked for
        // one.
        return UserModule.codeFor(server.getStore(), phone);
    }

    /** A value the account screens keep in the USERINFO preferences. */
    public String userInfo(String key) {
        // A missing key reads as an empty string.
        return app.getSharedPreferences("USERINFO", Context.MODE_PRIVATE).getString(key, "");
    }

    /** The name the login screens offer next time (LAST_LOGIN). */
    public String lastUserName() {
        // Empty until a login has stored a name.
        return app.getSharedPreferences("LAST_LOGIN", Context.MODE_PRIVATE).getString("username", "");
    }
}
