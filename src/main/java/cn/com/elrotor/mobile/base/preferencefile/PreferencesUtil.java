/*
 * Keeps the Application for every BasePreferencesUtil subclass and gives one lazily created
 * instance that returns no file name.
 */
package cn.com.elrotor.mobile.base.preferencefile;

import android.app.Application;

/**
 * 应用默认偏好文件的读写。使用前须在 Application.onCreate 中调用 init。
 */
public class PreferencesUtil extends BasePreferencesUtil {

    /**
     * volatile for the double-checked creation in getInstance.
     */
    private static volatile PreferencesUtil instance;

    /**
     * 保存 Application，之后才能创建本类和其他 BasePreferencesUtil 子类
     */
    public static void init(Application application) {
        // Only stores the reference; calling init again replaces it.
        sApplication = application;
    }

    public static PreferencesUtil getInstance() {
        if (instance == null) {
            synchronized (PreferencesUtil.class) {
                if (instance == null) {
                    instance = new PreferencesUtil();
                }
            }
        }
        return instance;
    }

    private PreferencesUtil() {
        super();
    }

    /**
     * 返回空，使用应用的默认偏好文件
     */
    @Override
    protected String getSPFileName() {
        return null;
    }
}
