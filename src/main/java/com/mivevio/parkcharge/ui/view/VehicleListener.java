package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Adds a single callback that receives an o state value.
 */
public interface VehicleListener extends MessageListener {
    void onVehicle(o state);
}
