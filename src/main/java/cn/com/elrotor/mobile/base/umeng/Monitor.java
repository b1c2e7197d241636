/*
 * Hands out one MonitorManagerImpl, created with the class, through two equal getters, and builds
 * event parameter maps.
 */
package cn.com.elrotor.mobile.base.umeng;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计入口：instance() / getManager() 取得唯一的 MonitorManagerImpl
 */
public class Monitor {

    private static final MonitorManagerImpl MANAGER = new MonitorManagerImpl();

    public static MonitorManagerImpl instance() {
        return MANAGER;
    }

    public static MonitorManagerImpl getManager() {
        return MANAGER;
    }

    /**
     * 把若干键值对组成事件参数；值为 null 的记为 ""
     */
    @SafeVarargs
    public static Map<String, String> buildParams(Pair<String, String>... pairs) {
        Map<String, String> params = new HashMap<>();
        for (Pair<String, String> pair : pairs) {
            // A repeated key keeps the last value, e.g. (a,1) then (a,2) gives a=2; a null pair
            // throws.
            params.put(pair.first, pair.second == null ? "" : pair.second);
        }
        return params;
    }
}
