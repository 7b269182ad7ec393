/*
 * Relays three upload requests to an OrderCallbackThreeB view. load, save and remove each pass the
 * params map and token body to HttpClient.sendWithUpload and subscribe an observer to the result.
 * A successful reply goes to onStep1, onStep2 or onStep3 respectively, so the view tells the
 * actions apart by which callback fires, not by what the reply contains. A failure from any of the
 * three lands on the shared onMessage.
 */
package com.mivevio.parkcharge.presenter;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.OrderCallbackThreeB;
import java.util.Map;
import okhttp3.RequestBody;

public class BasicActionPresenter extends BasePresenter<OrderCallbackThreeB> {

    /**
     * The view passed here goes to attachView; the observers below call into the inherited view
     * field rather than this parameter.
     */
    public BasicActionPresenter(OrderCallbackThreeB view) {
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

    public void save(Map<String, String> params, RequestBody token) {
        subscribe(HttpClient.sendWithUpload(params, token), new ApiObserver<JsonObject>() {

            @Override
            public void onData(JsonObject data) {
                view.onStep2(data);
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

    public void remove(Map<String, String> params, RequestBody token) {
        subscribe(HttpClient.sendWithUpload(params, token), new ApiObserver<JsonObject>() {

            @Override
            public void onData(JsonObject data) {
                view.onStep3(data);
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

}
