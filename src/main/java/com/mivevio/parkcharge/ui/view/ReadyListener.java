package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Adds a ready callback that receives an o state value.
 */
public interface ReadyListener extends MessageListener {
    void onReady(o state);
}
