// Stand-in for GalleryFinal 1.4's GalleryFinal: keeps the CoreConfig from init and opens the
// picker (PhotoSelectActivity, over the images MediaStore holds) or the camera, handing the
// chosen photos to the caller's OnHanlderResultCallback.
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    private static CoreConfig coreConfig;
    private static FunctionConfig currentFunctionConfig;
    private static OnHanlderResultCallback callback;
    private static int requestCode;

    private GalleryFinal() {
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
        currentFunctionConfig = config != null ? config.getFunctionConfig() : null;
    }

    public static CoreConfig getCoreConfig() {
        return coreConfig;
    }

    public static FunctionConfig getFunctionConfig() {
        return currentFunctionConfig;
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, callback, PhotoSelectActivity.MODE_SINGLE, 1);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, callback, PhotoSelectActivity.MODE_MULTI,
                config != null ? config.getMaxSize() : 1);
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, callback, PhotoSelectActivity.MODE_CAMERA, 1);
    }

    private static void open(int code, FunctionConfig config, OnHanlderResultCallback cb, int mode, int maxSize) {
        if (coreConfig == null || coreConfig.getContext() == null || coreConfig.getImageLoader() == null) {
            if (cb != null) cb.onHanlderFailure(code, "GalleryFinal is not initialised");
            return;
        }
        if (config == null) config = coreConfig.getFunctionConfig();
        if (config == null) config = new FunctionConfig.Builder().build();
        if (mode == PhotoSelectActivity.MODE_MULTI && maxSize <= 0) {
            if (cb != null) cb.onHanlderFailure(code, "maxSize must be greater than 0");
            return;
        }
        FunctionConfig copy = config.clone();
        copy.mutiSelect = mode == PhotoSelectActivity.MODE_MULTI;
        currentFunctionConfig = copy;
        callback = cb;
        requestCode = code;

        Context context = coreConfig.getContext();
        Intent intent = new Intent(context, PhotoSelectActivity.class);
        intent.putExtra(PhotoSelectActivity.EXTRA_MODE, mode);
        intent.putExtra(PhotoSelectActivity.EXTRA_MAX, maxSize);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static void deliverSuccess(List<PhotoInfo> photos) {
        OnHanlderResultCallback cb = callback;
        callback = null;
        if (cb != null) cb.onHanlderSuccess(requestCode, photos);
    }

    static void deliverFailure(String message) {
        OnHanlderResultCallback cb = callback;
        callback = null;
        if (cb != null) cb.onHanlderFailure(requestCode, message);
    }

    /** Receives the outcome of one picker or camera opening. */
    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
