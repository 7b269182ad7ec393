package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Adds a close callback that receives an o value.
 */
public interface CloseListener extends MessageListener {
    void onClose(o obj);
}
