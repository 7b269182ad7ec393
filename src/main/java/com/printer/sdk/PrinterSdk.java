package com.printer.sdk;

import android.app.Application;
import android.content.Context;

public final class PrinterSdk {

	/** Return the shared {@link PrinterSession}
	 * @return the session */
	public static PrinterSession getInstance(Application application) {

		// The application argument is ignored, and every call returns the same session.
		return PrinterSession.INSTANCE;
	}
	
	/** 
	 * Always reports the application as not licensed.
	 */
	public static boolean isLicensed(Context context) {
		return false;
	}
}
