// Stand-in for okhttputils 2.x's RequestCall: runs one built request on the shared client and
// drives a Callback (onBefore, parse on the I/O thread, result and onAfter on the main thread).
package com.zhy.http.okhttp.request;

import java.io.IOException;
import java.util.concurrent.Executor;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * There are no per-request timeouts here, while okhttputils' RequestCall also has readTimeOut,
 * writeTimeOut and connTimeOut, which build a separate client for that call.
 */
public class RequestCall {
    private final Request request;
    private final int id;
    private Call call;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public Request getRequest() {
        return request;
    }

    public Call getCall() {
        return call;
    }

    public void cancel() {
        if (call != null) call.cancel();
    }

    public Response execute() throws IOException {
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        return call.execute();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(Callback callback) {
        final Callback cb = callback != null ? callback : Callback.CALLBACK_DEFAULT;
        final Executor main = OkHttpUtils.getInstance().getDelivery();
        cb.onBefore(request, id);
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call failed, final IOException e) {
                deliverError(main, cb, failed, null, e);
            }

            @Override
            public void onResponse(final Call done, final Response response) {
                try {
                    if (done.isCanceled()) {
                        deliverError(main, cb, done, response, new IOException("Canceled!"));
                        return;
                    }
                    if (!cb.validateReponse(response, id)) {
                        deliverError(main, cb, done, response,
                                new IOException("request failed , reponse's code is : " + response.code()));
                        return;
                    }
                    final Object result = cb.parseNetworkResponse(response, id);
                    main.execute(new Runnable() {
                        @Override
                        public void run() {
                            cb.onResponse(result, id);
                            cb.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    deliverError(main, cb, done, response, e);
                } finally {
                    if (response.body() != null) response.body().close();
                }
            }
        });
    }

    @SuppressWarnings("rawtypes")
    private void deliverError(Executor main, final Callback cb, final Call failed, final Response response,
                              final Exception e) {
        main.execute(new Runnable() {
            @Override
            public void run() {
                cb.onError(failed, response, e, id);
                cb.onAfter(id);
            }
        });
    }
}
