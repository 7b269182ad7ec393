/*
 * Declares four step callbacks, numbered one to four, each receiving a JsonObject event.
 */
package com.mivevio.parkcharge.ui.view;

import com.google.gson.JsonObject;

public interface OrderCallbackFourB extends MessageListener {

    void onStep1(JsonObject event);

    void onStep2(JsonObject event);

    void onStep3(JsonObject event);

    void onStep4(JsonObject event);

}
