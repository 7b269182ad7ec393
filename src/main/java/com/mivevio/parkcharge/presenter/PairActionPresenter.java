/*
 * Sends two upload requests for an OrderCallbackTwoB view. load and save both pass the params map
 * and token body to HttpClient.sendWithUpload, and their successes arrive at onStep1 and onStep2
 * in that order.
 */
package com.mivevio.parkcharge.presenter;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.OrderCallbackTwoB;
import java.util.Map;
import okhttp3.RequestBody;

public class PairActionPresenter extends BasePresenter<OrderCallbackTwoB> {

    public PairActionPresenter(OrderCallbackTwoB view) {
        attachView(view);
    }

    public void load(Map<String, String> params, RequestBody token) {
        subscribe(HttpClient.sendWithUpload(params, token), new ApiObserver<JsonObject>() {

            @Override
            public void onData(JsonObject data) {
                view.onStep1(data);
            }

            @Override
            public void onErrorMessage(String message) {
                view.onMessage(message);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * save follows the same path as load and differs only in reporting through onStep2, so the
     * view distinguishes the two by callback.
     */
    public void save(Map<String, String> params, RequestBody token) {
        subscribe(HttpClient.sendWithUpload(params, token), new ApiObserver<JsonObject>() {

            @Override
            public void onData(JsonObject data) {
                view.onStep2(data);
            }

            // Either action's error message goes to onMessage without naming which action failed.
            @Override
            public void onErrorMessage(String message) {
                view.onMessage(message);
            }

            @Override
            public void onFinished() {

            }
        });
    }

}
