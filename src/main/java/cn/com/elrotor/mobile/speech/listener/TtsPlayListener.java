/*
 * Callbacks for TtsPlayer's playback state; SoundManager treats start and resume as playing, and
 * pause and stop as not playing.
 */
package cn.com.elrotor.mobile.speech.listener;

/**
 * TtsPlayer 的播放状态回调
 */
public interface TtsPlayListener {
    void onPlayStart();

    void onPlayPause();

    void onPlayResume();

    void onPlayStop();
}
