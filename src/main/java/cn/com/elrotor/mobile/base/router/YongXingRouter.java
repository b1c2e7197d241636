/*
 * Holds the ARouter path for one page: XYX_DEPT_LIST is "/xinyongxing/dept_list".
 */
package cn.com.elrotor.mobile.base.router;

public final class YongXingRouter {
    private static final String XYX = "/xinyongxing/";
    public static final String XYX_DEPT_LIST = XYX + "dept_list";
    private YongXingRouter(){}
}
