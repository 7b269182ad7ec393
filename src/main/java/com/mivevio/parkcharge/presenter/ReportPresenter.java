/*
 * Submits a report through HttpClient.sendWithUpload with the given parameter map and body. It
 * passes the JSON reply to the view's onSelect and error text to onMessage, both on the main
 * thread via BasePresenter.subscribe.
 */
package com.mivevio.parkcharge.presenter;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.SelectListener;

import java.util.Map;

import okhttp3.RequestBody;

public class ReportPresenter extends BasePresenter<SelectListener> {
    public ReportPresenter(SelectListener view) {
        attachView(view);
    }

    public void submitReport(Map<String, String> url, RequestBody files) {
        final ApiObserver<JsonObject> reportCallback = new ApiObserver<JsonObject>() {
            @Override
            public void onData(JsonObject data) {
                view.onSelect(data);
            }

            @Override
            public void onErrorMessage(String msg) {
                view.onMessage(msg);
            }

            // Nothing is done on completion; data and errors are the only signals.
            @Override
            public void onFinished() {
            }
        };
        subscribe(HttpClient.sendWithUpload(url, files),reportCallback);
    }
}
