/*
 * One callback for each playback state the speech player reports.
 */
package cn.com.elrotor.mobile.common.router.speech;

/**
 * 语音朗读服务的播放状态回调
 */
public interface TtsPlayListener {
    void onStart();

    void onPause();

    void onResume();

    void onStop();
}
