package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Listener with three step callbacks, each receiving an o result.
 */
public interface OrderCallbackThree extends MessageListener {
    void onStep1(o result);

    void onStep2(o result);

    void onStep3(o result);

}
