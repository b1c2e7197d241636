/*
 * Holds ARouter paths under the "/zhengwu/" group; IntentUtil opens ZHENGWU_WEB for code 13 and
 * ZHENGWU_WENZHENG_LIST for code 16.
 */
package cn.com.elrotor.mobile.base.router;

public final class ZhengWuRouter {
    private static final String ZHENGWU = "/zhengwu/";

    public static final String ZHENGWU_WENZHENG_LIST = ZHENGWU + "wenzhenglist";
    public static final String ZHENGWU_WEB = ZHENGWU + "webdetail";
    public static final String ZHENGWU_MYCOMPLAIN = ZHENGWU + "mycomplain";
    public static final String COMPLAIN_HOTLINE_LIST = ZHENGWU + "complain_hotline";

    private ZhengWuRouter(){}
}
