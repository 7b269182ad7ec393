package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Listener with a single step callback receiving an o event.
 */
public interface OrderCallbackOne extends MessageListener {
    void onStep1(o event);
}
