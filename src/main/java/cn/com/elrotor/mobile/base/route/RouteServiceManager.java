/*
 * Looks up an ARouter service by path and hands it back typed.
 */
package cn.com.elrotor.mobile.base.route;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 通过 ARouter 按路径取得模块提供的服务（IProvider 实现）
 */
public class RouteServiceManager {

    /**
     * 返回 path 对应的服务实例；路由不存在时返回 null
     */
    public static <T> T provide(Class<T> clazz, String path) {
        Object service = ARouter.getInstance().build(path).navigation();
        // Null or a service of another type both fail isInstance, giving null instead of a
        // ClassCastException.
        if (clazz.isInstance(service)) {
            return clazz.cast(service);
        }
        return null;
    }
}
