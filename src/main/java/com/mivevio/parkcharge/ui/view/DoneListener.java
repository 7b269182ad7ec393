package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Adds a done callback that receives an o time value.
 */
public interface DoneListener extends MessageListener {
    void onDone(o time);
}
