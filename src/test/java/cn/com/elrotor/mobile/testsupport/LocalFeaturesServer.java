/*
 * Brings the app up for a test in a fixed order (sample server, the Robolectric Application,
 * preferences, then ARouter over its pre-filled route cache). close() takes it down in reverse,
 * then clears static holders through reflection. Static helpers drive the main looper and the UI
 * as a device would: idling, waiting on a condition with a deadline, laying out a window and
 * tapping a RecyclerView child. The instance methods read the shadow of the same Application kept
 * in app, to collect the next started activity and to answer Dexter's permission screen.
 */
package cn.com.elrotor.mobile.testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import cn.com.elrotor.mobile.base.preferencefile.PreferencesUtil;

import com.karumi.dexter.DexterActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ContentServer;

/**
 * The app brought up against the content server stand-in as XApplication does (Network, Tools,
 * preferences, ARouter), io work run in place; close() also drops the process-wide holders the
 * local features keep (databases, preferences, channel and location singletons), which would
 * otherwise outlive the test's Application.
 */
public final class LocalFeaturesServer {
    public final ContentServer server;
    public final Application app;

    public LocalFeaturesServer() throws Exception {
        server = SampleServer.startInApp();
        app = RuntimeEnvironment.getApplication();
        // Preferences are initialised before ARouter, the order the class comment gives for the
        // app's own start.
        PreferencesUtil.init(app);
        ArouterTestSupport.init(app);
    }

    public void close() throws Exception {
        // Teardown runs in reverse: ARouter first, then the server, then the static holders.
        ArouterTestSupport.reset();
        SampleServer.stopInApp(server);
        forgetProcessState();
    }

    /** Drops what the local features keep process-wide, which would outlive the test's Application. */
    public static void forgetProcessState() throws Exception {
        // Reaching a holder's field loads its class; the channels holder reads preferences then.
        PreferencesUtil.init(RuntimeEnvironment.getApplication());
        // Database helpers are closed before their field is nulled, so the next test cannot pick
        // up a connection left open by this one.
        closeHelper("cn.com.elrotor.mobile.xhnnews.xiangwen.db.XWDBHelper", "dbHelper");
        closeHelper("cn.com.elrotor.mobile.xhnnews.db.NewsDBHelper", "dbHelper");
        // Plain singletons are only set to null, with no close.
        clear("cn.com.elrotor.mobile.local.home.model.UserChannelsInstance", "instance");
        clear("cn.com.elrotor.mobile.baidumap.BaiduLocationUtil", "instance");
        clear("cn.com.elrotor.mobile.common.livedata.ChangeCityColumnLiveData", "instance");
        clear("cn.com.elrotor.mobile.local.localselection.LocalSelectionPopupWindow", "instance");
        ((java.util.List<?>) field("cn.com.elrotor.mobile.local.localselection.LocalSelectionPopupWindow", "cityModels").get(null)).clear();
        clear("cn.com.elrotor.mobile.base.preferencefile.BasicDataPreference", "instance");
    }

    private static Field field(String className, String name) throws Exception {
        // getDeclaredField finds only fields declared by that class itself, and setAccessible lets
        // private ones be read and written. A renamed field fails with NoSuchFieldException rather
        // than being skipped.
        Field f = Class.forName(className).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void closeHelper(String className, String name) throws Exception {
        Field f = field(className, name);
        // The field is static, so get(null) needs no instance; a helper that was never opened is
        // left alone.
        Object helper = f.get(null);
        if (helper != null) {
            ((android.database.sqlite.SQLiteOpenHelper) helper).close();
            f.set(null, null);
        }
    }

    private static void clear(String className, String name) throws Exception {
        field(className, name).set(null, null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what is due on the main thread, then what falls due within the given time. */
    public static void idle(long millis) {
        idle();
        // After the due work, idleFor advances the looper clock and runs delayed messages as they
        // fall due. For example, idle(300) runs a message posted with a 250 ms delay but not one
        // posted with 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds (work on real threads may be running), at most 5 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline uses wall-clock time, not the looper's clock, because the awaited work may
        // run on real threads.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Idling before each check delivers results posted back to the main thread; a
            // condition that throws ends the wait with that exception.
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop; the condition has already
                // been checked once past the deadline.
                fail("timed out");
            }
            // The short sleep gives background threads time between checks.
            Thread.sleep(20);
        }
    }

    /** Runs a measure and layout pass over the activity's window at the screen's size, as a frame would. */
    public static void layout(Activity activity) {
        idle();
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY specs force the decor view to the full screen size whatever its layout params
        // ask.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        idle();
    }

    /** A finger tap on the middle of the view, delivered through the RecyclerView as the screen would. */
    public static void tap(RecyclerView list, View view) {
        int[] listAt = new int[2];
        int[] viewAt = new int[2];
        list.getLocationOnScreen(listAt);
        view.getLocationOnScreen(viewAt);
        // The tap point is the view's centre on screen: a view at (0, 200) sized 1080×300 gives
        // (540, 350).
        float x = viewAt[0] + view.getWidth() / 2f;
        float y = viewAt[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP share down time now and the same point; UP comes 50 ms later, so the gesture
        // reads as a short tap.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Raw coordinates on the screen, event coordinates in the list.
            MotionEvent event = MotionEvent.obtain(now, action == MotionEvent.ACTION_DOWN ? now : now + 50, action, x, y, 0);
            // Offsetting by the list's screen position gives list coordinates: with the list at
            // (0, 150), (540, 350) becomes (540, 200).
            event.offsetLocation(-listAt[0], -listAt[1]);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        // View clicks are posted on ACTION_UP, so idling runs the click listener.
        idle();
    }

    /** The next activity the app started (ARouter starts from its own threads), waiting up to 5 s. */
    public Intent nextStarted() throws Exception {
        final Intent[] found = new Intent[1];
        // The one-slot array lets the lambda keep the intent it pulled; getNextStartedActivity
        // removes it from the queue, so each call returns a later start.
        waitFor(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
        return found[0];
    }

    /**
     * The user allows the permission the app asks for through Dexter: Dexter's permission screen,
     * which it opens unless the permission was granted before, is answered with "allow".
     */
    public void allowThroughDexter(String permission) throws Exception {
        // Granted before looking for Dexter's screen, so the grant is in place whether or not
        // Dexter opens it.
        shadowOf(app).grantPermissions(permission);
        idle();
        // peek leaves the intent queued; it is taken only when it is Dexter's, so any other
        // started activity stays queued for nextStarted.
        Intent dexter = shadowOf(app).peekNextStartedActivity();
        if (dexter == null || !DexterActivity.class.getName().equals(dexter.getComponent().getClassName())) {
            return;
        }
        // The screen is then built from Dexter's own intent and brought to resumed, where it
        // handles the request.
        shadowOf(app).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<DexterActivity> screen =
                Robolectric.buildActivity(DexterActivity.class, dexter).setup();
        idle();
        // Dexter closes its screen once answered; the system then destroys it.
        if (screen.get().isFinishing()) {
            screen.pause().stop().destroy();
        }
        idle();
    }
}
