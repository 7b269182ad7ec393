package com.mivevio.parkcharge.ui.view;

import com.google.gson.JsonObject;

/**
 * Adds a confirm callback that receives a JsonObject value.
 */
public interface ConfirmListener extends MessageListener {
    void onConfirm(JsonObject obj);
}
