/*
 * Holds integer IDs for three data-binding variables, numbered 0 to 2.
 */
package cn.com.elrotor.mobile.xhnsearch;

public class BR {
    public static final int bindingVariableFirst = 0;
    public static final int bindingVariableSecond = 1;
    public static final int bindingVariableThird = 2;
}
