package cn.com.elrotor.mobile.testsupport;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * Sends the pictures Glide loads to the content server stand-in, the way the app's Network layer
 * sends its requests there (https://HOST/path becomes SERVER/HOST/path), so screens and picture
 * saving get their pictures from 127.0.0.1 only.
 */
public final class GlideTestSupport {
    private static final int TIMEOUT_MS = 5000;

    private GlideTestSupport() {
    }

    public static void routeTo(Context context, final String serverUrl) {
        Glide.get(context).getRegistry().replace(GlideUrl.class, InputStream.class,
                new ModelLoaderFactory<GlideUrl, InputStream>() {
                    @Override
                    public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
                        return new ModelLoader<GlideUrl, InputStream>() {
                            @Override
                            public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
                                return new LoadData<>(model, new HttpUrlFetcher(local(serverUrl, model), TIMEOUT_MS));
                            }

                            @Override
                            public boolean handles(GlideUrl model) {
                                return true;
                            }
                        };
                    }

                    @Override
                    public void teardown() {
                    }
                });
    }

    private static GlideUrl local(String serverUrl, GlideUrl model) {
        try {
            URL url = model.toURL();
            String query = url.getQuery() == null ? "" : "?" + url.getQuery();
            return new GlideUrl(serverUrl + "/" + url.getHost() + url.getPath() + query);
        } catch (Exception e) {
            throw new IllegalArgumentException(model.toStringUrl(), e);
        }
    }

    /** Glide keeps one instance per process; call after each test. */
    public static void reset() {
        Glide.tearDown();
    }
}
