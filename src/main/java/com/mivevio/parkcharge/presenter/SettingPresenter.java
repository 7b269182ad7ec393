/*
 * Reads and writes settings through HttpClient.sendWithUpload. fetchSettings reports its JSON
 * reply to the view's onPause2 and saveSettings to onResume2, and errors from both go to
 * onMessage. Each call builds its own observer, and detachView cancels any still pending.
 */
package com.mivevio.parkcharge.presenter;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.PauseResumeListener;

import java.util.Map;

import okhttp3.RequestBody;

public class SettingPresenter extends BasePresenter<PauseResumeListener> {
    public SettingPresenter(PauseResumeListener view) {
        attachView(view);
    }

    /**
     * Loads settings; the reply arrives at onPause2.
     */
    public void fetchSettings(Map<String, String> url, RequestBody files) {
        final ApiObserver<JsonObject> stopCallback = new ApiObserver<JsonObject>() {
            @Override
            public void onData(JsonObject data) {
                view.onPause2(data);
            }

            @Override
            public void onErrorMessage(String msg) {
                view.onMessage(msg);
            }

            @Override
            public void onFinished() {
            }
        };
        subscribe(HttpClient.sendWithUpload(url,files),stopCallback);
    }

    /**
     * Saves settings; the reply arrives at onResume2, which lets the view tell it apart from a
     * load.
     */
    public void saveSettings(Map<String, String> url, RequestBody files) {
        final ApiObserver<JsonObject> stopCallback = new ApiObserver<JsonObject>() {
            @Override
            public void onData(JsonObject data) {
                view.onResume2(data);
            }

            @Override
            public void onErrorMessage(String msg) {
                view.onMessage(msg);
            }

            @Override
            public void onFinished() {
            }
        };
        subscribe(HttpClient.sendWithUpload(url,files),stopCallback);
    }
}
