/*
 * Handles two upload requests for an OrderCallbackTwoC view through HttpClient.sendWithUpload. The
 * step numbers run in reverse of declaration order: load's reply goes to onStep2 and save's reply
 * to onStep1. Errors from both reach onMessage.
 */
package com.mivevio.parkcharge.presenter;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.OrderCallbackTwoC;
import java.util.Map;
import okhttp3.RequestBody;

public class PairSwapPresenter extends BasePresenter<OrderCallbackTwoC> {

    public PairSwapPresenter(OrderCallbackTwoC view) {
        attachView(view);
    }

    public void load(Map<String, String> params, RequestBody token) {
        subscribe(HttpClient.sendWithUpload(params, token), new ApiObserver<JsonObject>() {

            @Override
            public void onData(JsonObject data) {
                // load reports as onStep2; a view expecting load on onStep1 would process this
                // reply as a save result.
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

    public void save(Map<String, String> params, RequestBody token) {
        subscribe(HttpClient.sendWithUpload(params, token), new ApiObserver<JsonObject>() {

            @Override
            public void onData(JsonObject data) {
                // save reports as onStep1, the reverse of the load mapping above.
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

}
