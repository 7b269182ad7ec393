/*
 * Submits one upload request for an OrderCallbackOne view. submit passes the params map and token
 * body to HttpClient.sendWithUpload; a successful JsonObject reply goes to onStep1 and error text
 * goes to onMessage.
 */
package com.mivevio.parkcharge.presenter;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.OrderCallbackOne;
import java.util.Map;
import okhttp3.RequestBody;

public class SingleFormPresenter extends BasePresenter<OrderCallbackOne> {
    
    public SingleFormPresenter(OrderCallbackOne view) {
        attachView(view);
    }
    
    /**
     * A new observer is created on every call, so repeated submissions do not share callback
     * state.
     */
    public void submit(Map<String, String> params, RequestBody token) {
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
    
}
