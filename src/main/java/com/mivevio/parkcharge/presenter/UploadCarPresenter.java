package com.mivevio.parkcharge.presenter;

import com.a.a.o;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.RecordListener;

import okhttp3.ab;

/**
 * Sends car entry and exit uploads and forwards the result or error message to a RecordListener.
 */
public class UploadCarPresenter extends BasePresenter<RecordListener> {
    public UploadCarPresenter(RecordListener view) {
        attachView(view);
    }

    /**
     * Entry records go through HttpClient.send.
     */
    public void uploadCarIn(ab json) {
        subscribe(HttpClient.send(json), new ApiObserver<o>() {

            @Override
            public void onData(o data) {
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

    /**
     * Exit records go through sendForm, unlike entry, which uses send.
     */
    public void uploadCarOut(ab json) {
        subscribe(HttpClient.sendForm(json), new ApiObserver<o>() {
            @Override
            public void onData(o data) {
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
