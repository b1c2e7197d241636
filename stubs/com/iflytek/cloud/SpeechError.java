// Stand-in for iFlytek MSC's SpeechError (not served by any registry): the error handed to
// SynthesizerListener.onCompleted when synthesis fails.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode) {
        super("speech error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
