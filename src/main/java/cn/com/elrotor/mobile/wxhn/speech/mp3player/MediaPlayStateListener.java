/*
 * Callbacks that Mp3Player fires on its single registered listener. start can arrive more than
 * once for the same audio, through resume.
 */
package cn.com.elrotor.mobile.wxhn.speech.mp3player;

/**
 * Play-state changes of Mp3Player: started (also after a resume), paused, stopped, played to the
 * end.
 */
public interface MediaPlayStateListener {
    void start();

    void stop();

    void pause();

    void onCompletion();
}
