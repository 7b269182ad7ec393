/*
 * Requests parking space data through HttpClient.sendWithUpload with the given parameter map and
 * body. A successful JSON reply is passed to the view's onNoticeError, while error text goes to
 * onMessage, both on the main thread.
 */
package com.mivevio.parkcharge.presenter;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.ErrorNoticeListener;

import java.util.Map;

import okhttp3.RequestBody;

public class ParkSpacePresenter extends BasePresenter<ErrorNoticeListener> {
    public ParkSpacePresenter(ErrorNoticeListener view) {
        attachView(view);
    }

    public void fetchSpaces(Map<String, String> url, RequestBody files) {
        final ApiObserver<JsonObject> detailCallback = new ApiObserver<JsonObject>() {
            @Override
            public void onData(JsonObject data) {
                view.onNoticeError(data);
            }

            @Override
            public void onErrorMessage(String msg) {
                view.onMessage(msg);
            }

            // Completion is ignored; only data and errors are forwarded.
            @Override
            public void onFinished() {
            }
        };
        subscribe(HttpClient.sendWithUpload(url, files),detailCallback);
    }
}
