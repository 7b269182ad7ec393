package com.mivevio.parkcharge.presenter;

import com.a.a.o;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.OrderCallbackThreeB;
import java.util.Map;
import okhttp3.ab;

/**
 * Three upload calls with load to step 1, save to 2, and remove to 3, all sharing one error path.
 */
public class BasicActionPresenter extends BasePresenter<OrderCallbackThreeB> {

    public BasicActionPresenter(OrderCallbackThreeB view) {
        attachView(view);
    }

    /**
     * Goes to onStep1.
     */
    public void load(Map<String, String> params, ab token) {
        subscribe(HttpClient.sendWithUpload(params, token), new ApiObserver<o>() {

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
        });
    }

    /**
     * Goes to onStep2.
     */
    public void save(Map<String, String> params, ab token) {
        subscribe(HttpClient.sendWithUpload(params, token), new ApiObserver<o>() {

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
        });
    }

    /**
     * Goes to onStep3.
     */
    public void remove(Map<String, String> params, ab token) {
        subscribe(HttpClient.sendWithUpload(params, token), new ApiObserver<o>() {

            @Override
            public void onData(o data) {
                view.onStep3(data);
            }

            @Override
            public void onErrorMessage(String message) {
                view.onMessage(message);
            }

            @Override
            public void onFinished() {

            }
        });
    }

}
