/*
 * Submits one upload request for a DetailListener. On success it hands the JsonObject reply to
 * onDetail, and failures are passed on as text to onMessage.
 */
package com.mivevio.parkcharge.presenter;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.DetailListener;
import java.util.Map;
import okhttp3.RequestBody;

public class FormRequestPresenter extends BasePresenter<DetailListener> {

    public FormRequestPresenter(DetailListener view) {
        attachView(view);
    }

    /**
     * Each call creates its own observer, so concurrent submissions each report their own result
     * to the same view.
     */
    public void submit(Map<String, String> params, RequestBody token) {
        subscribe(HttpClient.sendWithUpload(params, token), new ApiObserver<JsonObject>() {

            @Override
            public void onData(JsonObject data) {
                view.onDetail(data);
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
