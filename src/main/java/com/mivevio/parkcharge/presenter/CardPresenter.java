package com.mivevio.parkcharge.presenter;

import com.a.a.o;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.ReadyListener;

import java.util.Map;

import okhttp3.ab;

/**
 * Card submission results go to the view's onReady; failure text goes to onMessage.
 */
public class CardPresenter extends BasePresenter<ReadyListener> {
    public CardPresenter(ReadyListener view) {
        attachView(view);
    }

    public void submitCard(Map<String, String> url, ab files) {
        final ApiObserver<o> subscriber = new ApiObserver<o>() {
            @Override
            public void onData(o data) {
                view.onReady(data);
            }

            @Override
            public void onErrorMessage(String msg) {
                view.onMessage(msg);
            }

            @Override
            public void onFinished() {
            }
        };
        // The subscription is registered with the base container and is disposed by detachView.
        subscribe(HttpClient.sendWithUpload(url, files),subscriber);
    }
}
