/*
 * Calls ErrorID.handleErrorCode with each kind of code and checks three effects. First, whether
 * the session stored in SP_USER survives. Second, whether a LoginEvent with isLogin false goes out
 * on RxBus. Third, which activity, if any, is started. setUp initialises routing, registers the
 * receiver and writes a token and uid as a logged-in state. tearDown unregisters and resets
 * routing so the next test starts clean.
 */
package cn.com.elrotor.mobile.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.com.elrotor.loginutil.activity.BandlePhone;
import cn.com.elrotor.loginutil.activity.LoginActivity;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.Subscribe;
import cn.com.elrotor.mobile.base.rxbus.event.LoginEvent;
import cn.com.elrotor.mobile.testsupport.ArouterTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Session errors from the server: an expired login logs the user out and opens the login page; a missing phone opens binding. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorIDTest {

    public static class LoginReceiver {
        final List<LoginEvent> events = new ArrayList<>();

        @Subscribe
        public void onLogin(LoginEvent event) {
            events.add(event);
        }
    }

    private final LoginReceiver receiver = new LoginReceiver();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ArouterTestSupport.init(app);
        RxBus.getDefault().register(receiver);
        // As the login screen stores a session.
        app.getSharedPreferences(SharedPreferencesTools.SP_USER, Context.MODE_PRIVATE).edit()
                .putString("oauth_token", "t0k3n").putString("uid", "7").commit();
    }

    @After
    public void tearDown() {
        RxBus.getDefault().unRegister(receiver);
        ArouterTestSupport.reset();
    }

    /**
     * Idles the main looper first, since navigation may be posted, then takes the next started
     * intent. A second call returning null shows that only one activity was started.
     */
    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void expiredLoginLogsOutAndOpensLogin() {
        ErrorID.handleErrorCode(app, ErrorID.LOGIN_EXPIRED);

        // The session is cleared at once, and the stored uid reads back empty.
        assertFalse(SharedPreferencesTools.isLogin(app));
        assertEquals("", SharedPreferencesTools.getUserInfo(app, "uid"));
        // Runs the looper before counting events, so a posted delivery has arrived.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, receiver.events.size());
        assertFalse(receiver.events.get(0).isLogin);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
    }

    @Test
    public void loginRequiredOpensLoginButKeepsTheSession() {
        // This code opens login but keeps the token and sends no logout event.
        ErrorID.handleErrorCode(app, ErrorID.LOGIN_REQUIRED);

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(SharedPreferencesTools.isLogin(app));
        assertTrue(receiver.events.isEmpty());
    }

    @Test
    public void unboundOrUnverifiedPhoneOpensPhoneBinding() {
        ErrorID.handleErrorCode(app, ErrorID.PHONE_NOT_BOUND);
        assertEquals(BandlePhone.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());

        // Both phone codes lead to the same binding page. Each starts exactly one activity, and
        // neither touches the session.
        ErrorID.handleErrorCode(app, ErrorID.PHONE_UNVERIFIED);
        assertEquals(BandlePhone.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
        assertTrue(SharedPreferencesTools.isLogin(app));
    }

    @Test
    public void serverErrorNeitherNavigatesNorLogsOut() {
        // A server error changes nothing: no activity, no logout and no event.
        ErrorID.handleErrorCode(app, ErrorID.SERVER_BUSY);

        assertNull(nextStarted());
        assertTrue(SharedPreferencesTools.isLogin(app));
        assertTrue(receiver.events.isEmpty());
    }
}
