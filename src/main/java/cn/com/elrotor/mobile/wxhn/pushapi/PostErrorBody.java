/*
 * Plain body of four strings describing one failed request, both as sent and as answered.
 */
package cn.com.elrotor.mobile.wxhn.pushapi;

import cn.com.elrotor.mobile.base.util.NotProguard;

/**
 * 上报给推送服务器的一次接口错误：请求地址、参数、请求头和服务端返回
 */
@NotProguard
public class PostErrorBody {
    public String url;
    public String requestParams;
    public String requestHeader;
    public String response;
}
