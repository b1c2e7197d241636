/*
 * Receives the failing request's URL, parameters, headers and response, all as plain strings.
 */
package cn.com.elrotor.mobile.base.autoservice;

/**
 * 接口出错时向服务端上报的服务，实现类通过 ServiceLoader（@AutoService）提供
 */
public interface IApiErrorReportService {

    void postErrorToServer(String url, String requestParams, String requestHeader, String response);
}
