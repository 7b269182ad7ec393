/*
 * Loads parking records through HttpClient.sendWithUpload. fetchRecords reports its reply to the
 * view's onEntry and fetchDetails to onExit, and errors from both go to onMessage. The last
 * observer of each kind is kept in a field, while every observer also stays registered in the base
 * disposables until detachView.
 */
package com.mivevio.parkcharge.presenter;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.EntryExitListener;

import java.util.Map;

import okhttp3.RequestBody;

public class ParkRecordPresenter extends BasePresenter<EntryExitListener> {
    /**
     * Most recent observer built by fetchRecords; each call replaces it, and earlier observers
     * stay registered in the base disposables.
     */
    private ApiObserver detailCallback;
    /**
     * Most recent observer built by fetchDetails, replaced on each call in the same way.
     */
    private ApiObserver updateCallback;
    public ParkRecordPresenter(EntryExitListener view) {
        attachView(view);
    }

    public void fetchRecords(Map<String, String> url, RequestBody files) {
        detailCallback = new ApiObserver<JsonObject>() {
            @Override
            public void onData(JsonObject data) {
                view.onEntry(data);
            }

            @Override
            public void onErrorMessage(String msg) {
                view.onMessage(msg);
            }

            @Override
            public void onFinished() {
            }
        };
        subscribe(HttpClient.sendWithUpload(url, files),detailCallback);
    }

    /**
     * Despite its name, this request's JSON reply goes to the view's onExit.
     */
    public void fetchDetails(Map<String, String> url, RequestBody files) {
        updateCallback = new ApiObserver<JsonObject>() {
            @Override
            public void onData(JsonObject data) {
                view.onExit(data);
            }

            @Override
            public void onErrorMessage(String msg) {
                view.onMessage(msg);
            }

            @Override
            public void onFinished() {
            }
        };
        subscribe(HttpClient.sendWithUpload(url, files),updateCallback);
    }
}
