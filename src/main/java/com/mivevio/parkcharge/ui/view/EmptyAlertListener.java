/*
 * Adds no methods, so implementers supply only onMessage.
 */
package com.mivevio.parkcharge.ui.view;

public interface EmptyAlertListener extends MessageListener {
}
