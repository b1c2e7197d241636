/*
 * Downloads an image through Glide's file cache on a new background thread and copies the file
 * into a folder named by DIR_NAME in the public Pictures directory. It then asks the media scanner
 * to index the copy and posts the outcome as a toast on the main thread. Only the application
 * context is kept, so the worker thread holds no Activity.
 */
package cn.com.elrotor.mobile.base.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.com.elrotor.mobile.base.widget.MyToast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把网络图片保存到外部存储的图片目录，并通知媒体库
 */
public class SDFileHelper {

    private static final String DIR_NAME = "xhn";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SDFileHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 在后台下载 url 指向的图片，存为 Pictures/xhn/fileName，结束后提示结果
     */
    public void savePicture(final String fileName, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // submit().get() blocks the worker thread until Glide has the file, which is
                    // why this runs off the main thread.
                    File source = Glide.with(context).asFile().load(url).submit().get();
                    File dir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), DIR_NAME);
                    // When the folder is absent and mkdirs fails, the thrown IOException leads to
                    // the failure toast.
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("Cannot create " + dir);
                    }
                    // A file already present with the same name is overwritten.
                    final File target = new File(dir, fileName);
                    copy(source, target);
                    // Scanning makes the picture visible to gallery apps; no scan callback is
                    // waited for.
                    MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, null, null);
                    showToast("图片已保存至" + target.getAbsolutePath());
                } catch (Exception e) {
                    Logcat.D("SDFileHelper", "Save picture failed: " + e);
                    showToast("图片保存失败");
                }
            }
        }).start();
    }

    private static void copy(File source, File target) throws IOException {
        InputStream in = new FileInputStream(source);
        OutputStream out = new FileOutputStream(target);
        try {
            // Copies in 8 KB chunks until read returns -1 at the end of the file.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private void showToast(final String msg) {
        // Toasts are shown through the main looper, so the message is posted instead of being
        // shown from the worker thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MyToast.show(context, msg);
            }
        });
    }
}
