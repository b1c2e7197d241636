/*
 * Plain Gson result of an image upload, not a BaseBean, so callers read status and message from
 * its own fields.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;

/**
 * Answer of a picture upload: status 1 and the stored picture's address in imgPath when it
 * succeeded.
 */
@NotProguard
public class XiangYingUploadImageBean {
    public int status;
    public String imgPath = "";
    public String message = "";
}
