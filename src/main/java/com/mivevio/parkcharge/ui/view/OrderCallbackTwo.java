package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Listener with two step callbacks, each receiving an o event.
 */
public interface OrderCallbackTwo extends MessageListener {
    void onStep1(o event);

    void onStep2(o event);
}
