/*
 * Routes five upload actions for an OrderCallbackFive view, all sent through
 * HttpClient.sendWithUpload with the same params map and token body. The callback each success
 * reaches does not follow declaration order: load goes to onStep1, remove to onStep2, update to
 * onStep3, save to onStep4 and refresh to onStep5. Errors from all five share onMessage, so the
 * view cannot tell from an error which action failed.
 */
package com.mivevio.parkcharge.presenter;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.OrderCallbackFive;
import java.util.Map;
import okhttp3.RequestBody;

public class FiveActionPresenter extends BasePresenter<OrderCallbackFive> {

    /**
     * Registers the view through attachView before any of the five actions can run.
     */
    public FiveActionPresenter(OrderCallbackFive view) {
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
     * Success here is reported as onStep4, not onStep2, so a view that expects save results must
     * handle them in onStep4.
     */
    public void save(Map<String, String> params, RequestBody token) {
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
     * Remove's reply arrives at onStep2, the step number that save might be expected to use.
     */
    public void remove(Map<String, String> params, RequestBody token) {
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
     * Update reports through onStep3; changing the step number here would change which view
     * handler receives the reply.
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

    /**
     * Refresh is the only action routed to onStep5, so that handler sees only refresh replies.
     */
    public void refresh(Map<String, String> params, RequestBody token) {
        subscribe(HttpClient.sendWithUpload(params, token), new ApiObserver<JsonObject>() {

            @Override
            public void onData(JsonObject data) {
                view.onStep5(data);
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
