/*
 * Serializable, so the whole object can be put into a Bundle. Its fields are filled from the
 * decode answer.
 */
package cn.com.elrotor.mobile.wxhn.main.xhncode.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;

import java.io.Serializable;

/**
 * 短码对应的内容：对话框展示标题和描述，type 为 1 时点"进入"打开 url 网页
 */
@NotProguard
public class XhnCode implements Serializable {
    public String title;
    public String content;
    public String url;
    public int type;
}
