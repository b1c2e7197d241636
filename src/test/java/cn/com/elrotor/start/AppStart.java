/*
 * Drives a whole app start as a user would, printing what each screen shows and saving a picture
 * of it. The order is fixed: the server starts before the Application exists, then the launcher
 * activity opens, the privacy dialog is agreed, MainActivity opens, any start page it asks for
 * runs until it finishes, its result goes back to MainActivity, a popup is closed and every tab is
 * tapped. open, tap and settle share one pattern: act, let the main thread and background threads
 * advance together, then capture the screen. The screens counter numbers the saved files in
 * capture order.
 */
package cn.com.elrotor.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.com.elrotor.mobile.testsupport.RealTabHost;
import cn.com.elrotor.mobile.testsupport.SampleServer;

import com.dingtai.wxhn.activity.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import server.ContentServer;

/**
 * The start of the app on this machine (README: {@code mvn -B test -Dtest=AppStart}): the manifest's
 * Application (XApplication, created by Robolectric as TestXApplication) against the content server
 * stand-in with the sample data, then what a user does: the launcher activity, the privacy dialog
 * (agreed), the main screen with the start page over it (its permissions allowed), and each tab in
 * turn. Each screen's visible texts are printed and its picture is saved under target/screens/.
 * Its name is no test name, so the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.Spec.class, AppStart.DevicePermissions.class})
public class AppStart {
    // The path is relative to the working directory, so pictures land in the build folder when the
    // run starts from the project root.
    private static final File SCREENS = new File("target/screens");
    private static ContentServer server;
    // The counter is incremented before use, so the first file is numbered 01. The two-digit
    // prefix makes files sort in capture order.
    private int screens;

    /** Before the Application is created: the app's Network layer reads xhn.server. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = SampleServer.start();
    }

    @AfterClass
    public static void stopServer() {
        SampleServer.stop(server);
    }

    @Test
    public void start() throws Exception {
        // listFiles returns null when the folder does not exist yet, as on a first run. Old
        // pictures are removed so the folder shows only this run.
        File[] old = SCREENS.listFiles();
        for (File f : old == null ? new File[0] : old) {
            f.delete();
        }
        Application app = RuntimeEnvironment.getApplication();
        // The superclass is printed because the runtime class is the subclass Robolectric creates,
        // not the app's own Application class.
        say("application " + app.getClass().getSuperclass().getName() + " started; content server " + server.getUrl());

        ActivityController<?> splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), "");
        // tap throws when no shown dialog has a 同意 label, so the run stops here if the privacy
        // dialog does not appear.
        tap(shownDialog(), "同意");
        // The splash is paused before MainActivity opens and stopped after it, following the order
        // the system uses when one activity replaces another.
        splash.pause();
        ActivityController<?> main = open(started(app, "cn.com.elrotor.mobile.wxhn.main.MainActivity"), "");
        splash.stop();

        // A null result means MainActivity asked for no start page, and the whole start-page block
        // is skipped.
        ShadowActivity.IntentForResult forWelcome = shadowOf(main.get()).getNextStartedActivityForResult();
        if (forWelcome != null) {
            main.pause().stop();
            ActivityController<?> welcome = open(started(app, forWelcome.intent.getComponent().getClassName()), "");
            if (shownDialog() != null) {
                tap(shownDialog(), "下一步");
                allowPermissions(app);
            }
            // The start page closes itself after its own delays. Polling in 100 ms steps for at
            // most 10000 ms gives up to 100 rounds before moving on.
            for (int waited = 0; !welcome.get().isFinishing() && waited < 10000; waited += 100) {
                settle(100);
            }
            say(welcome.get().isFinishing() ? "start page closed" : "start page still open after 10 s");
            ShadowActivity closed = shadowOf(welcome.get());
            // The start page's result code and intent are handed back to MainActivity, as the
            // system would do when it finishes.
            shadowOf(main.get()).receiveResult(forWelcome.intent, closed.getResultCode(), closed.getResultIntent());
            welcome.pause().stop().destroy();
            // The main screen is restarted and resumed, so it goes through the same callbacks as
            // when the start page above it closes.
            main.restart().resume();
            settle(1000);
            screen(main.get(), "");
        }
        // The campaign popup over the main screen: the user closes it.
        View close = shownDialog() == null ? null : shownDialog().findViewById(R.id.hotspots_close);
        if (close != null) {
            close.performClick();
            say("closed the campaign popup");
            settle(300);
        }

        TabWidget tabs = ((android.widget.TabHost) main.get().findViewById(R.id.tab_host)).getTabWidget();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            String name = ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tab_tv)).getText().toString();
            say("tab " + i + " " + name);
            // Each tab is caught on its own, so one failing tab is printed with its stack trace
            // and the remaining tabs are still visited.
            try {
                tabs.getChildTabViewAt(i).performClick();
                settle(1500);
                screen(main.get(), "-tab" + i);
            } catch (Throwable t) {
                say("  FAILED: " + t);
                t.printStackTrace(System.out);
            }
        }
    }

    /** The system's permission screen that the app opened: the user allows what it asks for. */
    private void allowPermissions(Application app) throws Exception {
        // The null class name takes whatever activity was started next, which is the permission
        // screen that the start page opened.
        ActivityController<?> asking = open(started(app, null), "");
        ShadowActivity.PermissionsRequest request = shadowOf(asking.get()).getLastRequestedPermission();
        if (request != null) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
            // new int[n] is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
            // requested permission is reported as allowed.
            asking.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
            say("allowed " + String.join(", ", request.requestedPermissions));
            settle(500);
        }
    }

    /** The next activity that the app started (of this class, when given); earlier ones are passed over. */
    private static Intent started(Application app, String className) {
        // The loop drains recorded intents until one matches. Unmatched intents are discarded and
        // cannot be fetched later.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (className == null || className.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + (className == null ? "any activity" : className));
    }

    /** Starts the activity of this intent as the system would and shows its first screen. */
    private ActivityController<?> open(Intent intent, String suffix) throws Exception {
        // asSubclass throws if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        say("open " + type.getSimpleName());
        // setup runs create, start, post-create, resume and makes the window visible, so the first
        // screen can be drawn straight away.
        ActivityController<?> controller = Robolectric.buildActivity(type, intent).setup();
        settle(1000);
        screen(controller.get(), suffix);
        return controller;
    }

    /** Taps the visible view in this dialog whose text is this, as a user would. */
    private static void tap(Dialog dialog, String text) throws InterruptedException {
        // Only visible views with exactly this text are searched, so a hidden button with the same
        // label is not tapped.
        View button = dialog == null ? null : Screens.find(dialog.getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("nothing to tap labelled " + text);
        }
        button.performClick();
        say("tapped " + text);
        settle(300);
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, and such a dialog counts as none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Lets the main thread run for a while, in step with the network and timer threads. */
    private static void settle(long millis) throws InterruptedException {
        // Each step advances the looper clock by 50 ms and sleeps 50 ms of real time, so replies
        // from background threads can arrive and be handled. For example, settle(1000) runs 20
        // steps.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Prints the visible texts of the activity and of a dialog over it, and saves the picture. */
    private void screen(Activity activity, String suffix) throws Exception {
        // Robolectric draws only when asked, and a loaded picture fades in from its first draw on.
        View window = activity.getWindow().getDecorView();
        // Bitmap sizes must be at least one pixel, so a window not yet laid out still gets a 1 by
        // 1 bitmap.
        window.draw(new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
                Bitmap.Config.ARGB_8888)));
        settle(500);
        Dialog dialog = shownDialog();
        String texts = Screens.texts(activity.getWindow().getDecorView());
        if (dialog != null) {
            texts += "  [dialog] " + Screens.texts(dialog.getWindow().getDecorView());
        }
        // For example, the fourth capture, taken on MainActivity's tab 2, is saved as
        // 04-MainActivity-tab2.png.
        String file = String.format("%02d-%s%s.png", ++screens, activity.getClass().getSimpleName(), suffix);
        Screens.save(activity, dialog, new File(SCREENS, file));
        // Long text output is cut to 300 characters, so each printed line stays readable.
        say("  " + file + ": " + (texts.length() > 300 ? texts.substring(0, 300) + "..." : texts));
    }

    private static void say(String line) {
        System.out.println("[start] " + line);
    }

    /**
     * The package manager answers for the app's own permissions from what the user allowed, as a
     * device does for run-time permissions (Robolectric's holds every permission of the manifest).
     */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class DevicePermissions extends ShadowApplicationPackageManager {
        /**
         * Only the app's own package is answered from checkSelfPermission, which reflects what
         * allowPermissions granted. Other packages keep the default behaviour.
         */
        @Implementation
        @Override
        protected int checkPermission(String permName, String pkgName) {
            Application app = RuntimeEnvironment.getApplication();
            return app.getPackageName().equals(pkgName) ? app.checkSelfPermission(permName) : super.checkPermission(permName, pkgName);
        }
    }
}
