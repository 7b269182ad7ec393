package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Adds a confirm callback that receives an o value.
 */
public interface ConfirmListener extends MessageListener {
    void onConfirm(o obj);
}
