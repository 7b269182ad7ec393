/*
 * Connection states that PushClient records and PushManager reads when deciding whether to
 * reconnect.
 */
package com.mivevio.parkcharge.service.push;

public enum ConnectState {
    CONNECT_SUCCESS,
    CONNECT_FAILURE,
    CONNECTING
}
