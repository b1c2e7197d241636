/*
 * Holds three integer constants with the values 0, 1 and 2.
 */
package cn.com.elrotor.mobile.zhengwu;

public class BR {
    public final static int idZero = 0;
    public final static int idOne = 1;
    public final static int idTwo = 2;
}
