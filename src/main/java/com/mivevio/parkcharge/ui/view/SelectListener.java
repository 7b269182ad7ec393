package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Adds a select callback that receives an o info value.
 */
public interface SelectListener extends MessageListener {
    void onSelect(o info);
}
