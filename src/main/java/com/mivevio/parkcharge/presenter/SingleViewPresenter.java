/*
 * Sends one upload request on behalf of an OrderCallbackOneC view. The reply from
 * HttpClient.sendWithUpload is handed to onStep1 when it succeeds, and the error text goes to
 * onMessage when it fails.
 */
package com.mivevio.parkcharge.presenter;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.network.ApiObserver;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.ui.view.OrderCallbackOneC;
import java.util.Map;
import okhttp3.RequestBody;

public class SingleViewPresenter extends BasePresenter<OrderCallbackOneC> {
    
    /**
     * The view goes to attachView in the constructor, ahead of any submit call whose observer
     * reads the inherited view field.
     */
    public SingleViewPresenter(OrderCallbackOneC view) {
        attachView(view);
    }
    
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
