package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Adds separate start and stop callbacks, each receiving an o time.
 */
public interface StartStopListener extends MessageListener {
    void onStart(o time);
    void onStop(o time);
}
