/*
 * Parser classes that HttpService creates by reflection; any exception they throw becomes an error
 * answer.
 */
package cn.com.elrotor.mobile.network;

import android.content.Intent;

import cn.com.elrotor.mobile.network.http.HttpService;

/**
 * A job that HttpService runs for a request intent; it answers through service.sendResult.
 */
public interface BaseParser {
    void parser(HttpService service, Intent response) throws Exception;
}
