/*
 * Callback pair reporting when playback starts and when it stops.
 */
package cn.com.elrotor.mobile.video.listener;

/**
 * 播放器开始 / 停止播放的回调
 */
public interface VideoPlayListener {
    void onPlayStart();

    void onPlayStop();
}
