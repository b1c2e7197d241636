/*
 * Maps a Throwable to a short user-facing message based on its type. HTTP errors, Gson parse
 * errors and connection failures each get their own text. Anything else, including null, gets the
 * generic message.
 */
package cn.com.elrotor.mobile.network;

import android.util.Log;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class ErrorHandler {

    public static String getErrorMessage(Throwable e) {
        if (e == null) {
            return "抱歉，出错了...";
        }

        //打印错误信息，方便排查
        e.printStackTrace();

        String msg = "抱歉，出错了...";

        if (e instanceof HttpException) {
            msg = "网络繁忙，请稍后重试";
        } else if (e instanceof JsonIOException || e instanceof JsonParseException || e instanceof JsonSyntaxException) {
            msg = "网络不稳定，请稍后重试";
        } else if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
            msg = "无法连接到服务器，请稍后重试";
        }

        // Only the chosen message is logged, under the tag ErrorHandler, and only when logEnabled
        // is true.
        if (Config.logEnabled) Log.d("ErrorHandler", msg);
        return msg;
    }

}
