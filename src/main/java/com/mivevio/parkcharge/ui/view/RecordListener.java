package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Adds a record callback that receives an o value.
 */
public interface RecordListener extends MessageListener {
    void onRecord(o record);
}
