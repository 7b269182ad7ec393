package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Listener with four ordered step callbacks, each receiving an o event.
 */
public interface OrderCallbackFour extends MessageListener {

    void onStep1(o event);

    void onStep2(o event);

    void onStep3(o event);

    void onStep4(o event);
}
