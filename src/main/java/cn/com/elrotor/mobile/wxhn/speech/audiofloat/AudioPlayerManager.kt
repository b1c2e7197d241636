/*
 * Plays the audio for a floating player either as text-to-speech (bean type 1) or as an MP3 (any
 * other type), keeping one current bean and one shared play state. The state is a companion
 * MutableLiveData where 0 means stopped, 1 playing and 2 paused; the listeners built in the
 * constructor write it and BaseApplication.audioFloatPlaying as the players report events. play
 * picks an engine and stops the other first, togglePlayback, pause2 and resume move between
 * states, and close stops both engines, logs analytics and forgets the bean. The single instance
 * comes from the synchronized getInstance property.
 */
package cn.com.elrotor.mobile.wxhn.speech.audiofloat

import android.os.Bundle
import android.util.Pair
import androidx.lifecycle.MutableLiveData
import cn.com.elrotor.mobile.base.application.BaseApplication
import cn.com.elrotor.mobile.base.autoservice.audiofloat.AudioFloatBean
import cn.com.elrotor.mobile.base.route.RouteServiceManager
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.router.speech.ISpeechTtsPlayerService
import cn.com.elrotor.mobile.common.router.speech.ISpeechTtsToolsService
import cn.com.elrotor.mobile.common.router.speech.TtsPlayListener
import cn.com.elrotor.mobile.video.VideoPlayer
import cn.com.elrotor.mobile.wxhn.speech.mp3player.MediaPlayStateListener
import cn.com.elrotor.mobile.wxhn.speech.mp3player.Mp3Player
import cn.com.elrotor.mobile.base.umeng.Monitor
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SynthesizerListener

class AudioPlayerManager {
    /**
     * The bean last played; a stop keeps it so togglePlayback can restart it, and only close
     * clears it.
     */
    private var currentBean: AudioFloatBean? = null

    /**
     * Stays null if the route lookup finds no TTS player; play and togglePlayback repeat the
     * lookup.
     */
    private var ttsPlayer: ISpeechTtsPlayerService? = null
    private val ttsListener: TtsPlayListener
    private val synthesizerListener: SynthesizerListener

    private constructor() {
        // Every callback updates playState and audioFloatPlaying together, and start also pauses
        // VideoPlayer so video and audio never play at once. LiveData.setValue throws off the main
        // thread, so these callbacks must arrive on it.
        Mp3Player.getInstance().setMediaPlayStateListener(object : MediaPlayStateListener {
            override fun start() {
                playState.setValue(1)
                BaseApplication.audioFloatPlaying = true
                VideoPlayer.getInstance().pause()
            }

            override fun stop() {
                playState.setValue(0)
                BaseApplication.audioFloatPlaying = false
            }

            override fun pause() {
                playState.setValue(2)
                BaseApplication.audioFloatPlaying = false
                Monitor.getManager().onEvent(
                    "audio_manager_pause",
                    Monitor.buildParams(
                        Pair("type", "2"),
                        Pair("title", currentBean?.title),
                        Pair("url", currentBean?.audioUrl)
                    )
                )

            }

            override fun onCompletion() {
                playState.setValue(0)
                BaseApplication.audioFloatPlaying = false
            }

        })
        ttsPlayer =
            RouteServiceManager.provide(ISpeechTtsPlayerService::class.java, "/speech/speechplayerservice")
        // Index 1 takes the second speaker in the list the tools service returns.
        ttsPlayer?.setSpeaker(
            RouteServiceManager.provide(
            ISpeechTtsToolsService::class.java,
            "/speech/speechservice"
            ).getSpeakers(BaseApplication.INSTANCE)[1]
        )
        // TTS pause events are logged as type 1 with the news id; resume counts as playing, so it
        // sets state 1 and pauses video just as onStart does.
        ttsListener = object : TtsPlayListener {
            override fun onPause() {
                playState.setValue(2)
                BaseApplication.audioFloatPlaying = false
                Monitor.getManager().onEvent(
                    "audio_manager_pause",
                    Monitor.buildParams(
                        Pair("type", "1"),
                        Pair("news_id", currentBean?.id),
                        Pair("title", currentBean?.title)
                    )
                )
            }

            override fun onStart() {
                playState.setValue(1)
                BaseApplication.audioFloatPlaying = true
                VideoPlayer.getInstance().pause()
            }

            override fun onStop() {
                playState.setValue(0)
                BaseApplication.audioFloatPlaying = false
            }

            override fun onResume() {
                playState.setValue(1)
                BaseApplication.audioFloatPlaying = true
                VideoPlayer.getInstance().pause()
            }
        }

        synthesizerListener = object : SynthesizerListener {
            override fun onSpeakBegin() {
            }

            override fun onBufferProgress(percent: Int, beginPos: Int, endPos: Int, info: String?) {
            }

            // Sets state 2 and logs a pause only when the state is not already 2, so a pause
            // already recorded by ttsListener.onPause is not logged twice.
            override fun onSpeakPaused() {
                val state: Int? = playState.getValue()
                if (state == null || state != 2) {
                    playState.setValue(2)
                    BaseApplication.audioFloatPlaying = false
                    Monitor.getManager().onEvent(
                        "audio_manager_pause",
                        Monitor.buildParams(
                            Pair("type", "1"),
                            Pair("news_id", currentBean?.id),
                            Pair("title", currentBean?.title)
                        )
                    )
                }
            }

            override fun onSpeakResumed() {
            }

            override fun onSpeakProgress(percent: Int, beginPos: Int, endPos: Int) {
            }

            // Completion, with or without a SpeechError, stops both players instead of setting the
            // state here.
            override fun onCompleted(error: SpeechError?) {
                stopAll()
            }

            override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {
            }
        }

    }

    /**
     * A null argument replays currentBean, as togglePlayback does from state 0; with no bean at
     * all a toast is shown, while a null ttsPlayer plays nothing and shows no toast.
     */
    private fun playTts(data: AudioFloatBean?) {
        if (data != null) {
            currentBean = data
        }
        if (currentBean != null) {
            // State is reset to 0 before playing; the TTS listener's onStart then moves it to 1.
            playState.setValue(0)
            if (ttsPlayer != null) {
                // The spoken text joins title and content with a comma, e.g. title "A" and content
                // "B" give "A,B"; a null part is spelled out as null by string concatenation.
                ttsPlayer?.setTtsContent(
                    currentBean!!.title + "," + currentBean!!.content,
                    synthesizerListener
                )
                ttsPlayer?.setTtsPlayListener(ttsListener)
                ttsPlayer?.play()
                Monitor.getManager().onEvent(
                    "audio_manager_play",
                    Monitor.buildParams(
                        Pair("type", "1"),
                        Pair("news_id", currentBean?.id),
                        Pair("title", currentBean?.title)
                    )
                )
            }
        } else {
            MyToast.show("获取数据失败")
        }
    }

    /**
     * playState is not written here; Mp3Player's start callback sets it to 1.
     */
    private fun playMp3(data: AudioFloatBean) {
        currentBean = data
        Mp3Player.getInstance().play(currentBean)
        Monitor.getManager().onEvent(
            "audio_manager_play",
            Monitor.buildParams(
                Pair("type", "2"),
                Pair("title", currentBean?.title),
                Pair("url", currentBean?.audioUrl)
            )
        )
    }

    /**
     * The close event is logged as type 1 with the news id for TTS, otherwise as type 2 with the
     * URL; clearing the bean afterwards makes togglePlayback do nothing until play is called.
     */
    fun close() {
        stopAll()

        currentBean?.let {
            if (it.type == 1) {
                Monitor.getManager().onEvent(
                    "audio_manager_close", Monitor.buildParams(
                        Pair("type", "1"),
                        Pair("news_id", it.id),
                        Pair("title", it.title)
                    )
                )
            } else {
                Monitor.getManager().onEvent(
                    "audio_manager_close",
                    Monitor.buildParams(
                        Pair("type", "2"),
                        Pair("title", it.title),
                        Pair("url", it.audioUrl)
                    )
                )
            }
        }
        currentBean = null
    }

    val getCurrentBean: AudioFloatBean?
        get() = currentBean


    /**
     * Acts only from state 1 and resume only from state 2; the state itself changes when the
     * player's callback fires, not here.
     */
    fun pause2() {
        if (getCurrentBean != null) {
            val state: Int? = playState.getValue()
            if (state != null && state == 1) {
                if (getCurrentBean!!.type == 1) {
                    if (ttsPlayer != null) {
                        ttsPlayer?.pause()
                    }
                } else {
                    Mp3Player.getInstance().pause()
                }
            }
        }
    }

    fun resume() {
        if (getCurrentBean != null) {
            val state: Int? = playState.getValue()
            if (state != null && state == 2) {
                if (getCurrentBean!!.type == 1) {
                    if (ttsPlayer != null) {
                        ttsPlayer?.resume()
                    }
                } else {
                    Mp3Player.getInstance().resume()
                }
            }
        }
    }

    /**
     * 切换播放、暂停
     */
    fun togglePlayback() {
        if (currentBean != null) {
            if (currentBean!!.type == 1) {
                // With no TTS player, the lookup is retried and a toast asks the user to retry;
                // nothing plays on this toggle even when the lookup succeeds.
                if (ttsPlayer == null) {
                    ttsPlayer =
                        RouteServiceManager.provide(
                            ISpeechTtsPlayerService::class.java,
                            "/speech/speechplayerservice"
                        )
                    MyToast.show("播放器初始化失败,请重试")
                    return
                }
                val playTtsState: Int? = playState.getValue()
                // For TTS, state 0 replays currentBean, 1 pauses, 2 resumes, and null or any other
                // value does nothing.
                if (playTtsState == null || playTtsState != 0) {
                    if (playTtsState == null || playTtsState != 1) {
                        if (playTtsState != null && playTtsState == 2) {
                            ttsPlayer!!.resume()
                        }
                    } else {
                        ttsPlayer!!.pause()
                    }
                } else {
                    playTts(null)
                }
            } else {
                val playMp3State: Int? = playState.getValue()
                // State 1 pauses, 2 resumes, otherwise MP3 restarts from currentBean.
                if (playMp3State == 1) {
                    Mp3Player.getInstance().pause()
                } else if (playMp3State == 2) {
                    Mp3Player.getInstance().resume()
                } else {
                    // TTS is stopped before the MP3 restarts so the two engines never overlap.
                    if (ttsPlayer != null) ttsPlayer!!.stop()
                    playMp3(currentBean!!)
                }
            }
        }
    }

    /**
     * 播放指定音频
     */
    fun play(data: AudioFloatBean) {
        // Type 1 stops the MP3 first; when ttsPlayer is null the lookup is retried and the toast
        // shown without playing, so the caller has to call play again.
        if (data.type == 1) {
            Mp3Player.getInstance().stop()
            if (ttsPlayer == null) {
                ttsPlayer =
                    RouteServiceManager.provide(
                        ISpeechTtsPlayerService::class.java,
                        "/speech/speechplayerservice"
                    )
                MyToast.show("播放器初始化失败,请重试")
            } else {
                playTts(data)
            }
        } else {
            if (ttsPlayer != null) {
                ttsPlayer?.stop()
            }

            playMp3(data)
        }
    }

    /**
     * Stops both engines without clearing currentBean, so a later toggle can start it again.
     */
    fun stopAll() {
        if (ttsPlayer != null) {
            ttsPlayer?.stop()
        }
        Mp3Player.getInstance().stop()
    }

    companion object {
        private var instance: AudioPlayerManager? = null
        /**
         * Lives in the companion, so getPlayState hands every observer this same LiveData, and it
         * keeps its value while the instance is reused; it starts at 0.
         */
        private val playState = MutableLiveData<Int>(0)
        val getInstance: AudioPlayerManager
            get() {
                // Creation happens under the class lock so that at most one instance is built;
                // close never resets it.
                synchronized(AudioPlayerManager::class.java) {
                    if (instance == null) {
                        instance = AudioPlayerManager()
                    }
                }
                return instance!!
            }

        fun getPlayState(): MutableLiveData<Int> {
            return playState
        }
    }
}
