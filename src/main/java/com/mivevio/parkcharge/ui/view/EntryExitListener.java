package com.mivevio.parkcharge.ui.view;

import com.google.gson.JsonObject;

/**
 * Adds separate entry and exit callbacks, each receiving a JsonObject value.
 */
public interface EntryExitListener extends MessageListener {
    void onEntry(JsonObject obj);
    void onExit(JsonObject obj);
}
