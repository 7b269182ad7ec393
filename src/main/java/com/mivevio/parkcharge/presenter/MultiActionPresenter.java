/*
 * Serves an OrderCallbackFour view with four requests. load, save and remove send the params map
 * and token body through HttpClient.sendWithUpload, while fetch sends only the token body through
 * HttpClient.sendForm. Successful replies go to onStep1, onStep2 and onStep3, and for fetch to
 * onStep4. All four observers forward failures to the same onMessage, so error handling in the
 * view is shared.
 */
package com.mivevio.parkcharge.presenter;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.OrderCallbackFour;
import java.util.Map;
import okhttp3.RequestBody;

public class MultiActionPresenter extends BasePresenter<OrderCallbackFour> {

    public MultiActionPresenter(OrderCallbackFour view) {
        attachView(view);
    }

    public void load(Map<String, String> params, RequestBody token){
        subscribe(HttpClient.sendWithUpload(params, token), new ApiObserver<JsonObject>() {

            @Override
            public void onData(JsonObject data) {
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
     * fetch takes no params map, so anything this request must send has to be carried in the token
     * body itself.
     */
    public void fetch(RequestBody token){
        // sendForm is used here rather than sendWithUpload; it is the only request in this class
        // built that way.
        subscribe(HttpClient.sendForm(token), new ApiObserver<JsonObject>() {

            @Override
            public void onData(JsonObject data) {
                view.onStep4(data);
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
     * save reports to onStep2, between load's onStep1 and remove's onStep3.
     */
    public void save(Map<String, String> params, RequestBody token){
        subscribe(HttpClient.sendWithUpload(params, token), new ApiObserver<JsonObject>() {

            @Override
            public void onData(JsonObject data) {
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
     * remove's reply reaches onStep3, separate from the onStep4 that fetch uses.
     */
    public void remove(Map<String, String> params, RequestBody token){
        subscribe(HttpClient.sendWithUpload(params, token), new ApiObserver<JsonObject>() {

            @Override
            public void onData(JsonObject data) {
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
