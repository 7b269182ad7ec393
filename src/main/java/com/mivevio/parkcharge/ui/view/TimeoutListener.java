package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Adds a timeout callback that receives an o value.
 */
public interface TimeoutListener extends MessageListener {
    void onTimeout(o timout);
}
