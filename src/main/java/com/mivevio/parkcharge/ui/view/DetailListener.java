package com.mivevio.parkcharge.ui.view;

import com.google.gson.JsonObject;

/**
 * Redeclares onMessage unchanged and adds a detail callback taking JsonObject.
 */
public interface DetailListener extends MessageListener {
    @Override
    void onMessage(String message);
    void onDetail(JsonObject obj);
}
