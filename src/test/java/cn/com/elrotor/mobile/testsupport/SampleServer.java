/*
 * Runs a ContentServer over a data folder and points the app's network layer at it through a
 * system property, then takes all of it down again. start and stop pair up, and startInApp and
 * stopInApp wrap them for tests that also need Network set up and io work run synchronously. The
 * property, the RxJava hooks and Glide are all process-wide, so every start must be matched by the
 * stop of the same kind.
 */
package cn.com.elrotor.mobile.testsupport;

import android.app.Application;

import cn.com.elrotor.mobile.base.R;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.network.LocalServerInterceptor;
import cn.com.elrotor.mobile.network.Network;

import com.bumptech.glide.Glide;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;

import server.ContentServer;

/** The content server stand-in, quiet, named to the app's Network layer by xhn.server while it runs. */
public final class SampleServer {
    private SampleServer() {
    }

    /** Serves the README's sample data. */
    public static ContentServer start() throws IOException {
        // The relative path resolves against the JVM's working directory.
        return start(new File("stubs/server/sample"));
    }

    public static ContentServer start(File data) throws IOException {
        ContentServer server = ContentServer.start(0, data);
        server.setLogging(false);
        // The URL is read back from the running server rather than built, so the property names
        // the address it really listens on. It stays set until stop clears it.
        System.setProperty(LocalServerInterceptor.SERVER_PROPERTY, server.getUrl());
        return server;
    }

    /**
     * start(), with the app's Network layer set up as XApplication.onCreate does and the work of
     * Schedulers.io() run in place, for tests whose Application is not XApplication.
     */
    public static ContentServer startInApp() throws IOException {
        return startInApp(new File("stubs/server/sample"));
    }

    public static ContentServer startInApp(File data) throws IOException {
        ContentServer server = start(data);
        Application app = RuntimeEnvironment.getApplication();
        // The user-agent key and the app id come from the base module's strings.
        Network.init(app, false, app.getString(R.string.app_ua_key), app.getString(R.string.appid));
        Tools.context = app;
        // From here every Schedulers.io() use gets the trampoline scheduler, so io work runs on
        // the calling thread and ends before that call returns. stopInApp undoes this.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        return server;
    }

    /** Stops a server of startInApp(). */
    public static void stopInApp(ContentServer server) {
        // reset drops every RxJava plugin hook, not only the io one, so it also clears any hook a
        // test added.
        RxJavaPlugins.reset();
        stop(server);
    }

    public static void stop(ContentServer server) {
        // Cleared first, so no later test finds an address for a server that is gone.
        System.clearProperty(LocalServerInterceptor.SERVER_PROPERTY);
        server.stop();
        // Glide is one per process, with the picture loads of the screens the test opened.
        Glide.tearDown();
    }
}
