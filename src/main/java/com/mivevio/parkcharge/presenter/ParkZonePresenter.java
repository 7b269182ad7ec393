/*
 * Requests zone data through HttpClient.sendWithUpload with the given parameter map and body. It
 * hands the JSON reply to the view's onCancel and error text to onMessage, both delivered on the
 * main thread by BasePresenter.subscribe.
 */
package com.mivevio.parkcharge.presenter;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.CancelListener;

import java.util.Map;

import okhttp3.RequestBody;

public class ParkZonePresenter extends BasePresenter<CancelListener> {
    public ParkZonePresenter(CancelListener view) {
        attachView(view);
    }

    public void fetchZones(Map<String, String> url, RequestBody files) {
        final ApiObserver<JsonObject> subscriber = new ApiObserver<JsonObject>() {
            @Override
            public void onData(JsonObject data) {
                view.onCancel(data);
            }

            @Override
            public void onErrorMessage(String msg) {
                view.onMessage(msg);
            }

            // No completion handling; the view sees only data or errors.
            @Override
            public void onFinished() {
            }
        };
        subscribe(HttpClient.sendWithUpload(url, files),subscriber);
    }
}
