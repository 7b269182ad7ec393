/*
 * Runs a pending request through HttpClient.sendWithUpload and reports the JSON reply to the
 * view's onDone and errors to onMessage. The latest observer is kept so that cancelRequest can
 * dispose just that request.
 */
package com.mivevio.parkcharge.presenter;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.DoneListener;

import java.util.Map;

import okhttp3.RequestBody;

public class PendingPresenter extends BasePresenter<DoneListener> {
    /**
     * Observer of the most recent startPending call. It is null until the first call and replaced
     * on each later call.
     */
    private ApiObserver<JsonObject> pendingCallback;
    public PendingPresenter(DoneListener view) {
        attachView(view);
    }

    public void startPending(Map<String, String> url, RequestBody files) {
        pendingCallback = new ApiObserver<JsonObject>() {
            @Override
            public void onData(JsonObject data) {
                view.onDone(data);
            }

            @Override
            public void onErrorMessage(String msg) {
                view.onMessage(msg);
            }

            @Override
            public void onFinished() {
            }
        };
        subscribe(HttpClient.sendWithUpload(url,files),pendingCallback);
    }

    public void cancelRequest() {
        // Only the latest request is cancelled, and startPending must have run before, since the
        // field starts as null.
        pendingCallback.dispose();
    }
}
