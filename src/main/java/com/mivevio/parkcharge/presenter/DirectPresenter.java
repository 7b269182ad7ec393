/*
 * Fetches a default vehicle record for a VehicleListener: loadDefault takes no input, subscribes
 * to HttpClient.fetchDefault and forwards the JsonObject reply to onVehicle.
 */
package com.mivevio.parkcharge.presenter;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.VehicleListener;

public class DirectPresenter extends BasePresenter<VehicleListener> {

    public DirectPresenter(VehicleListener view) {
        attachView(view);
    }

    public void loadDefault() {
        subscribe(HttpClient.fetchDefault(), new ApiObserver<JsonObject>() {

            @Override
            public void onData(JsonObject data) {
                view.onVehicle(data);
            }

            @Override
            public void onErrorMessage(String message) {
                // Failures reach the listener only as message text through onMessage; onVehicle is
                // not called for them.
                view.onMessage(message);
            }

            @Override
            public void onFinished() {

            }
        });
    }

}
