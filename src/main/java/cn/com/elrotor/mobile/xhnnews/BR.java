/*
 * Declares three int constants holding 0, 1 and 2.
 */
package cn.com.elrotor.mobile.xhnnews;

public class BR {

    public static final int bindingId0 = 0;
    public static final int bindingId1 = 1;
    public static final int bindingId2 = 2;

}
