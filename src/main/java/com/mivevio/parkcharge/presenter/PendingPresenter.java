package com.mivevio.parkcharge.presenter;

import com.a.a.o;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.DoneListener;

import java.util.Map;

import okhttp3.ab;

/**
 * Keeps the latest observer so its request can be cancelled on its own, without detaching the
 * view.
 */
public class PendingPresenter extends BasePresenter<DoneListener> {
    private ApiObserver<o> pendingCallback;
    public PendingPresenter(DoneListener view) {
        attachView(view);
    }

    public void startPending(Map<String, String> url, ab files) {
        pendingCallback = new ApiObserver<o>() {
            @Override
            public void onData(o data) {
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

    /**
     * startPending must have run first; otherwise pendingCallback is null. Only the most recent
     * request is cancelled.
     */
    public void cancelRequest() {
        pendingCallback.dispose();
    }
}
