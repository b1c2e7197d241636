/*
 * Static helpers shared by the news-module tests. start launches the content server from the
 * sample folder, or from a folder prepared by sampleWith or edit, and keeps it in a static field.
 * stop undoes everything a test may leave behind: RxJava hooks, the server address property, the
 * server itself, the home's selected tab, the event bus singleton and the news.db helper. Each
 * start must be paired with a stop in the test's teardown. The other helpers wait for started
 * activities, load a channel and tap an item, drag across a view, or host a fragment in
 * HostActivity.
 */
package cn.com.elrotor.mobile.xhnnews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.router.IntentUtil;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.network.LocalServerInterceptor;
import cn.com.elrotor.mobile.testsupport.NewsDbTestSupport;
import cn.com.elrotor.mobile.xhnnews.db.NewsDBHelper;
import cn.com.elrotor.mobile.xhnnews.main.NewsIndicatorFragment;
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_list;
import cn.com.elrotor.mobile.xhnnews.newslist.model.NewsListModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.NewsGoTopView;
import cn.com.elrotor.mobile.testsupport.SampleServer;

import io.reactivex.plugins.RxJavaPlugins;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ContentServer;

/**
 * What the news-module tests share: the content server stand-in started and named to the app's
 * Network layer the way XApplication initialises it, requests run on the calling thread, and the
 * process-wide state (the news.db helper, the home's selected tab) dropped after each test as if
 * the next one started a new process.
 */
public final class NewsTestSupport {
    /**
     * Only one server is tracked; start replaces the field without stopping a server already held,
     * and stop only acts when the field is set.
     */
    private static ContentServer server;

    private NewsTestSupport() {
    }

    /** Hosts the home's pages: MainActivity is a GoTopInterface. */
    public static class HostActivity extends FragmentActivity implements NewsGoTopView.GoTopInterface {
        /**
         * -1 until either callback runs; after that, 1 means the go-top control was last shown and
         * 0 means it was last hidden.
         */
        public int goTopShown = -1;

        @Override
        public void showGoTop() {
            goTopShown = 1;
        }

        @Override
        public void hideGoTop() {
            goTopShown = 0;
        }
    }

    public static ContentServer start() throws Exception {
        // The folder path is relative, so it resolves against the working directory the tests run
        // in.
        return start(new File("stubs/server/sample"));
    }

    public static ContentServer start(File data) throws Exception {
        server = SampleServer.startInApp(data);
        return server;
    }

    /**
     * A copy of the sample data folder in dir, with the records given for each kind (a JSON array)
     * added: to the file's array, or for "channels" to channels.json's "channels".
     */
    public static File sampleWith(File dir, String... kindAndRecords) throws Exception {
        File sample = new File("stubs/server/sample");
        // Every file of the sample folder is copied into dir first, replacing files of the same
        // name, so dir ends up with the full sample set plus the additions.
        for (File f : sample.listFiles()) {
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Arguments come in pairs of kind name and JSON array text; an odd count makes
        // kindAndRecords[i + 1] go out of range.
        for (int i = 0; i < kindAndRecords.length; i += 2) {
            File file = new File(dir, kindAndRecords[i] + ".json");
            // A kind with no file yet starts as an empty array, and that array is written out as a
            // new file.
            JsonElement root = file.exists()
                    ? new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    : new JsonArray();
            // An object root must hold an array under the kind's own name; sampleWith(dir,
            // "channels", "[{...}]") appends the record to channels.json's "channels" member.
            JsonArray list = root.isJsonArray() ? root.getAsJsonArray()
                    : root.getAsJsonObject().getAsJsonArray(kindAndRecords[i]);
            list.addAll(new JsonParser().parse(kindAndRecords[i + 1]).getAsJsonArray());
            // root is written back rather than list, because list is the array held inside root
            // and already carries the added records.
            Files.write(file.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        }
        return dir;
    }

    /** Changes the object file of a kind (e.g. welcome.json) in a data folder. */
    public static void edit(File dir, String kind, Consumer<JsonObject> change) throws Exception {
        File file = new File(dir, kind + ".json");
        // The file must exist and hold a JSON object, or reading or getAsJsonObject throws; the
        // change edits the tree in place before it is written back.
        JsonObject root = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        change.accept(root);
        Files.write(file.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static void stop() throws Exception {
        // Removes any RxJava scheduler hooks set during the test, so the next test starts with the
        // default schedulers.
        RxJavaPlugins.reset();
        // The address property is cleared so a later test, including one that set it to a dead
        // address, does not inherit it.
        System.clearProperty(LocalServerInterceptor.SERVER_PROPERTY);
        if (server != null) {
            server.stop();
            server = null;
        }
        // The home keeps its selected tab for the process, and the screens of this test stay
        // subscribed to the event bus; the next test starts as a new process.
        NewsIndicatorFragment.Companion.setCurrentIndex(0);
        // The static default instance is nulled, so subscriptions made by this test's screens go
        // with the old instance.
        Field bus = RxBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        NewsDbTestSupport.reset();
    }

    /** Runs what is due on the main thread, then what falls due within the given time. */
    public static void idle(long millis) {
        // Runs due tasks first, then advances the main looper clock by millis and runs what falls
        // due in that span; idle(0) only runs what is already due.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Loads the channel's list as the list screen does, taps the item of the news id (its router,
     * as the list does) and returns the screen that this starts.
     */
    public static Intent tapListItem(String channel, String newsId) {
        // The no-op callback is enough here, because the item is then read from news.db rather
        // than from the callback.
        new NewsListModel(0, channel, NO_CALLBACK).getCachedNews();
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        // get(0) throws if the channel's list has no item with that news id.
        News_list item = NewsDBHelper.getInstance(app).getDBDao(News_list.class).queryForEq("newsID", newsId).get(0);
        IntentUtil.startIntent(app, item.getRouter());
        return shadowOf(app).getNextStartedActivity();
    }

    private static final BaseCallbackInterface<Object> NO_CALLBACK = new BaseCallbackInterface<Object>() {
        @Override
        public void onSuccess(Object data) {
        }

        @Override
        public void onFailure(Object data) {
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * The next activity started, waiting up to 5 s: ARouter runs its interceptor chain on its own
     * threads before it starts the page on the main thread.
     */
    public static Intent nextStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Polls up to 100 times with 50 ms sleeps, about 5 s in all; each round runs the main
        // looper so a start posted from another thread can happen. It returns null if nothing
        // starts.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** A finger drag down (positive) or up (negative) across the middle of the view, then let go. */
    public static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // Dragging down starts a quarter from the top and dragging up starts three quarters down,
        // so drags of up to half the height stay inside the view. Height 800 with dy 300 starts at
        // y 200 and ends at 500.
        float y = dy > 0 ? view.getHeight() / 4f : view.getHeight() * 3 / 4f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 16 ms apart, each covering a tenth of dy; the finger is lifted at the full
        // distance at t + 200.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    public static HostActivity host(Fragment fragment) {
        // setup takes the activity through create, start and resume, and commitNow attaches the
        // fragment synchronously, so its views exist when this returns.
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return activity;
    }
}
