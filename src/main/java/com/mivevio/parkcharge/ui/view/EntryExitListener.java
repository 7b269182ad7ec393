package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Adds separate entry and exit callbacks, each receiving an o value.
 */
public interface EntryExitListener extends MessageListener {
    void onEntry(o obj);
    void onExit(o obj);
}
