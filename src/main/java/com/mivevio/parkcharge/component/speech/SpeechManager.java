/*
 * Singleton around Android's TextToSpeech that speaks text in Chinese and records whether setup
 * worked. init() must run before the engine queries and speak(), since they use the engine it
 * creates. The engine reports back asynchronously, and its listener sets the language to
 * Locale.CHINA and stores SUCCESS, NOT_INSTALL or FAILURE. checkDefaultEngine() can later
 * overwrite that state.
 */
package com.mivevio.parkcharge.component.speech;

import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SpeechManager {
    private static SpeechManager instance = new SpeechManager();


    private TextToSpeech tts;
    /**
     * Null until the init listener or checkDefaultEngine() sets it.
     */
    private TtsState state;
    private InitCallback callback;

    private SpeechManager() {
    }

    public static SpeechManager getInstance() {
        return instance;
    }

    public TtsState getState() {
        return state;
    }

    public boolean isEngineAvailable() {
        // True when either known engine package is installed, even if it is not the default one.
        List<TextToSpeech.EngineInfo> engines = tts.getEngines();
        for (TextToSpeech.EngineInfo info : engines) {
            if (CLOUD_ENGINE.equals(info.name) || GOOGLE_ENGINE.equals(info.name))
                return true;
        }
        return false;
    }

    public void init() {
        tts = new TextToSpeech(Utils.getApp(), status -> {
            if (status == TextToSpeech.SUCCESS) {
                int result = tts.setLanguage(Locale.CHINA);
                if (result == TextToSpeech.LANG_COUNTRY_AVAILABLE || result == TextToSpeech.LANG_AVAILABLE) {
                    // The callback runs before state is updated, so getState() inside it still
                    // returns the previous value.
                    if (callback != null) callback.onSuccess();
                    state = TtsState.SUCCESS;
                } else {
                    if (callback != null) callback.onNotInstalled();
                    state = TtsState.NOT_INSTALL;
                }
            } else {
                if (callback != null) callback.onFailure();
                state = TtsState.FAILURE;
            }
        });

        // The status listener is called asynchronously, so this loop does not wait for
        // initialization to finish.
        Iterator<TextToSpeech.EngineInfo> iterator = tts.getEngines().iterator();
        while (iterator.hasNext()) {
            LogUtils.i(iterator.next());
        }
    }

    private static final String CLOUD_ENGINE = "com.iflytek.speechcloud";
    private static final String GOOGLE_ENGINE = "com.google.android.tts";

    /**
     * Checks only the default engine and replaces whatever state init produced.
     */
    public boolean checkDefaultEngine() {
        boolean flag = CLOUD_ENGINE.equals(tts.getDefaultEngine()) ||
                GOOGLE_ENGINE.equals(tts.getDefaultEngine());
        state = flag ? TtsState.SUCCESS : TtsState.NOT_INSTALL;
        return flag;
    }


    @SuppressWarnings("deprecation")
    public void speak(String text) {
        tts.isLanguageAvailable(Locale.CHINA);
        tts.setPitch(1.0f);
        tts.setSpeechRate(1.0f);
        Bundle bundle = new Bundle();
        bundle.putString(TextToSpeech.Engine.KEY_PARAM_VOLUME, "1");//音量0~1.0之间

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, "1");//音量0~1.0之间

        // API 21 and later take a Bundle, older versions the HashMap overload, and both carry the
        // same volume. QUEUE_FLUSH drops any utterance still queued or playing, so each call
        // interrupts the previous one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, bundle, null);
        } else {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
        }
    }

    public enum TtsState {
        FAILURE, NOT_INSTALL, SUCCESS
    }

    interface InitCallback {
        void onSuccess();

        void onFailure();

        void onNotInstalled();
    }
}
