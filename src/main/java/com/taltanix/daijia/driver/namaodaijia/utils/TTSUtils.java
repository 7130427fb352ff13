package com.taltanix.daijia.driver.namaodaijia.utils;

import android.speech.tts.TextToSpeech;

import com.taltanix.daijia.driver.namaodaijia.DriverApp;

import java.util.Locale;

/**
 * 语音播报（系统 TextToSpeech）
 */
public class TTSUtils {
    private static TextToSpeech tts;
    private static String pending;

    public static void play(final String text) {
        if (tts == null) {
            pending = text;
            tts = new TextToSpeech(DriverApp.getInstance(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        tts.setLanguage(Locale.CHINA);
                        if (pending != null) {
                            tts.speak(pending, TextToSpeech.QUEUE_ADD, null, null);
                            pending = null;
                        }
                    }
                }
            });
        } else {
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
        }
    }
}
