/*
 * ARouter provider interface for reading text aloud. Callers set a speaker, then the text with its
 * synthesis listener, then control playback with play, pause, resume and stop. State changes are
 * reported to a TtsPlayListener.
 */
package cn.com.elrotor.mobile.common.router.speech;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 语音朗读播放服务（ARouter 路径 /speech/speechplayerservice）
 */
public interface ISpeechTtsPlayerService extends IProvider {

    /**
     * 设置发音人（取自 ISpeechTtsToolsService.getSpeakers）
     */
    void setSpeaker(String speaker);

    /**
     * 设置要朗读的文字和合成回调
     */
    void setTtsContent(String content, SynthesizerListener listener);

    void setTtsPlayListener(TtsPlayListener listener);

    void play();

    void pause();

    void resume();

    void stop();
}
