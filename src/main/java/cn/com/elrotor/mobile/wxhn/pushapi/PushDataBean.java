/*
 * Wrapper whose only field holds the payload already serialized as JSON text.
 */
package cn.com.elrotor.mobile.wxhn.pushapi;

import cn.com.elrotor.mobile.base.util.NotProguard;

/**
 * 推送服务器上报请求的外层：data 为内容的 JSON 文本
 */
@NotProguard
public class PushDataBean {
    public String data;
}
