package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Adds an error notice callback that receives an o value.
 */
public interface ErrorNoticeListener extends MessageListener {
    void onNoticeError(o obj);
}
