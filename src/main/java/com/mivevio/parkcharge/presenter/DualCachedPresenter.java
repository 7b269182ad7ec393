/*
 * Drives two upload requests for an OrderCallbackTwo view, submit and query, both built on
 * HttpClient.sendWithUpload with the caller's params map and token body. Their observers are kept
 * in separate fields, so a query does not replace the submit observer, and a submit does not
 * replace the query observer. A success from submit goes to onStep1, and failures from either
 * request go to onMessage.
 */
package com.mivevio.parkcharge.presenter;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.OrderCallbackTwo;
import java.util.Map;
import okhttp3.RequestBody;

public class DualCachedPresenter extends BasePresenter<OrderCallbackTwo> {
    /**
     * Holds the observer of the most recent query call; submit never touches it.
     */
    private ApiObserver queryCallback;
    private ApiObserver submitCallback;

    public DualCachedPresenter(OrderCallbackTwo view) {
        attachView(view);
    }

    public void submit(Map<String, String> params, RequestBody token) {
        // Replaces submitCallback on every call, so the field retains only the newest submission's
        // observer.
        submitCallback = new ApiObserver<JsonObject>() {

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
        };
        subscribe(HttpClient.sendWithUpload(params, token), submitCallback);
    }

    /**
     * A success goes to onStep2; the field is raw-typed, but the observer assigned to it is typed
     * as ApiObserver<JsonObject>.
     */
    public void query(Map<String, String> params, RequestBody token) {
        queryCallback = new ApiObserver<JsonObject>() {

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
        };
        subscribe(HttpClient.sendWithUpload(params, token), queryCallback);
    }
}
