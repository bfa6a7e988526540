/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), a cloud speech service: it hands the
 * text on to Android's TextToSpeech. See README.md.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private final TextToSpeech tts;
    private final Map<String, String> parameters = new HashMap<>();

    private SpeechSynthesizer(Context context) {
        tts = new TextToSpeech(context, null);
    }

    public static SpeechSynthesizer createSynthesizer(Context context, Object initListener) {
        return new SpeechSynthesizer(context);
    }

    /**
     * Parameters are only stored here and TextToSpeech never reads them, so voice, speed and
     * volume settings change nothing.
     */
    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    /**
     * The listener is never called back, unlike iFlytek's.
     */
    public int startSpeaking(String text, Object listener) {
        return tts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
    }

    public boolean isSpeaking() {
        return tts.isSpeaking();
    }

    public void stopSpeaking() {
        tts.stop();
    }

    public boolean destroy() {
        tts.shutdown();
        return true;
    }
}
