/*
 * Sends order requests through HttpClient.sendWithUpload: submitOrder reports success to the
 * view's onStart and submitOrderResult to onStop. Errors from both go to onMessage. Each call
 * builds a fresh observer, so several requests can be in flight at once, and detachView cancels
 * them all.
 */
package com.mivevio.parkcharge.presenter;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.StartStopListener;

import java.util.Map;

import okhttp3.RequestBody;

public class OrderPresenter extends BasePresenter<StartStopListener> {
    public OrderPresenter(StartStopListener view) {
        attachView(view);
    }

    /**
     * Starts an order; the JSON reply reaches the view through onStart.
     */
    public void submitOrder(Map<String, String> url, RequestBody files) {
        final ApiObserver<JsonObject> orderCallback= new ApiObserver<JsonObject>() {
            @Override
            public void onData(JsonObject data) {
                view.onStart(data);
            }

            @Override
            public void onErrorMessage(String msg) {
                view.onMessage(msg);
            }

            @Override
            public void onFinished() {
            }
        };
        subscribe(HttpClient.sendWithUpload(url, files),orderCallback);
    }

    /**
     * Sends the result of an order; the JSON reply reaches the view through onStop instead of
     * onStart.
     */
    public void submitOrderResult(Map<String, String> url, RequestBody files) {
        final ApiObserver<JsonObject> orderCallback= new ApiObserver<JsonObject>() {
            @Override
            public void onData(JsonObject data) {
                view.onStop(data);
            }

            @Override
            public void onErrorMessage(String msg) {
                view.onMessage(msg);
            }

            @Override
            public void onFinished() {
            }
        };
        subscribe(HttpClient.sendWithUpload(url, files),orderCallback);
    }
}
