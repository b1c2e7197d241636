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
    public void a(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callback) {

        OkHttpUtils.b().a(url).a(params).a().b(new StringCallback() {
            @Override
            public void a(String result, int id) {
                callback.a(result);
            }

            @Override
            public void a(Call call, Response response, final Exception exception, int id) {
                callback.b(a(exception, response));
            }
        });
    }

    @Override
    public void b(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callback) {

        OkHttpUtils.e().a(url).a(params).a().b(new StringCallback() {
            @Override
            public void a(String result, int id) {
                callback.a(result);
            }

            @Override
            public void a(Call call, Response response, final Exception exception, int id) {
                callback.b(a(exception, response));
            }
        });
    }

    @Override
    public void a(@NonNull String url, @NonNull String destDir, @NonNull String apkName, @NonNull final FileCallback callback) {

        OkHttpUtils.b().a(url).a().b(new FileCallBack(destDir, apkName) {
            @Override
            public void a(Request request, int id) {
                // Keep the base FileCallBack start handling ahead of notifying the caller.
                super.a(request, id);
                callback.a();
            }

            @Override
            public void a(float progress, long total, int id) {
                callback.a(progress, total);
            }

            @Override
            public void a(File file, int id) {
                callback.a(file);
            }

            @Override
            public void a(Call call, Response response, final Exception exception, int id) {
                callback.a(a(exception, response));
            }
        });

    }

}
