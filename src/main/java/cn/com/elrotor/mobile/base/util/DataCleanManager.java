/*
 * Deletes files from the app's storage areas and reports how much space its caches use. Every
 * clean method funnels into deleteFilesByDirectory, which recursively deletes plain files but
 * leaves directories, including emptied subdirectories, in place. getCacheSize adds the internal
 * and external cache trees measured by getDirectorySize and formats the total as text.
 * cleanApplicationData chains Glide's disk cache clear, the internal, external and files cleanups,
 * two WebView databases, then any extra directories passed in.
 */
package cn.com.elrotor.mobile.base.util;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;

import java.io.File;

public class DataCleanManager {
    public DataCleanManager() {
    }

    /**
     * * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache)
     * *
     * * @param context
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * * 清除本应用所有数据库(/data/data/com.xxx.xxx/databases)
     * *
     * * @param context
     */
    public static void cleanDatabases(Context context) {
        try {
            // The path is built from a fixed /data/data prefix and the package name; any exception
            // during deletion is printed and swallowed.
            deleteFilesByDirectory(new File("/data/data/"
                    + context.getPackageName() + "/databases"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * * 清除本应用SharedPreference(/data/data/com.xxx.xxx/shared_prefs)
     * *
     * * @param context
     */
    public static void cleanSharedPreference(Context context) {
        // Uses the same fixed /data/data prefix as cleanDatabases, but without a try/catch, so
        // exceptions reach the caller.
        deleteFilesByDirectory(new File("/data/data/"
                + context.getPackageName() + "/shared_prefs"));
    }

    /**
     * * 按名字清除本应用数据库
     * *
     * * @param context
     * * @param dbName
     */
    public static void cleanDatabaseByName(Context context, String dbName) {
        context.deleteDatabase(dbName);
    }

    /**
     * * 清除/data/data/com.xxx.xxx/files下的内容
     * *
     * * @param context
     */
    public static void cleanFiles(Context context) {
        deleteFilesByDirectory(context.getFilesDir());
    }

    /**
     * * 清除外部cache下的内容(/mnt/sdcard/android/data/com.xxx.xxx/cache)
     * *
     * * @param context
     */
    public static void cleanExternalCache(Context context) {
        // The external cache is touched only while external storage is mounted;
        // getExternalCacheDir may still return null, which deleteFilesByDirectory accepts.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * * 清除自定义路径下的文件，使用需小心，请不要误删。而且只支持目录下的文件删除
     * *
     * * @param filePath
     */
    public static void cleanCustomCache(String filePath) {
        deleteFilesByDirectory(new File(filePath));
    }

    /**
     * * 清除本应用所有的数据
     * *
     * * @param context
     * * @param filepath
     */
    public static void cleanApplicationData(Context context, String... filepath) {
        // Glide's clearDiskCache does disk work and must run on a background thread, so this whole
        // method must be called off the main thread.
        Glide.get(context).clearDiskCache();

        cleanInternalCache(context);
        cleanExternalCache(context);
        cleanFiles(context);

        // The two WebView databases are removed by name through Context.deleteDatabase; other
        // databases and shared preferences are not cleared here.
        context.deleteDatabase("WebView.db");
        context.deleteDatabase("WebViewCache.db");

        // Each extra path goes through cleanCustomCache, so only files under that directory are
        // deleted and a path naming a single file is ignored.
        for (String filePath : filepath) {
            cleanCustomCache(filePath);
        }
    }

    //获取缓存大小
    public static String getCacheSize(Context context) {
        long cacheSize = 0;
        cacheSize += getInternalCacheDirectorySize(context);
        cacheSize += getExternalCacheDirectorySize(context);
        // Thresholds are binary and K uses integer division: 1536 bytes gives "1K", 3145728 gives
        // "3.00M"; a total of 0 falls through to "0K", while 1 to 1023 bytes is shown in bytes.
        if (cacheSize > 0 && cacheSize < 1024) {
            return String.format("%dB", cacheSize);
        } else if (cacheSize >= 1024 && cacheSize < 1024 * 1024) {
            return String.format("%dK", cacheSize / 1024);
        } else if (cacheSize >= 1024 * 1024 && cacheSize < 1024 * 1024 * 1024) {
            return String.format("%.2fM", (float) cacheSize / (1024 * 1024));
        } else if (cacheSize >= 1024 * 1024 * 1024) {
            return String.format("%.2fG", (float) cacheSize / (1024 * 1024 * 1024));
        } else {
            return "0K";
        }
    }

    // 获取内部缓存目录大小
    private static long getInternalCacheDirectorySize(Context context) {
        long dirSize = 0;
        File dir = context.getCacheDir();
        dirSize += getDirectorySize(dir);
        return dirSize;
    }


    private static long getExternalCacheDirectorySize(Context context) {
        long dirSize = 0;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalCacheDir = context.getExternalCacheDir();
            dirSize += getDirectorySize(externalCacheDir);
        }
        return dirSize;
    }

    /**
     * Sums file lengths recursively; a null, missing or non-directory argument counts as 0, and
     * the running total is logged after each file.
     */
    private static long getDirectorySize(File dir) {
        long dirSize = 0;
        if (dir != null
                && dir.exists()
                && dir.isDirectory()) {
            for (File item : dir.listFiles()) {
                if (item.isDirectory()) {
                    dirSize += getDirectorySize(item);
                } else {
                    dirSize += item.length();
                    Logcat.D("getDirectorySize item=" + item.getAbsolutePath() + ";size=" + dirSize);
                }
            }
        }
        return dirSize;
    }


    /**
     * * 删除方法 这里只会删除某个文件夹下的文件，如果传入的directory是个文件，将不做处理
     * *
     * * @param directory
     */
    private static void deleteFilesByDirectory(File directory) {
        // These logs record the argument's state before acting; a null directory is accepted and
        // does nothing.
        Logcat.D("deleteFilesByDirectory directory=" + (directory == null ? "null" : directory.getAbsolutePath()));
        Logcat.D("deleteFilesByDirectory directory.exists()=" + (directory == null ? "false" : directory.exists()));
        Logcat.D("deleteFilesByDirectory directory.isDirectory()=" + (directory == null ? "false" : directory.isDirectory()));

        if (directory != null
                && directory.exists()
                && directory.isDirectory()) {
            // Recurses into subdirectories and deletes only files, so the directory tree itself
            // remains; the results of delete() are not checked.
            for (File item : directory.listFiles()) {
                Logcat.D("de leteFilesByDirectory item=" + item.getAbsolutePath());
                if (item.isDirectory()) {
                    deleteFilesByDirectory(item);
                } else {
                    item.delete();
                }
            }
        }
    }


}
