/*
 * Integer variable ids; both binding classes treat 2, which is secondId, as their view model.
 */
package cn.com.elrotor.mobile.common;

public class BR {
    public static final int noneId = 0;
    public static final int firstId = 1;
    public static final int secondId = 2;
}
