package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Adds a text notify callback, distinct from onMessage, plus an open callback taking o.
 */
public interface NoticeListener extends MessageListener {
    void onNotify(String message);
    void onOpen(o obj);
}
