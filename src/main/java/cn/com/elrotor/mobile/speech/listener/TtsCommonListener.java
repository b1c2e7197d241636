package cn.com.elrotor.mobile.speech.listener;

/**
 * 选择播报员的结果回调
 */
public interface TtsCommonListener {

    /**
     * 选定（或保持）的播报员名称和参数值
     */
    void onVoicerSelected(String voicerName, String voicerValue);
}
