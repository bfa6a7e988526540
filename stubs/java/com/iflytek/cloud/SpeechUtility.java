/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), a cloud speech service: it hands the
 * text on to Android's TextToSpeech. See README.md.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
