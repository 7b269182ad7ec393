package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Single step callback with the same signature as OrderCallbackOne.
 */
public interface OrderCallbackOneC extends MessageListener {

    void onStep1(o event);
}
