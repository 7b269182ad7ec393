package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Four step callbacks with the same signatures as OrderCallbackFour.
 */
public interface OrderCallbackFourB extends MessageListener {

    void onStep1(o event);

    void onStep2(o event);

    void onStep3(o event);

    void onStep4(o event);

}
