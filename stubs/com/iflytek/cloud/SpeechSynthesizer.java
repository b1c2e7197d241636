// Stand-in for iFlytek MSC's SpeechSynthesizer (not served by any registry): hands the text to
// Android's TextToSpeech and reports begin, progress, pause/resume and completion through the
// SynthesizerListener on the main thread. Parameters are stored; speed, pitch, volume and stream
// type are applied to TextToSpeech. TextToSpeech cannot pause, so a pause stops it and a resume
// speaks again from the last word it reported.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SpeechSynthesizer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<String, String>();

    private TextToSpeech tts;
    private boolean ready;
    private boolean initFailed;

    private String text;
    private SynthesizerListener listener;
    /** Where in text the utterance now playing (or the next one) starts. */
    private int startOffset;
    /** Start of the last word TextToSpeech reported, as an index into text. */
    private int lastPosition;
    private boolean speaking;
    private boolean paused;
    private boolean begun;
    private int utteranceCount;
    private String currentUtterance;

    private SpeechSynthesizer(Context context, final InitListener initListener) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        tts = new TextToSpeech(appContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(final int status) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onEngineReady(status == TextToSpeech.SUCCESS, initListener);
                    }
                });
            }
        });
        tts.setOnUtteranceProgressListener(progressListener);
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        // Each call starts a new TextToSpeech engine. iFlytek's synthesizer is instead one shared
        // instance that getSynthesizer returns, and this stub offers no getSynthesizer.
        return new SpeechSynthesizer(context, listener);
    }

    private void onEngineReady(boolean success, InitListener initListener) {
        if (tts == null) {
            return;
        }
        ready = success;
        initFailed = !success;
        if (success) {
            // The app's voices are Mandarin ones.
            if (tts.isLanguageAvailable(Locale.SIMPLIFIED_CHINESE) >= TextToSpeech.LANG_AVAILABLE) {
                tts.setLanguage(Locale.SIMPLIFIED_CHINESE);
            }
            // A text handed over before the engine was ready is spoken now.
            if (speaking && !paused) {
                speakFrom(startOffset);
            }
        } else if (speaking) {
            // A text handed over before the engine failed ends with the error.
            speaking = false;
            if (listener != null) {
                listener.onCompleted(new SpeechError(ErrorCode.ERROR_ENGINE_INIT_FAIL));
            }
        }
        if (initListener != null) {
            initListener.onInit(success ? ErrorCode.SUCCESS : ErrorCode.ERROR_ENGINE_INIT_FAIL);
        }
    }

    /** Stores a parameter; a null value removes it, and PARAMS with null clears them all. */
    public boolean setParameter(String key, String value) {
        if (key == null) {
            return false;
        }
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        if (TextUtils.isEmpty(text)) {
            return ErrorCode.ERROR_EMPTY_UTTERANCE;
        }
        if (tts == null || initFailed) {
            return ErrorCode.ERROR_ENGINE_INIT_FAIL;
        }
        currentUtterance = null;
        tts.stop();
        this.text = text;
        this.listener = listener;
        startOffset = 0;
        lastPosition = 0;
        speaking = true;
        paused = false;
        begun = false;
        if (!ready) {
            // Spoken once the engine is up (onEngineReady).
            return ErrorCode.SUCCESS;
        }
        int code = speakFrom(0);
        if (code != ErrorCode.SUCCESS) {
            speaking = false;
        }
        return code;
    }

    public void pauseSpeaking() {
        if (!speaking || paused) {
            return;
        }
        paused = true;
        startOffset = lastPosition;
        currentUtterance = null;
        if (tts != null) {
            tts.stop();
        }
        if (listener != null) {
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (!speaking || !paused) {
            return;
        }
        paused = false;
        if (ready) {
            speakFrom(startOffset);
        }
        if (listener != null) {
            listener.onSpeakResumed();
        }
    }

    public void stopSpeaking() {
        speaking = false;
        paused = false;
        currentUtterance = null;
        if (tts != null) {
            tts.stop();
        }
    }

    public boolean destroy() {
        stopSpeaking();
        listener = null;
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
        ready = false;
        return true;
    }

    private int speakFrom(int offset) {
        tts.setSpeechRate(scaled(SpeechConstant.SPEED, 50f));
        tts.setPitch(scaled(SpeechConstant.PITCH, 50f));
        // A TTS_AUDIO_PATH parameter writes no file here, whereas iFlytek's synthesizer saves the
        // synthesized audio there. VOICE_NAME picks no voice either, so TextToSpeech speaks with
        // its default voice for the language set in onEngineReady.
        Bundle params = new Bundle();
        String volume = parameters.get(SpeechConstant.VOLUME);
        if (volume != null) {
            params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, Math.min(1f, parseNumber(volume, 50f) / 100f));
        }
        String stream = parameters.get(SpeechConstant.STREAM_TYPE);
        if (stream != null) {
            params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, (int) parseNumber(stream, 3f));
        }
        String id = "tts-" + (++utteranceCount);
        currentUtterance = id;
        int result = tts.speak(text.substring(offset), TextToSpeech.QUEUE_FLUSH, params, id);
        return result == TextToSpeech.SUCCESS ? ErrorCode.SUCCESS : ErrorCode.ERROR_ENGINE_CALL_FAIL;
    }

    /** iFlytek's 0..100 scale with 50 as normal, as a TextToSpeech factor with 1.0 as normal. */
    private float scaled(String key, float normal) {
        float value = parseNumber(parameters.get(key), normal);
        return Math.max(0.1f, value / normal);
    }

    private static float parseNumber(String value, float fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void onMain(final String utteranceId, final Runnable action) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Callbacks of an utterance that was since stopped, paused or replaced are dropped.
                if (utteranceId != null && utteranceId.equals(currentUtterance)) {
                    action.run();
                }
            }
        });
    }

    private final UtteranceProgressListener progressListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
            onMain(utteranceId, new Runnable() {
                @Override
                public void run() {
                    if (begun || listener == null) {
                        begun = true;
                        return;
                    }
                    begun = true;
                    // The whole text goes to the engine at once.
                    listener.onBufferProgress(100, 0, text.length(), null);
                    listener.onSpeakBegin();
                }
            });
        }

        @Override
        public void onRangeStart(String utteranceId, final int start, final int end, int frame) {
            onMain(utteranceId, new Runnable() {
                @Override
                public void run() {
                    int begin = startOffset + start;
                    int finish = Math.min(text.length(), startOffset + end);
                    lastPosition = begin;
                    if (listener != null) {
                        listener.onSpeakProgress(finish * 100 / text.length(), begin, finish);
                    }
                }
            });
        }

        @Override
        public void onDone(String utteranceId) {
            onMain(utteranceId, new Runnable() {
                @Override
                public void run() {
                    speaking = false;
                    currentUtterance = null;
                    if (listener != null) {
                        listener.onSpeakProgress(100, text.length(), text.length());
                        listener.onCompleted(null);
                    }
                }
            });
        }

        @Override
        public void onError(String utteranceId) {
            onMain(utteranceId, new Runnable() {
                @Override
                public void run() {
                    speaking = false;
                    currentUtterance = null;
                    if (listener != null) {
                        listener.onCompleted(new SpeechError(ErrorCode.ERROR_PLAY_MEDIA));
                    }
                }
            });
        }
    };
}
