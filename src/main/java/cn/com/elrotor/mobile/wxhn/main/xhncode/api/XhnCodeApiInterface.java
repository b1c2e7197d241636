/*
 * Retrofit interface with one GET that decodes a short code into an XhnCodeBean. All arguments
 * travel as query parameters.
 */
package cn.com.elrotor.mobile.wxhn.main.xhncode.api;

import cn.com.elrotor.mobile.wxhn.main.xhncode.bean.XhnCodeBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 短码解码接口：params 带公共参数、加密后的 code 和推送设备 RegistrationID
 */
public interface XhnCodeApiInterface {
    @GET("api/xhncode/decode")
    Observable<XhnCodeBean> getXhnCode(@QueryMap Map<String, String> params);
}
