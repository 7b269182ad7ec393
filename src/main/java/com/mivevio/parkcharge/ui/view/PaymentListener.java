package com.mivevio.parkcharge.ui.view;

import com.google.gson.JsonObject;

/**
 * Adds a payment callback that receives a JsonObject value.
 */
public interface PaymentListener extends MessageListener {
    void onPayment(JsonObject obj);
}
