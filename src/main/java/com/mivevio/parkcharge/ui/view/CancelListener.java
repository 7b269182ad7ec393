package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Adds a cancel callback that receives an o value.
 */
public interface CancelListener extends MessageListener {
    void onCancel(o obj);
}
