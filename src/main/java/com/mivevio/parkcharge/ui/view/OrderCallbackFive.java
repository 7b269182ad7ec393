package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Listener with five ordered step callbacks, each receiving an o event.
 */
public interface OrderCallbackFive extends MessageListener {

    void onStep1(o event);

    void onStep2(o event);

    void onStep3(o event);

    void onStep4(o event);

    void onStep5(o event);
}
