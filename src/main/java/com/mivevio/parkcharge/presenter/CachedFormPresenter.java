/*
 * Sends a single upload request for an OrderCallbackOneB view, handing a successful JsonObject
 * reply to onStep3 and any error text to onMessage.
 */
package com.mivevio.parkcharge.presenter;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.OrderCallbackOneB;
import java.util.Map;
import okhttp3.RequestBody;

public class CachedFormPresenter extends BasePresenter<OrderCallbackOneB> {
    private ApiObserver<JsonObject> callback;

    public CachedFormPresenter(OrderCallbackOneB view) {
        attachView(view);
    }

    public void submitCached(Map<String, String> params, RequestBody token) {
        // Each call builds a fresh observer and overwrites callback with it, so after overlapping
        // submissions the field points only at the latest one.
        callback = new ApiObserver<JsonObject>() {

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
        };
        subscribe(HttpClient.sendWithUpload(params, token), callback);
    }
}
