/*
 * Uploads car entry and exit records. uploadCarIn sends the body through HttpClient.send and
 * uploadCarOut through HttpClient.sendForm. Both pass the JSON reply to the view's onRecord and
 * error text to onMessage, so the view cannot tell from the callback alone which upload answered.
 */
package com.mivevio.parkcharge.presenter;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.RecordListener;

import okhttp3.RequestBody;

public class UploadCarPresenter extends BasePresenter<RecordListener> {
    public UploadCarPresenter(RecordListener view) {
        attachView(view);
    }

    public void uploadCarIn(RequestBody json) {
        subscribe(HttpClient.send(json), new ApiObserver<JsonObject>() {

            @Override
            public void onData(JsonObject data) {
                view.onRecord(data);
            }

            @Override
            public void onErrorMessage(String msg) {
                view.onMessage(msg);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public void uploadCarOut(RequestBody json) {
        // Unlike uploadCarIn, this posts the body through sendForm. The inline observer is held
        // only by the base disposables.
        subscribe(HttpClient.sendForm(json), new ApiObserver<JsonObject>() {
            @Override
            public void onData(JsonObject data) {
                view.onRecord(data);
            }

            @Override
            public void onErrorMessage(String msg) {
                view.onMessage(msg);
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
