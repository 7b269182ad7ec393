/*
 * Sends a bill request through HttpClient.sendWithUpload with the given parameter map and body. It
 * passes the JSON reply to the view's onTimeout and any error text to onMessage, both on the main
 * thread via BasePresenter.subscribe.
 */
package com.mivevio.parkcharge.presenter;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.TimeoutListener;

import java.util.Map;

import okhttp3.RequestBody;

public class BillPresenter extends BasePresenter<TimeoutListener> {
    public BillPresenter(TimeoutListener view) {
        attachView(view);
    }

    public void fetchBills(Map<String, String> url, RequestBody files) {
        final ApiObserver<JsonObject> subscriber = new ApiObserver<JsonObject>() {
            @Override
            public void onData(JsonObject data) {
                view.onTimeout(data);
            }

            @Override
            public void onErrorMessage(String msg) {
                view.onMessage(msg);
            }

            // Nothing happens when the request ends; the view hears only about data or errors.
            @Override
            public void onFinished() {
            }
        };
        subscribe(HttpClient.sendWithUpload(url,files),subscriber);
    }
}
