/*
 * A single enum constant, so the JVM creates exactly one session, thread-safely.
 */
package com.printer.sdk;

/**
 * The single printer-SDK session handed out by {@link PrinterSdk#getInstance}.
 */
public enum PrinterSession {
	INSTANCE
}
