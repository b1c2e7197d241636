// Stand-in for iFlytek MSC's ErrorCode (not served by any registry): result codes of the speech
// calls, with the documented values.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** Synthesis was asked for with no text. */
    public static final int ERROR_EMPTY_UTTERANCE = 20009;
    /** Playing the synthesized speech failed. */
    public static final int ERROR_PLAY_MEDIA = 20011;
    /** The engine could not be started (here: Android's TextToSpeech). */
    public static final int ERROR_ENGINE_INIT_FAIL = 21003;
    /** The engine refused the call. */
    public static final int ERROR_ENGINE_CALL_FAIL = 21004;
}
