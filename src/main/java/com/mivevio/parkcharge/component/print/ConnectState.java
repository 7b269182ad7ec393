/*
 * Connection states a PrinterDriver reports through getState.
 */
package com.mivevio.parkcharge.component.print;

public enum ConnectState {

    UNAVAILABLE,
    CONNECTING,
    CONNECTED,
    DISCONNECTED

}
