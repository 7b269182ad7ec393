/*
 * Requests user data through HttpClient.sendWithUpload with the given parameter map and body. It
 * passes the JSON reply to the view's onConfirm and error text to onMessage, both on the main
 * thread via BasePresenter.subscribe.
 */
package com.mivevio.parkcharge.presenter;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.ConfirmListener;

import java.util.Map;

import okhttp3.RequestBody;

public class UserPresenter extends BasePresenter<ConfirmListener> {
    public UserPresenter(ConfirmListener view) {
        attachView(view);
    }

    public void fetchUser(Map<String, String> url, RequestBody files) {
        final ApiObserver<JsonObject> subscriber = new ApiObserver<JsonObject>() {
            @Override
            public void onData(JsonObject data) {
                view.onConfirm(data);
            }

            @Override
            public void onErrorMessage(String msg) {
                view.onMessage(msg);
            }

            // Completion needs no action; only data and errors reach the view.
            @Override
            public void onFinished() {
            }
        };
        subscribe(HttpClient.sendWithUpload(url, files),subscriber);
    }
}
