/*
 * Reads a list of TodayNews aloud one after another through TtsPlayer. playAt stops any current
 * reading, builds the text of one item and starts synthesis with synthesizerListener. When that
 * item completes without error, onCompleted calls playAt for the next index, so curPlayPosition is
 * the shared state that drives the sequence. TtsPlayer's state callbacks go through playListener
 * to onPlayStateChanged, which keeps the screen on while speaking and posts AudioPlayEvent.
 */
package cn.com.elrotor.mobile.soundlibrary;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.AudioPlayEvent;
import cn.com.elrotor.mobile.soundlibrary.entity.TodayNews;
import cn.com.elrotor.mobile.speech.TtsPlayer;
import cn.com.elrotor.mobile.speech.TtsTools;
import cn.com.elrotor.mobile.speech.listener.TtsPlayListener;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

import java.util.List;

/**
 * 依次朗读播放列表中的新闻（标题和正文），读完一条自动读下一条。
 * 播放状态通过 AudioPlayEvent 发出；播放期间保持 contentView 所在屏幕常亮。
 */
public class SoundManager {

    private final Context context;
    private final View contentView;
    private final TtsPlayer player;
    private List<TodayNews> playList;
    private int curPlayPosition;

    public SoundManager(Context context, View contentView, List<TodayNews> playList, int position) {
        this.context = context;
        this.contentView = contentView;
        this.playList = playList;
        this.curPlayPosition = position;
        player = new TtsPlayer(context);
        player.setPlayListener(playListener);
    }

    /**
     * 更换播放列表和当前位置，不会开始播放
     */
    public void setPlayList(List<TodayNews> playList, int position) {
        // Does not stop the current reading; when it completes, onCompleted continues from
        // position + 1 of the new list.
        this.playList = playList;
        this.curPlayPosition = position;
    }

    /**
     * 从头朗读列表中第 position 条
     */
    public void playAt(int position) {
        // A null list or an out-of-range position is ignored, and curPlayPosition is left
        // unchanged.
        if (playList == null || position < 0 || position >= playList.size()) {
            return;
        }
        // The previous text is stopped first so it does not keep playing alongside the new one.
        if (player.getState() != player.STATE_STOPPED) {
            player.stop();
        }
        curPlayPosition = position;
        TodayNews news = playList.get(position);
        // Voicer settings are reloaded for each item, so a change of voicer applies from the next
        // item read.
        player.setParameters(TtsTools.loadVoicerSettings(context)[1]);
        player.start(buildText(news), synthesizerListener);
        player.speakNext();
    }

    public void stop() {
        if (player.getState() != player.STATE_STOPPED) {
            player.stop();
        }
    }

    public void release() {
        stop();
        player.release();
        contentView.setKeepScreenOn(false);
    }

    public int getCurPlayPosition() {
        return curPlayPosition;
    }

    private static String buildText(TodayNews news) {
        StringBuilder text = new StringBuilder();
        // Example: title "A" and content "<p>B</p>" give "A。B", with the tags stripped by
        // Html.fromHtml. When both are empty the result is "", which is still passed to the
        // player.
        if (!TextUtils.isEmpty(news.getTitle())) {
            text.append(news.getTitle()).append("。");
        }
        if (!TextUtils.isEmpty(news.getContent())) {
            text.append(Html.fromHtml(news.getContent()).toString().trim());
        }
        return text.toString();
    }

    private void onPlayStateChanged(boolean playing) {
        // The screen wake flag and the bus event always change together.
        contentView.setKeepScreenOn(playing);
        RxBus.getDefault().post(new AudioPlayEvent(playing));
    }

    private final TtsPlayListener playListener = new TtsPlayListener() {
        @Override
        public void onPlayStart() {
            onPlayStateChanged(true);
        }

        @Override
        public void onPlayPause() {
            onPlayStateChanged(false);
        }

        @Override
        public void onPlayResume() {
            onPlayStateChanged(true);
        }

        @Override
        public void onPlayStop() {
            onPlayStateChanged(false);
        }
    };

    /**
     * 一条新闻读完后接着读下一条，最后一条读完即停止
     */
    private final SynthesizerListener synthesizerListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onCompleted(SpeechError error) {
            // A synthesis error or the last item ends the sequence: with 3 items, finishing index
            // 2 gives 2 + 1 < 3 false, so the player stops.
            if (error == null && playList != null && curPlayPosition + 1 < playList.size()) {
                playAt(curPlayPosition + 1);
            } else {
                player.stop();
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
}
