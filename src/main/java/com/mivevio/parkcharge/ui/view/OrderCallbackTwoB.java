package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Two step callbacks with the same signatures as OrderCallbackTwo.
 */
public interface OrderCallbackTwoB extends MessageListener {
    void onStep1(o event);

    void onStep2(o event);
}
