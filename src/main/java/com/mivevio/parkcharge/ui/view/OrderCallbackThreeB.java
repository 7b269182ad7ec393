package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Three step callbacks with the same signatures as OrderCallbackThree.
 */
public interface OrderCallbackThreeB extends MessageListener {
    void onStep1(o result);

    void onStep2(o result);

    void onStep3(o result);

}
