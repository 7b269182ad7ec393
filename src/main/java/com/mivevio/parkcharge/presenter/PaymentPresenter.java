/*
 * Requests payment data through HttpClient.sendWithUpload with the given parameter map and body.
 * It passes the JSON reply to the view's onOpen, and sends error text to onNotify rather than
 * onMessage.
 */
package com.mivevio.parkcharge.presenter;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.NoticeListener;

import java.util.Map;

import okhttp3.RequestBody;

public class PaymentPresenter extends BasePresenter<NoticeListener> {
    public PaymentPresenter(NoticeListener view) {
        attachView(view);
    }

    public void fetchPayments(Map<String, String> url, RequestBody files) {
        final ApiObserver<JsonObject> subscriber = new ApiObserver<JsonObject>() {
            @Override
            public void onData(JsonObject data) {
                view.onOpen(data);
            }

            @Override
            public void onErrorMessage(String msg) {
                // Errors use the NoticeListener's onNotify callback, unlike the other presenters.
                view.onNotify(msg);
            }

            @Override
            public void onFinished() {
            }
        };
        subscribe(HttpClient.sendWithUpload(url, files),subscriber);
    }
}
