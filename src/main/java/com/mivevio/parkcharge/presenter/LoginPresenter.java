/*
 * Logs in by sending the user name, password and park code through HttpClient.sendWithCredentials.
 * It hands the JSON reply to the view's onPlateResult together with the password, and error text
 * to onMessage.
 */
package com.mivevio.parkcharge.presenter;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.PlateResultListener;

public class LoginPresenter extends BasePresenter<PlateResultListener> {
    public LoginPresenter(PlateResultListener view) {
        attachView(view);
    }

    public void login(String userName, String password, String parkCode) {
        final ApiObserver<JsonObject> subscriber = new ApiObserver<JsonObject>() {

            @Override
            public void onData(JsonObject data) {
                // The password is captured from the login arguments, so the view receives the
                // password that produced this reply.
                view.onPlateResult(data, password);
            }

            @Override
            public void onErrorMessage(String msg) {
                view.onMessage(msg);
            }

            @Override
            public void onFinished() {
            }
        };
        subscribe(HttpClient.sendWithCredentials(userName, password, parkCode),subscriber);
    }
}
