package cn.com.elrotor.mobile.base.config;

/**
 * 运行期间的全局状态
 */
public class Global {

    /**
     * 服务端要求强制更新（启动接口返回 update == 1）
     */
    public static boolean isMustUpdate = false;

    /**
     * 本次启动打开过 Splash（欢迎）页面
     */
    public static boolean isOpen = false;
}
