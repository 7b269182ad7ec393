package com.mivevio.parkcharge.presenter;

import com.a.a.o;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.OrderCallbackTwo;
import java.util.Map;
import okhttp3.ab;

/**
 * Keeps separate observer fields for submit and query, so one call in flight never overwrites the
 * other's reference. Calling the same method twice does replace its own field.
 */
public class DualCachedPresenter extends BasePresenter<OrderCallbackTwo> {
    private ApiObserver queryCallback;
    private ApiObserver submitCallback;

    public DualCachedPresenter(OrderCallbackTwo view) {
        attachView(view);
    }

    /**
     * A success goes to onStep1.
     */
    public void submit(Map<String, String> params, ab token) {
        submitCallback = new ApiObserver<o>() {

            @Override
            public void onData(o data) {
                view.onStep1(data);
            }

            @Override
            public void onErrorMessage(String message) {
                view.onMessage(message);
            }

            @Override
            public void onFinished() {

            }
        };
        subscribe(HttpClient.sendWithUpload(params, token), submitCallback);
    }

    /**
     * A success goes to onStep2; the field is raw-typed, but the observer assigned to it is typed
     * as ApiObserver<o>.
     */
    public void query(Map<String, String> params, ab token) {
        queryCallback = new ApiObserver<o>() {

            @Override
            public void onData(o data) {
                view.onStep2(data);
            }

            @Override
            public void onErrorMessage(String message) {
                view.onMessage(message);
            }

            @Override
            public void onFinished() {

            }
        };
        subscribe(HttpClient.sendWithUpload(params, token), queryCallback);
    }
}
