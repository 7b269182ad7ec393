/*
 * Submits card data through HttpClient.sendWithUpload with the given parameter map and body. It
 * passes the JSON reply to the view's onReady and any error text to onMessage, both delivered on
 * the main thread by BasePresenter.subscribe.
 */
package com.mivevio.parkcharge.presenter;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.ReadyListener;

import java.util.Map;

import okhttp3.RequestBody;

public class CardPresenter extends BasePresenter<ReadyListener> {
    public CardPresenter(ReadyListener view) {
        attachView(view);
    }

    public void submitCard(Map<String, String> url, RequestBody files) {
        final ApiObserver<JsonObject> subscriber = new ApiObserver<JsonObject>() {
            @Override
            public void onData(JsonObject data) {
                view.onReady(data);
            }

            @Override
            public void onErrorMessage(String msg) {
                view.onMessage(msg);
            }

            // No work is done on completion; the view reacts only to data or errors.
            @Override
            public void onFinished() {
            }
        };
        subscribe(HttpClient.sendWithUpload(url, files),subscriber);
    }
}
