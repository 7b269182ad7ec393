package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Single callback, numbered as step 3, receiving an o event.
 */
public interface OrderCallbackOneB extends MessageListener {

    void onStep3(o event);
}
