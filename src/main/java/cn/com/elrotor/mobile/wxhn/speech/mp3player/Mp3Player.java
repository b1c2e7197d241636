/*
 * Singleton around one MediaPlayer at a time. play releases the old player and builds a new one
 * that prepares asynchronously and starts itself in onPrepared. Each callback checks that its
 * player is still the current one, so events from a replaced player are ignored. prepared guards
 * pause and resume, since starting or pausing before preparation ends is an error; release resets
 * both fields together.
 */
package cn.com.elrotor.mobile.wxhn.speech.mp3player;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import cn.com.elrotor.mobile.base.autoservice.audiofloat.AudioFloatBean;

import java.io.IOException;

/**
 * Process-wide player of one audio address at a time (the bean's audioUrl), over Android's
 * MediaPlayer. Playback starts once the player is prepared; every change is reported to the one
 * MediaPlayStateListener.
 */
public class Mp3Player {
    private static final String TAG = "Mp3Player";
    private static Mp3Player instance;

    private MediaPlayer mediaPlayer;
    /**
     * True only between onPrepared and release for the current player.
     */
    private boolean prepared;
    /**
     * Only one listener is kept: a later set replaces it, and null silences all reports.
     */
    private MediaPlayStateListener listener;

    private Mp3Player() {
    }

    public static synchronized Mp3Player getInstance() {
        if (instance == null) {
            instance = new Mp3Player();
        }
        return instance;
    }

    public void setMediaPlayStateListener(MediaPlayStateListener listener) {
        this.listener = listener;
    }

    /**
     * Stops what is playing and starts the bean's audioUrl from the beginning.
     */
    public void play(AudioFloatBean bean) {
        // Frees the previous player without telling the listener stop, unlike stop().
        release();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Ignores callbacks from any player that is no longer the current one.
                if (mp != mediaPlayer) {
                    return;
                }
                prepared = true;
                mp.start();
                if (listener != null) {
                    listener.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                // Releases before notifying, so a listener that calls play() from onCompletion
                // starts from a clean state.
                release();
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "play error " + what + "/" + extra);
                if (mp == mediaPlayer) {
                    stop();
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion.
                return true;
            }
        });
        try {
            player.setDataSource(bean.audioUrl);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot play " + bean.audioUrl, e);
            // For a bad address or state, stop releases the new player and tells the listener
            // stop.
            stop();
        }
    }

    public void pause() {
        // Does nothing while preparing or when already paused, so listener.pause only follows a
        // real pause.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (listener != null) {
                listener.pause();
            }
        }
    }

    public void resume() {
        // Does nothing before preparation. After a completion the player has been released, so
        // resume cannot restart it.
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            if (listener != null) {
                listener.start();
            }
        }
    }

    /**
     * Ends playback and frees the player; the listener hears stop only when something was loaded.
     */
    public void stop() {
        if (mediaPlayer != null) {
            release();
            if (listener != null) {
                listener.stop();
            }
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            // The field is nulled before release, so any callback still arriving for this player
            // fails the identity check.
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            prepared = false;
            player.release();
        }
    }
}
