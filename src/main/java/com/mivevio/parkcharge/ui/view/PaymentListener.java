package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Adds a payment callback that receives an o value.
 */
public interface PaymentListener extends MessageListener {
    void onPayment(o obj);
}
