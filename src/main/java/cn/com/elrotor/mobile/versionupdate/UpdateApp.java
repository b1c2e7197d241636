/*
 * Process-wide singleton that fetches the update description through UpdateAppHttpUtil and parses
 * it with UpdateParser. It stores the latest version in SharedPreferencesTools and posts
 * NewVersionEvent. When the server's version code is higher than the installed one, it either
 * downloads silently or shows an update dialog; after the download it checks the file's MD5 and
 * opens the package installer. Every network callback is posted to the main thread. The checking
 * and downloading flags, which drop repeated calls while a request runs, are cleared there.
 */
package cn.com.elrotor.mobile.versionupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.com.elrotor.mobile.base.R;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.util.Logcat;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.network.Network;

import com.vector.update_app.HttpManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * 版本更新：取服务器的更新描述（XML，见 UpdateParser），记录最新版本信息并发出 NewVersionEvent；
 * 有新版本时按参数提示更新或在 Wi-Fi 下直接下载，下载完成后安装。网络请求走 UpdateAppHttpUtil。
 */
public class UpdateApp {

    /**
     * Created lazily by getInstance while holding the class lock.
     */
    private static UpdateApp instance;

    private final HttpManager httpManager = new UpdateAppHttpUtil();
    /**
     * Callback work is posted here because dialogs, toasts and the two flags are used on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True from the request until its answer or error is handled. A second checkUpdate in that
     * window returns at once and no callback ever reaches it.
     */
    private boolean checking = false;
    /**
     * True while a download runs. download() returns immediately when it is set, so a second tap
     * on the update button starts nothing.
     */
    private boolean downloading = false;

    public static synchronized UpdateApp getInstance() {
        if (instance == null) {
            instance = new UpdateApp();
        }
        return instance;
    }

    private UpdateApp() {
    }

    /**
     * 检查更新
     *
     * @param activity     当前页面，用于弹框
     * @param isMustUpdate 服务端要求强制更新：提示框不能取消
     * @param autoUpdate   用户开启了自动更新：Wi-Fi 下直接下载新版本，下载完再提示安装
     * @param showDialog   有新版本时弹出更新提示
     * @param showToast    已是最新版本或检查失败时给出提示
     */
    public void checkUpdate(final Activity activity, final boolean isMustUpdate, final boolean autoUpdate,
                            final boolean showDialog, final boolean showToast) {
        if (checking) {
            return;
        }
        checking = true;
        // The address comes from the update_app_url resource; the query map is empty.
        String url = activity.getString(R.string.update_app_url);
        httpManager.asyncGet(url, new HashMap<String, String>(), new HttpManager.Callback() {
            @Override
            public void onResponse(final String result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared in both the answer and the error branch, so one finished check
                        // never blocks later ones.
                        checking = false;
                        onCheckResult(activity, result, isMustUpdate, autoUpdate, showDialog, showToast);
                    }
                });
            }

            @Override
            public void onError(final String error) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        checking = false;
                        Logcat.D("UpdateApp", "Update check failed: " + error);
                        if (showToast) {
                            MyToast.show(activity, "检查更新失败，请稍后再试");
                        }
                    }
                });
            }
        });
    }

    private void onCheckResult(Activity activity, String result, boolean isMustUpdate, boolean autoUpdate,
                               boolean showDialog, boolean showToast) {
        // A null body skips parsing. Otherwise the text is turned back into UTF-8 bytes for
        // UpdateParser.
        UpdateInfo info = result == null ? null
                : UpdateParser.parse(new ByteArrayInputStream(result.getBytes(Charset.forName("UTF-8"))));
        // -1 means there is no info or the version code is not an integer after trimming. For
        // example " 120 " gives 120, but "1.2" gives -1.
        int newCode = parseVersionCode(info);
        // An unparseable answer counts as a failure: nothing is stored and no event is posted.
        if (info == null || newCode < 0) {
            if (showToast) {
                MyToast.show(activity, "检查更新失败，请稍后再试");
            }
            return;
        }

        // Example: a server code of 120 against an installed 118 is a new version; equal codes are
        // not.
        boolean hasNew = newCode > Tools.getVersionCode();
        // Stored and announced whether or not a new version exists, so readers of NewVersionEvent
        // find fresh values in the preferences in both cases.
        SharedPreferencesTools.setNewVersion(activity, info.getVersionName(), info.getVersionCode());
        SharedPreferencesTools.setIfTheLatestVersion(activity, !hasNew);
        RxBus.getDefault().post(new NewVersionEvent());

        if (!hasNew) {
            if (showToast) {
                MyToast.show(activity, "当前已是最新版本");
            }
            return;
        }
        // No dialog or download starts for an activity that is finishing, since both need it
        // alive.
        if (activity.isFinishing()) {
            return;
        }
        // A silent download needs auto update on, no forced update, and getNetworkStatus returning
        // 1. A forced update always goes to the uncancelable dialog instead.
        if (autoUpdate && !isMustUpdate && Network.getNetworkStatus(activity) == 1) {
            download(activity, info, false, false);
        } else if (showDialog || isMustUpdate) {
            showUpdateDialog(activity, info, isMustUpdate);
        }
    }

    /**
     * Returns the server code as an int, or -1 when info is null or the text is not a decimal
     * integer. A negative code from the server is also treated as a failure by the caller.
     */
    private static int parseVersionCode(UpdateInfo info) {
        if (info == null) {
            return -1;
        }
        try {
            return Integer.parseInt(info.getVersionCode().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void showUpdateDialog(final Activity activity, final UpdateInfo info, final boolean isMustUpdate) {
        // A forced update makes the dialog uncancelable and gives it no negative button, leaving
        // only the update button.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本V" + info.getVersionName())
                .setMessage(info.getDescription())
                .setCancelable(!isMustUpdate)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A download started from this dialog shows progress and installs directly
                        // when it is done.
                        download(activity, info, true, isMustUpdate);
                    }
                });
        if (!isMustUpdate) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    /**
     * 下载新版本到应用的下载目录；showProgress 为 true 时显示进度框
     */
    private void download(final Activity activity, final UpdateInfo info, boolean showProgress,
                          final boolean isMustUpdate) {
        if (downloading) {
            return;
        }
        // Uses the app-specific external downloads folder. When that returns null it falls back to
        // internal files.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        // Example: package a.b with version 2.1 gives a.b_2.1.apk, so each version gets its own
        // file name.
        final String fileName = activity.getPackageName() + "_" + info.getVersionName() + ".apk";
        final ProgressDialog progressDialog;
        // showProgress also decides the ending. With a progress dialog the installer opens
        // directly; without one, an install prompt is shown first.
        if (showProgress) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle("正在下载新版本");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            progressDialog = null;
        }
        // Kept for the toasts and the direct install, which run after the download when the
        // activity may already be gone.
        final Context appContext = activity.getApplicationContext();
        // Set only after the progress dialog is up and just before the request. It is cleared in
        // both onError and onResponse.
        downloading = true;
        httpManager.download(info.getUrl(), dir.getAbsolutePath(), fileName, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onProgress(final float progress, long total) {
                if (progressDialog != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // progress is a fraction. For example, 0.375 becomes 37 on the 0 to
                            // 100 bar.
                            progressDialog.setProgress((int) (progress * 100));
                        }
                    });
                }
            }

            @Override
            public void onError(final String error) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloading = false;
                        dismiss(progressDialog);
                        Logcat.D("UpdateApp", "Download failed: " + error);
                        MyToast.show(appContext, "新版本下载失败");
                    }
                });
            }

            @Override
            public void onResponse(final File file) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloading = false;
                        dismiss(progressDialog);
                        // When the server gives an MD5, the file's lowercase hex digest must equal
                        // it exactly. A mismatch, or an unreadable file for which md5Of returns
                        // "", deletes the file. With no MD5, the file is used as it is.
                        if (!TextUtils.isEmpty(info.getMd5()) && !info.getMd5().equals(md5Of(file))) {
                            file.delete();
                            MyToast.show(appContext, "新版本文件校验失败");
                            return;
                        }
                        // A progress dialog means the user already chose to update, so installing
                        // starts at once. The silent path asks first, and only if the activity is
                        // still open.
                        if (progressDialog != null) {
                            install(appContext, file);
                        } else if (!activity.isFinishing()) {
                            showInstallDialog(activity, file, isMustUpdate);
                        }
                    }
                });
            }
        });
    }

    private void showInstallDialog(final Activity activity, final File file, boolean isMustUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("新版本已下载完成")
                .setMessage("是否现在安装？")
                .setCancelable(!isMustUpdate)
                .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Installs with the activity as context, unlike the direct path, which
                        // uses the application context.
                        install(activity, file);
                    }
                });
        if (!isMustUpdate) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    /**
     * Hands the file to the system package installer. NEW_TASK is added because the context may be
     * the application context, which has no task of its own.
     */
    private static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Accepts null, which is the silent-download case, as well as dialogs that are already closed.
     */
    private static void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 文件的 MD5（小写十六进制），读取失败时返回 ""
     */
    private static String md5Of(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // Reads in 8 KiB blocks, so a large package is never held in memory whole.
                while ((n = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                // Closed in finally, so a read error does not leave the stream open before the
                // catch returns "".
                in.close();
            }
            // Signum 1 makes BigInteger read the 16 bytes as a positive number. %032x pads leading
            // zeros, so a digest starting with 0x00 still yields 32 characters.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (IOException | java.security.NoSuchAlgorithmException e) {
            return "";
        }
    }
}
