/*
 * Routes four upload actions for an OrderCallbackFourB view, each sending the params map and token
 * body through HttpClient.sendWithUpload and subscribing a fresh observer. Step numbers do not
 * follow declaration order: load goes to onStep1, save to onStep2, update to onStep3 and remove to
 * onStep4. Every error goes to onMessage whichever action raised it, so the view learns the
 * failing action only from the message text.
 */
package com.mivevio.parkcharge.presenter;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.OrderCallbackFourB;
import java.util.Map;
import okhttp3.RequestBody;

public class QuadActionPresenter extends BasePresenter<OrderCallbackFourB> {

    public QuadActionPresenter(OrderCallbackFourB view) {
        attachView(view);
    }

    /**
     * Each action builds its own anonymous observer per call, so no observer state is shared
     * between calls.
     */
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

    /**
     * remove is declared third but reports as onStep4.
     */
    public void remove(Map<String, String> params, RequestBody token) {
        subscribe(HttpClient.sendWithUpload(params, token), new ApiObserver<JsonObject>() {

            @Override
            public void onData(JsonObject data) {
                view.onStep4(data);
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
     * update is declared last but reports as onStep3, so the view's onStep3 handler receives
     * update replies.
     */
    public void update(Map<String, String> params, RequestBody token) {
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
