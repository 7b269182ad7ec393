package com.mivevio.parkcharge.presenter;

import com.a.a.o;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.EntryExitListener;

import java.util.Map;

import okhttp3.ab;

/**
 * Two request types report to separate view callbacks: record results go to onEntry, detail
 * results go to onExit.
 */
public class ParkRecordPresenter extends BasePresenter<EntryExitListener> {
    /**
     * Each call replaces the stored observer; earlier requests stay tracked by the base container.
     */
    private ApiObserver detailCallback;
    private ApiObserver updateCallback;
    public ParkRecordPresenter(EntryExitListener view) {
        attachView(view);
    }

    public void fetchRecords(Map<String, String> url, ab files) {
        detailCallback = new ApiObserver<o>() {
            @Override
            public void onData(o data) {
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
        // Disposal happens through the base class, so detachView also cancels this request.
        subscribe(HttpClient.sendWithUpload(url, files),detailCallback);
    }

    public void fetchDetails(Map<String, String> url, ab files) {
        updateCallback = new ApiObserver<o>() {
            @Override
            public void onData(o data) {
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
