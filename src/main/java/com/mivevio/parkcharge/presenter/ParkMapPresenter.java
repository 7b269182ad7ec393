/*
 * Requests map data through HttpClient.sendWithUpload with the given parameter map and body. It
 * forwards the JSON reply to the view's onPayment and error text to onMessage, both on the main
 * thread by way of BasePresenter.subscribe.
 */
package com.mivevio.parkcharge.presenter;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.PaymentListener;

import java.util.Map;

import okhttp3.RequestBody;

public class ParkMapPresenter extends BasePresenter<PaymentListener> {
    public ParkMapPresenter(PaymentListener view) {
        attachView(view);
    }

    public void fetchMaps(Map<String, String> url, RequestBody files) {
        final ApiObserver<JsonObject> subscriber = new ApiObserver<JsonObject>() {
            @Override
            public void onData(JsonObject data) {
                view.onPayment(data);
            }

            @Override
            public void onErrorMessage(String msg) {
                view.onMessage(msg);
            }

            // Completion needs no handling here; only data and errors reach the view.
            @Override
            public void onFinished() {
            }
        };
        subscribe(HttpClient.sendWithUpload(url, files),subscriber);
    }
}
