/*
 * Wraps android.util.Log behind one static debug switch and appends plain text lines to a per-day
 * log file on external storage. init sets the switch and every logcat method checks it, so nothing
 * reaches logcat until init(true) has run. writeLog ignores the switch: each call gets the day's
 * file through openFile and getFilePath, appends one line and closes the file again.
 */
package cn.com.elrotor.mobile.base.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logcat {
    public final static String TAG = "xhn--debug";
    /**
     * False by default, so logcat output stays off until init is called.
     */
    public static boolean debug;
    /**
     * One shared formatter; its pattern gives one log file per calendar day, named like
     * yyyy-MM-dd.log.
     */
    public static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    public static void init(boolean isDebug) {
        debug = isDebug;
    }

    public static void Log(String messwage) {
        if (debug)
            Log.i(TAG, messwage);
    }

    public static void E(String messge) {
        if (debug)
            Log.e(TAG, messge);
    }

    public static void E(String messge, Throwable throwable) {
        if (debug)
            Log.e(TAG, messge, throwable);
    }

    public static void D(String messge) {
        if (debug)
            Log.d(TAG, messge);
    }

    /**
     * The only method that takes a caller-supplied tag; all the others use TAG.
     */
    public static void D(String tag, String messge) {
        if (debug)
            Log.d(tag, messge);
    }

    public static void W(String messge) {
        if (debug)
            Log.w(TAG, messge);
    }

    public static void I(String messge) {
        if (debug)
            Log.i(TAG, messge);
    }

    public static String getSdPath() {
        String sdDir = "";
        // Falls back to a fixed path when external storage is not mounted, so the returned
        // directory may not exist.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory().toString();
            return sdDir;
        } else {
            return "/mnt/sdcrd/";
        }
    }

    /**
     * @return FilePath
     * @Description 日志保存路径
     */
    private static File getFilePath() {

        Date date = new Date(System.currentTimeMillis());

        String createDate = format.format(date);
        File dir = new File(getSdPath() + "/xhn");
        // mkdir creates only the last directory level; if it fails the path is still returned and
        // the failure shows up later in openFile.
        if (!dir.exists() && !dir.isDirectory()) {
            dir.mkdir();
        }
        File file = new File(dir + "/" + createDate + ".log");
        return file;
    }

    /**
     * @Description 打开文件
     */
    public static FileOutputStream openFile() {
        File file = getFilePath();
        FileOutputStream fos = null;
        try {
            if (!file.exists())
                file.createNewFile();
            // Append mode keeps earlier entries of the same day; on any error null is returned and
            // writeLog skips writing.
            fos = new FileOutputStream(file, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fos;
    }

    /**
     * @param str
     * @Description 写日志
     */
    public static void writeLog(String str) {
        if (!TextUtils.isEmpty(str)) {
            FileOutputStream fos = openFile();
            if (fos != null) {
                try {
                    // Each entry is encoded with the platform default charset and ended with CRLF;
                    // the stream is closed in finally even if a write fails.
                    fos.write(str.getBytes());
                    fos.write("\r\n".getBytes());

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
