/*
 * Gives one lazily created instance whose preferences live in a file of their own, named by
 * getSPFileName.
 */
package cn.com.elrotor.mobile.base.preferencefile;

/**
 * 基础数据（频道、热点等接口数据）的本地缓存，存放在单独的偏好文件中。
 * 依赖 PreferencesUtil.init 已经执行。
 */
public class BasicDataPreference extends BasePreferencesUtil {

    private static final String SP_FILE_NAME = "basic_data";

    /**
     * volatile, so the double-checked creation in getInstance never hands another thread a
     * half-built object.
     */
    private static volatile BasicDataPreference instance;

    public static BasicDataPreference getInstance() {
        if (instance == null) {
            synchronized (BasicDataPreference.class) {
                if (instance == null) {
                    instance = new BasicDataPreference();
                }
            }
        }
        return instance;
    }

    private BasicDataPreference() {
        super();
    }

    @Override
    protected String getSPFileName() {
        return SP_FILE_NAME;
    }
}
