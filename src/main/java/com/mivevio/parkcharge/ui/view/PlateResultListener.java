package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Adds a plate callback carrying an o result and a text message.
 */
public interface PlateResultListener extends MessageListener {
    void onPlateResult(o result, String message);
}
