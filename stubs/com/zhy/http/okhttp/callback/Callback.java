// Stand-in for okhttputils' Callback (the variant update-app uses, whose onError also gets the
// Response): hooks around one request; the parse step runs on the I/O thread, the rest on the
// main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    public static final Callback CALLBACK_DEFAULT = new Callback() {
        @Override
        public Object parseNetworkResponse(Response response, int id) {
            return null;
        }

        @Override
        public void onError(Call call, Response response, Exception e, int id) {
        }

        @Override
        public void onResponse(Object response, int id) {
        }
    };

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /** Download or upload progress, 0..1 of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Response response, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** A readable message for a failed request: the HTTP status when there was one, else the exception. */
    public String validateError(Exception error, Response response) {
        StringBuilder msg = new StringBuilder();
        if (response != null) {
            msg.append("HTTP ").append(response.code());
            if (response.message() != null && response.message().length() > 0) {
                msg.append(' ').append(response.message());
            }
        }
        if (error != null) {
            if (msg.length() > 0) msg.append(": ");
            msg.append(error.getMessage() != null ? error.getMessage() : error.toString());
        }
        return msg.length() > 0 ? msg.toString() : "unknown error";
    }
}
