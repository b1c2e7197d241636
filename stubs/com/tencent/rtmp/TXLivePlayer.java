// Stand-in for LiteAV SDK's TXLivePlayer (the served AAR's classes need native libraries that
// cannot load here): a player that fetches, decodes and renders nothing. A started stream sends
// its listener, on the main thread, play begin (2004) and then each second, while not paused, its
// progress (2005, EVT_PLAY_PROGRESS and EVT_PLAY_DURATION in seconds). A stream on demand (play
// types 2 and up) is taken to last CLIP_SECONDS, as its length is not read, and ends with 2006; a
// live stream (types 0 and 1, duration 0) runs until stopPlay.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    private static final int CLIP_SECONDS = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private boolean playing;
    private boolean paused;
    private int progress;
    private int duration;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            progress++;
            if (duration > 0 && progress >= duration) {
                progress = duration;
                sendProgress();
                playing = false;
                send(2006, "play end");
            } else {
                sendProgress();
                handler.postDelayed(this, 1000);
            }
        }
    };

    public TXLivePlayer(Context context) {
    }

    /**
     * The view is ignored in this stub, which draws nothing, unlike LiteAV, where the player
     * renders video into it.
     */
    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void enableHardwareDecode(boolean enable) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRenderMode(int mode) {
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    public void setMute(boolean mute) {
    }

    /** 0 when the stream starts; -1 without an address or while one plays. */
    public int startPlay(String url, int type) {
        if (TextUtils.isEmpty(url) || playing) {
            return -1;
        }
        playing = true;
        paused = false;
        progress = 0;
        // An on-demand stream always lasts CLIP_SECONDS here, whatever its real length, which
        // LiteAV reads from the stream.
        duration = type >= 2 ? CLIP_SECONDS : 0;
        send(2004, "play begin");
        handler.postDelayed(tick, 1000);
        return 0;
    }

    public void pause() {
        if (playing && !paused) {
            paused = true;
            handler.removeCallbacks(tick);
        }
    }

    public void resume() {
        if (playing && paused) {
            paused = false;
            handler.postDelayed(tick, 1000);
        }
    }

    /**
     * Only moves the progress counter here, unlike LiteAV, which moves the playback of the stream.
     */
    public void seek(int seconds) {
        if (duration > 0) {
            progress = Math.max(0, Math.min(seconds, duration));
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        paused = false;
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    private void sendProgress() {
        Bundle param = new Bundle();
        param.putInt("EVT_PLAY_PROGRESS", progress);
        param.putInt("EVT_PLAY_DURATION", duration);
        deliver(2005, param);
    }

    private void send(int event, String description) {
        Bundle param = new Bundle();
        param.putString("EVT_DESCRIPTION", description);
        deliver(event, param);
    }

    /** On the main thread, to the listener set at that time. */
    private void deliver(final int event, final Bundle param) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPlayEvent(event, param);
                }
            }
        });
    }
}
