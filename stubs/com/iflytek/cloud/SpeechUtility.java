// Stand-in for iFlytek MSC's SpeechUtility (not served by any registry): keeps the start-up
// parameters ("appid=..."); speech itself goes through Android's TextToSpeech, which needs no
// account.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }
}
