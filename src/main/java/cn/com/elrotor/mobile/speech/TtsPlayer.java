/*
 * Reads a text aloud through the speech SDK synthesizer in chunks of at most 2048 characters,
 * starting each next chunk from the completion callback until the text is used up. Callers use
 * start to store the text and listener, setParameters to configure the voice, and then speakNext;
 * pause, resume, stop and release control playback after that. Starting and resuming check the
 * connection first: Wi-Fi plays, mobile data opens a confirmation dialog, and no network shows a
 * toast. State changes go to an optional TtsPlayListener and out as TtsPlayEvent on RxBus. A
 * connectivity receiver registered while playing pauses or re-prompts when the network changes.
 */
package cn.com.elrotor.mobile.speech;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.AllowMobileNetworkEvent;
import cn.com.elrotor.mobile.base.rxbus.event.TtsPlayEvent;
import cn.com.elrotor.mobile.base.widget.AllowMobileNetworkPlayVideoDialog;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.base.widget.sweetalert.SweetAlertDialog;
import cn.com.elrotor.mobile.network.Config;
import cn.com.elrotor.mobile.network.Network;
import cn.com.elrotor.mobile.speech.listener.TtsPlayListener;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 封装的文字朗读
 */
public class TtsPlayer {

    /**
     * Two thirds of this, 1365 after integer division, is the shortest chunk speakNext accepts
     * when cutting at punctuation.
     */
    private final int BUFFER_SIZE = 2048;

    private String text;
    /**
     * 当前播放状信息
     */
    private int state;
    /**
     * state starts at 0, so a new player reports STATE_STOPPED.
     */
    public final int STATE_STOPPED = 0;
    public final int STATE_PLAYING = 1;
    public final int STATE_PAUSED = 2;

    private Context context;
    private SpeechSynthesizer synthesizer;
    private InitListener initListener;
    private TtsPlayListener playListener;
    private SynthesizerListener synthesizerListener;
    private AllowMobileNetworkPlayVideoDialog networkDialog;        // 是否允许非WIFI下播放提示框

    /**
     * Never reassigned in this class, so setParameters always takes the cloud branch.
     */
    private String engineType = "cloud";
    /**
     * 合成数据长度
     */
    private int offset = 0;

    public TtsPlayer(Context context) {
        this.context = context;
        // 初始化合成对象
        synthesizer = SpeechSynthesizer.createSynthesizer(context, initCallback);
    }

    public SpeechSynthesizer getSynthesizer(){
        return synthesizer;
    }

    public void setInitListener(InitListener listener) {
        initListener = listener;
    }

    public void setPlayListener(TtsPlayListener listener) {
        this.playListener = listener;
    }

    /**
     * Only stores the text and listener and rewinds offset; nothing plays until speakNext, and the
     * listener may be null since every forward checks it.
     */
    public void start(String text,
                      SynthesizerListener listener) {
        synthesizerListener = listener;
        this.text = text;
        offset = 0;
    }

    /**
     * 参数设置
     */
    public void setParameters(String voicerValue) {
        // 清空参数
        SharedPreferences pref = context.getSharedPreferences("com.iflytek.setting", Activity.MODE_PRIVATE);
        // Clearing first stops earlier settings from carrying over; this method must run before
        // speakNext to affect the next chunk. Speed, pitch and volume come from the preferences
        // file TtsTools writes to, defaulting to "50".
        synthesizer.setParameter(SpeechConstant.PARAMS, null);
        // 根据合成引擎设置相应参数
        if (engineType.equals("cloud")) {
            synthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
            // 设置发音人
            synthesizer.setParameter(SpeechConstant.VOICE_NAME, voicerValue);
            // 设置合成语速
            synthesizer.setParameter(SpeechConstant.SPEED, pref.getString("speed_preference", "50"));
            // 设置合成音调
            synthesizer.setParameter(SpeechConstant.PITCH, pref.getString("pitch_preference", "50"));
            // 设置合成音量
            synthesizer.setParameter(SpeechConstant.VOLUME, pref.getString("volume_preference", "50"));
        } else {
            synthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
            // 设置本地合成发音人
            synthesizer.setParameter(SpeechConstant.VOICE_NAME, "");
        }
        // 设置播放器音频流类型
        synthesizer.setParameter(SpeechConstant.STREAM_TYPE, pref.getString("stream_preference", "3"));
        // 设置播放合成音频打断音乐播放
        synthesizer.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");
        // 设置音频保存格式和路径，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        synthesizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        synthesizer.setParameter(SpeechConstant.TTS_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/tts.wav");
    }

    /**
     * Leaves offset alone, so resume continues the same chunk; pausing does not check the network.
     */
    public void pause() {
        synthesizer.pauseSpeaking();
        state = STATE_PAUSED;
        if (playListener != null) {
            playListener.onPlayPause();
        }
        RxBus.getDefault().post(new TtsPlayEvent(false));
    }

    /**
     * Only status 1 resumes; on 0 the dialog's accept button calls resume again while state is
     * still STATE_PAUSED, and other statuses leave playback paused.
     */
    public void resume() {
        // 检测当前网络
        switch (Network.getNetworkStatus(context)) {
            case -2: // 无网络
                MyToast.show(context, "网络连接不可用，请检查手机网络信号");
                break;
            case 0: // 移动网络
                showMobileNetworkDialog();
                break;
            case 1: // WIFI
                synthesizer.resumeSpeaking();
                state = STATE_PLAYING;
                if (playListener != null) {
                    playListener.onPlayResume();
                }
                RxBus.getDefault().post(new TtsPlayEvent(true));
                break;
        }
    }

    /**
     * Keeps text and offset, so a later speakNext goes on from the chunk after the stopped one
     * rather than restarting.
     */
    public void stop() {
        synthesizer.stopSpeaking();
        unregisterNetworkReceiver();
        state = STATE_STOPPED;
        if (playListener != null) {
            playListener.onPlayStop();
        }
        RxBus.getDefault().post(new TtsPlayEvent(false));
    }

    /**
     * Unlike stop, this notifies neither playListener nor RxBus; the dialog reference is cleared
     * only if the dialog was showing.
     */
    public void release() {
        state = STATE_STOPPED;
        if (networkDialog != null && networkDialog.isShowing()) {
            networkDialog.dismiss();
            networkDialog = null;
        }
        unregisterNetworkReceiver();
        if (synthesizer != null) {
            synthesizer.destroy();
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Each call speaks one chunk from offset; onCompleted calls it again for the following chunk.
     */
    public void speakNext() {
        if (synthesizer == null) {
            Toast.makeText(context, "无法播报\n音频合成初始化失败", Toast.LENGTH_LONG).show();
            return;
        }

        // 检测当前网络
        switch (Network.getNetworkStatus(context)) {
            case -2: // 无网络
                MyToast.show(context, "网络连接不可用，请检查手机网络信号");
                break;
            case 0: // 移动网络
                showMobileNetworkDialog();
                break;
            case 1: // WIFI
                int size = 0;
                // Example: 5000 characters at offset 0 leave more than 2048, so tmp is characters
                // 0–2047. A last 。 at index 1799 gives 1800, which is at least 1365, so the chunk
                // is 0–1800. A last 。 at 999 gives 1000, too short, so the last ， is tried, and
                // failing that the full 2048 is used; no mark gives -1 + 1 = 0, which falls
                // through the same way.
                if (text.length() - offset > BUFFER_SIZE) {
                    String tmp = text.substring(offset, offset + BUFFER_SIZE);

                    size = tmp.lastIndexOf("。") + 1;
                    if (size < BUFFER_SIZE * 2 / 3) {
                        size = tmp.lastIndexOf("，") + 1;
                        if (size < BUFFER_SIZE * 2 / 3) {
                            size = BUFFER_SIZE;
                        }
                    }
                    // Turns the length into the end index that substring and offset use.
                    size = offset + size;
                } else {
                    size = text.length();
                }
                // 启动合成
                int code = synthesizer.startSpeaking(text.substring(offset, size), synthesizerCallback);
                // offset advances only on success, so a failed call leaves the same chunk for the
                // next speakNext, though state and events below still report playing.
                if (code != ErrorCode.SUCCESS) {
                    Toast.makeText(context, "语音播报失败,错误码: " + code, Toast.LENGTH_LONG).show();
                } else {
                    offset = size;
                }
                // Calling this for every chunk registers the receiver once, thanks to the
                // receiverRegistered guard.
                registerNetworkReceiver();
                state = STATE_PLAYING;
                if (playListener != null) {
                    playListener.onPlayStart();
                }
                RxBus.getDefault().post(new TtsPlayEvent(true));
                break;
        }
    }

    /**
     * 初始化监听。
     */
    private InitListener initCallback = new InitListener() {

        // The code goes to initListener on success and failure alike.
        @Override
        public void onInit(int code) {
            Log.d("TTS", "InitListener init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                Log.d("TTS", "TTS-初始化失败,错误码：" + code);
                Toast.makeText(context, "语音播报初始化失败", Toast.LENGTH_LONG).show();
            }
            if (initListener != null) {
                initListener.onInit(code);
            }
        }
    };

    /**
     * 合成回调监听。
     */
    private SynthesizerListener synthesizerCallback = new SynthesizerListener() {

        @Override
        public void onSpeakBegin() {
            if (synthesizerListener != null) {
                synthesizerListener.onSpeakBegin();
            }
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            if (synthesizerListener != null) {
                synthesizerListener.onBufferProgress(percent, beginPos, endPos, info);
            }
        }

        @Override
        public void onSpeakPaused() {
            if (synthesizerListener != null) {
                synthesizerListener.onSpeakPaused();
            }
        }

        @Override
        public void onSpeakResumed() {
            if (synthesizerListener != null) {
                synthesizerListener.onSpeakResumed();
            }
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            if (synthesizerListener != null) {
                synthesizerListener.onSpeakProgress(percent, beginPos, endPos);
            }
        }

        // Between chunks the caller's onCompleted is skipped, so it sees one completion carrying
        // only the last chunk's error; for example, length 5000 at offset 1800 chains on, while at
        // offset 5000 it completes.
        @Override
        public void onCompleted(SpeechError error) {
            if (offset < text.length() - 1) {
                speakNext();
            } else {
                if (synthesizerListener != null) {
                    synthesizerListener.onCompleted(error);
                }
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            if (synthesizerListener != null) {
                synthesizerListener.onEvent(eventType, arg1, arg2, obj);
            }
        }
    };

    //******************************** 网络变化监听 *******************************
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        // Only acts while playing: no network pauses; mobile data pauses and then calls resume,
        // which opens the confirmation dialog rather than playing; Wi-Fi changes nothing.
        @Override
        public void onReceive(final Context context, Intent intent) {
            // 未在播放时直接返回
            if (state != STATE_PLAYING)
                return;

            switch (Network.getNetworkStatus(context)) {
                case -2: // 无网络
                    MyToast.show(context, "网络连接不可用，请检查手机网络信号");
                    pause();
                    break;
                case 0: // 移动网络
                    pause();
                    resume();
                    break;
            }
        }
    };
    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, so stop and
     * release check this flag first.
     */
    private boolean receiverRegistered = false;

    /**
     * 提示播放时是否使用移动网络提示框
     */
    private void showMobileNetworkDialog() {
        if (context == null)
            return;

        // Built once and reused; accepting sets Config.allowNoNetwork and restarts what was
        // interrupted, resume after a pause or speakNext after a stop, and does nothing while
        // already playing.
        if (networkDialog == null) {
            networkDialog = new AllowMobileNetworkPlayVideoDialog(context, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    Config.allowNoNetwork = true;

                    if (state == STATE_PAUSED) {
                        resume();
                    } else if (state == STATE_STOPPED) {
                        speakNext();
                    }

                    // Both buttons post the choice as AllowMobileNetworkEvent; declining changes
                    // no player state.
                    RxBus.getDefault().post(new AllowMobileNetworkEvent(true));
                }
            }, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    RxBus.getDefault().post(new AllowMobileNetworkEvent(false));
                }
            }, null);
        }
        if (!networkDialog.isShowing()) {
            networkDialog.show();
        }
    }

    /**
     * 注册广播接收者
     */
    private void registerNetworkReceiver() {
        if (!receiverRegistered) {
            context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiverRegistered = true;
        }
    }

    /**
     * 注销广播接收者
     */
    private void unregisterNetworkReceiver() {
        if (receiverRegistered) {
            context.unregisterReceiver(networkReceiver);
            receiverRegistered = false;
        }
    }
}
