/*
 * Keeps one app-wide count of started activities and turns its moves between zero and one into
 * foreground and background callbacks. init registers the single instance with the Application
 * once; until then the count never changes. A stop caused by a configuration change sets a flag
 * that suppresses both the background callback and the next start's foreground callback.
 */
package cn.com.elrotor.mobile.base.foreground;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 通过 ActivityLifecycleCallbacks 统计已启动的 Activity 数，判断应用是否在前台，
 * 在切到前台或后台时通知 Listener
 */
public class ForegroundManager implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static final ForegroundManager INSTANCE = new ForegroundManager();

    /**
     * Copy-on-write, so iterating for callbacks never throws when a listener is added at the same
     * time.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount = 0;
    private boolean initialized = false;
    /**
     * Set by each stop, cleared by each start; rotating one activity goes stop (count 1 to 0, flag
     * true, no background call) then start (0 to 1, flag still true, no foreground call).
     */
    private boolean changingConfigurations = false;

    public static ForegroundManager getInstance() {
        return INSTANCE;
    }

    private ForegroundManager() {
    }

    /**
     * 注册生命周期回调，只需调用一次
     */
    public void init(Application application) {
        if (!initialized) {
            application.registerActivityLifecycleCallbacks(this);
            initialized = true;
        }
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1 && !changingConfigurations) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
        changingConfigurations = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        // 旋转屏幕等配置变化时 Activity 会先停止再启动，不算进入后台
        changingConfigurations = activity.isChangingConfigurations();
        if (startedCount == 0 && !changingConfigurations) {
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
