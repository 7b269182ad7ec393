package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Two step callbacks whose parameter is named result rather than event.
 */
public interface OrderCallbackTwoC extends MessageListener {
    void onStep1(o result);

    void onStep2(o result);
}
