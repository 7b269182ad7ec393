package com.mivevio.parkcharge.ui.view;

import com.google.gson.JsonObject;

/**
 * Adds pause and resume callbacks, each taking a JsonObject time.
 */
public interface PauseResumeListener extends MessageListener {
    void onPause2(JsonObject time);
    void onResume2(JsonObject time);
}
