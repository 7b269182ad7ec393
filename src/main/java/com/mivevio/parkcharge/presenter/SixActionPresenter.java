/*
 * Serves an OrderCallbackFiveB view with five actions that use four different HttpClient builders:
 * load and update use sendWithUpload, query uses sendWithParams, fetchAll uses sendWithToken and
 * delete uses sendSigned. All of them take the params map and token body. Successes map to onStep2
 * through onStep6 in declaration order, and no action reports to onStep1. Failures from any action
 * reach the same onMessage.
 */
package com.mivevio.parkcharge.presenter;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.OrderCallbackFiveB;
import java.util.Map;
import okhttp3.RequestBody;

public class SixActionPresenter extends BasePresenter<OrderCallbackFiveB> {

    public SixActionPresenter(OrderCallbackFiveB view) {
        attachView(view);
    }

    /**
     * load reports as onStep2; the step numbering in this class starts at 2.
     */
    public void load(Map<String, String> params, RequestBody token) {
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
     * query passes the same arguments as load but through sendWithParams, so the two differ in how
     * the request is built, not in what the caller supplies.
     */
    public void query(Map<String, String> params, RequestBody token) {
        subscribe(HttpClient.sendWithParams(params, token), new ApiObserver<JsonObject>() {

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
     * fetchAll goes through sendWithToken, so changing the builder changes the request without any
     * change at the call site.
     */
    public void fetchAll(Map<String, String> params, RequestBody token) {
        subscribe(HttpClient.sendWithToken(params, token), new ApiObserver<JsonObject>() {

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
     * update shares sendWithUpload with load but reports as onStep5.
     */
    public void update(Map<String, String> params, RequestBody token) {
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

    /**
     * delete is the only action built with sendSigned, and its reply reaches onStep6.
     */
    public void delete(Map<String, String> params, RequestBody token) {
        subscribe(HttpClient.sendSigned(params, token), new ApiObserver<JsonObject>() {

            @Override
            public void onData(JsonObject data) {
                view.onStep6(data);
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
