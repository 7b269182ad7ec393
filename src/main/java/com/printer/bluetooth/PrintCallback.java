package com.printer.bluetooth;

/**
 * Callback of {@link PrintService}: connection state changes and data received from the printer.
 */
public interface PrintCallback {

	/**
	 * @param state 0/1 not connected, 2 connecting, 3 connected, 10 data received from the printer
	 * @param message the state text, or the received text for 10
	 */
	void onConnectionEvent(int state, String message);
}
