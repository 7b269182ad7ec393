/*
 * Declares the single text callback, onMessage, that the other listener interfaces extend.
 */
package com.mivevio.parkcharge.ui.view;

public interface MessageListener {
    void onMessage(String message);
}
