/*
 * Checks the login flags and user fields kept in SharedPreferences across one login and logout. A
 * session is written straight into the SP_USER file as the login screens would write it, the
 * helper then reports a third-party login, and clearUserInfo resets everything except the last
 * login name.
 */
package cn.com.elrotor.mobile.base.preferencefile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Login state in the key-value store: logging out clears the user but keeps the last login name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPreferencesToolsTest {

    @Test
    public void logoutClearsTheUserButKeepsTheLastLoginName() {
        Context context = RuntimeEnvironment.getApplication();
        // The store starts empty for each test, so no token means not logged in.
        assertFalse(SharedPreferencesTools.isLogin(context));

        // As the login screens store a session.
        context.getSharedPreferences(SharedPreferencesTools.SP_USER, Context.MODE_PRIVATE).edit()
                .putString("oauth_token", "t0k3n").putString("logintype", "2").commit();
        SharedPreferencesTools.setLastUserName(context, "13800000000");
        // The nickname set here is what getUserInfo returns for "username", as the assertions
        // below show.
        SharedPreferencesTools.setLastNickName(context, "小湘");
        assertTrue(SharedPreferencesTools.isLogin(context));
        // logintype "2" is what makes isThirdLogin true here.
        assertTrue(SharedPreferencesTools.isThirdLogin(context));
        assertEquals("小湘", SharedPreferencesTools.getUserInfo(context, "username"));

        SharedPreferencesTools.clearUserInfo(context);
        assertFalse(SharedPreferencesTools.isLogin(context));
        assertFalse(SharedPreferencesTools.isThirdLogin(context));
        // A cleared field reads as an empty string, not null.
        assertEquals("", SharedPreferencesTools.getUserInfo(context, "username"));
        assertEquals("13800000000", SharedPreferencesTools.getLastUserName(context));
    }
}
