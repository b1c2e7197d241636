/*
 * Implements the update library's HttpManager on top of OkHttpUtils. asyncGet and asyncPost send
 * the params map as a GET or POST request and hand the response body string to the callback.
 * download saves the file at url into destDir under apkName and relays the start, progress,
 * finished file and errors. Each method builds one request and returns at once, and results arrive
 * later through anonymous OkHttpUtils callbacks that translate to the library's callback types.
 * All error paths pass validateError(exception, response) to onError, so failures from the three
 * methods reach the caller in the same form.
 */
package cn.com.elrotor.mobile.versionupdate;

import android.support.annotation.NonNull;

import com.vector.update_app.HttpManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Put your logic code with http request here
 */
public class UpdateAppHttpUtil implements HttpManager {

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callback) {

        // The request id that OkHttpUtils passes to each callback is dropped; the update callback
        // receives only the body string.
        OkHttpUtils.get().url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onResponse(String result, int id) {
                callback.onResponse(result);
            }

            @Override
            public void onError(Call call, Response response, final Exception exception, int id) {
                callback.onError(validateError(exception, response));
            }
        });
    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callback) {

        OkHttpUtils.post().url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onResponse(String result, int id) {
                callback.onResponse(result);
            }

            @Override
            public void onError(Call call, Response response, final Exception exception, int id) {
                callback.onError(validateError(exception, response));
            }
        });
    }

    @Override
    public void download(@NonNull String url, @NonNull String destDir, @NonNull String apkName, @NonNull final FileCallback callback) {

        // No params are attached to a download, so the URL alone selects the file.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(destDir, apkName) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                callback.onBefore();
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // progress and total are forwarded unchanged, so their units are whatever
                // FileCallBack reports.
                callback.onProgress(progress, total);
            }

            @Override
            public void onResponse(File file, int id) {
                callback.onResponse(file);
            }

            @Override
            public void onError(Call call, Response response, final Exception exception, int id) {
                callback.onError(validateError(exception, response));
            }
        });

    }

}
