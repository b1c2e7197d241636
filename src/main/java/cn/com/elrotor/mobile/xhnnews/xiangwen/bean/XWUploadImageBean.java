/*
 * Models the op=uppic answer. It stands alone rather than extending BaseBean.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;

/**
 * Answer of op=uppic: status 1 and the stored picture's address in imgPath when the upload
 * succeeded.
 */
@NotProguard
public class XWUploadImageBean {
    /**
     * 1 when the upload succeeded.
     */
    public int status;
    /**
     * Starts as an empty string, so an answer without an address reads as empty rather than null
     * unless the parser sets it.
     */
    public String imgPath = "";
    public String message = "";
}
