/*
 * Keeps the chosen speaking voice in static fields shared across the app, loading voice names and
 * values from resources and saving the choice to the same preferences file TtsPlayer reads.
 * initVoicer must run first, because showVoicerDialog indexes the arrays it loads. ensureVoicer
 * shows the selection dialog until the user has closed it once; after that it hands the stored
 * voice straight to the listener. The dialog previews each tapped voice with a new TtsPlayer.
 */
package cn.com.elrotor.mobile.speech;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import cn.com.elrotor.mobile.speech.listener.TtsCommonListener;

import com.iflytek.cloud.SpeechUtility;

/**
 * 科大讯飞语音相关工具类
 */
public class TtsTools {
    /**
     * Index tapped in the open dialog; it becomes savedIndex only when the confirm button is
     * pressed.
     */
    private static int selectedIndex;// 选择的播报员索引
    private static int savedIndex;// 保存的播报员索引
    private static String[] voicerNames;// 播报员名称
    private static String[] voicerValues;// 播报员参数值

    private static String voicerValue = "";                     // 默认云端发音人
    private static String voicerName = "";
    /**
     * Written as true to preferences by showVoicerToast the first time the dialog closes by either
     * button; ensureVoicer reads it to skip the dialog afterwards.
     */
    private static boolean hasSetVoicer = false;// 之前是否设置播报员

    /**
     * 语音工具类初始化
     * 需要定义 R.array.voicer_cloud_entries 和 R.array.voicer_cloud_values
     */
    public static void initVoicer(Context context) {
        // 设置你申请的应用appid
        SpeechUtility.createUtility(context, "appid=YOUR_APP_ID");
        // 初始化参数
        voicerNames = context.getResources().getStringArray(R.array.voicer_cloud_entries);
        voicerValues = context.getResources().getStringArray(R.array.voicer_cloud_values);
        // Values from the arrays at savedIndex (0 until preferences are read) act as fallbacks for
        // loadVoicerSettings below, which replaces them with any saved values.
        voicerName = voicerNames[savedIndex];
        voicerValue = voicerValues[savedIndex];

        // 初始播报人
        loadVoicerSettings(context);
    }

    /**
     * 弹出播报员设置框
     */
    public static void showVoicerDialog(final Context context,
                                        final TtsCommonListener listener) {
        // Resetting the pending choice means that closing with cancel leaves savedIndex,
        // voicerName and voicerValue unchanged.
        selectedIndex = savedIndex;
        new AlertDialog.Builder(context)
                .setTitle("请选择您的播报员")
                .setSingleChoiceItems(voicerNames, savedIndex,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                selectedIndex = whichButton;
                                // The spoken name is the part of the entry before its first —, so
                                // each entry needs that dash for the substring to succeed.
                                TtsPlayer player = new TtsPlayer(context);
                                String text = "我是示例新闻播报员"
                                        + voicerNames[selectedIndex].substring(0, voicerNames[selectedIndex].indexOf("—"))
                                        + "，很高兴为您服务。";
                                player.start(text, null);
                                player.setParameters(voicerValues[selectedIndex]);
                                player.speakNext();
                            }
                        })
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                voicerName = voicerNames[selectedIndex];
                                voicerValue = voicerValues[selectedIndex];
                                savedIndex = selectedIndex;

                                // Saving the index as well as the name and value lets the next
                                // dialog preselect the same row.
                                SharedPreferences.Editor editor = context.getSharedPreferences("com.iflytek.setting", Activity.MODE_PRIVATE).edit();
                                editor.putString("voicer", voicerValue);
                                editor.putString("voicerName", voicerName);
                                editor.putInt("voicerNum", savedIndex);
                                editor.commit();

                                listener.onVoicerSelected(voicerName, voicerValue);
                                showVoicerToast(context);
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // Cancel still reports the previously saved voice, so the listener
                                // is called whichever button closes the dialog;
                                // setCancelable(false) rules out closing it any other way.
                                listener.onVoicerSelected(voicerName, voicerValue);
                                showVoicerToast(context);
                            }
                        })
                .setCancelable(false).show();
    }

    /**
     * 从sp加载语音设置
     *
     * @param context
     * @return
     */
    public static String[] loadVoicerSettings(Context context) {
        // Stored values win, and the current static values only serve as defaults for keys never
        // written. Returns the name first, then the value.
        SharedPreferences pref = context.getSharedPreferences("com.iflytek.setting", Activity.MODE_PRIVATE);
        voicerValue = pref.getString("voicer", voicerValue);
        voicerName = pref.getString("voicerName", voicerName);
        savedIndex = pref.getInt("voicerNum", savedIndex);
        hasSetVoicer = pref.getBoolean("hasSetVoicer", false);
        return new String[]{voicerName, voicerValue};
    }

    /**
     * 保证发音人设置，如之前已经设置了则不展示
     */
    public static void ensureVoicer(Context context,
                                    TtsCommonListener listener) {
        // 设置发音人
        SharedPreferences pref = context.getSharedPreferences("com.iflytek.setting", Activity.MODE_PRIVATE);
        voicerValue = pref.getString("voicer", voicerValue);
        voicerName = pref.getString("voicerName", voicerName);
        hasSetVoicer = pref.getBoolean("hasSetVoicer", false);

        // hasSetVoicer becomes true only through showVoicerToast, so the dialog appears on every
        // call until it has once been closed.
        if (!hasSetVoicer) {
            showVoicerDialog(context, listener);
        } else {
            listener.onVoicerSelected(voicerName, voicerValue);
        }
    }

    /**
     * 显示播报员信息
     *
     * @param context
     */
    private static void showVoicerToast(Context context) {
        SharedPreferences pref = context.getSharedPreferences("com.iflytek.setting", Activity.MODE_PRIVATE);
        hasSetVoicer = pref.getBoolean("hasSetVoicer", false);
        // The toast and the flag write happen only once; later closes of the dialog show nothing.
        if (!hasSetVoicer) {
            Toast.makeText(context, "您的播报员是：" + voicerName + "\n还可以在“个人中心”-“设置”中调整播报员",
                    Toast.LENGTH_LONG).show();

            pref.edit().putBoolean("hasSetVoicer", true).commit();
        }
    }
}
