/*
 * Requests vehicle data through HttpClient.sendWithUpload with the given parameter map and body.
 * It forwards the JSON reply to the view's onClose and error text to onMessage, both on the main
 * thread via BasePresenter.subscribe.
 */
package com.mivevio.parkcharge.presenter;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.CloseListener;

import java.util.Map;

import okhttp3.RequestBody;

public class VehiclePresenter extends BasePresenter<CloseListener> {
    public VehiclePresenter(CloseListener view) {
        attachView(view);
    }

    public void fetchVehicles(Map<String, String> url, RequestBody files) {
        final ApiObserver<JsonObject> subscriber = new ApiObserver<JsonObject>() {
            @Override
            public void onData(JsonObject data) {
                view.onClose(data);
            }

            @Override
            public void onErrorMessage(String msg) {
                view.onMessage(msg);
            }

            // Completion is ignored; the view is told only about data or errors.
            @Override
            public void onFinished() {
            }
        };
        subscribe(HttpClient.sendWithUpload(url, files),subscriber);
    }
}
