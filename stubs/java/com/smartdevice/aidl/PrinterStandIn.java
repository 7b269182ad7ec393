// Stands in for the POS terminal's built-in print service (the device behind SmartDeviceService); a
// small stand-in: it keeps what it is asked to print, in order, and answers its status. A run or test
// binds it for the service's intent (action com.mivevio.aidl.all), as the terminal would.
package com.smartdevice.aidl;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrinterStandIn extends SmartDeviceService.Stub {
    /** The texts (String) and pictures (Bitmap copies) printed so far; safe to read while printing goes on. */
    public final List<Object> printed = Collections.synchronizedList(new ArrayList<>());

    /** 1: a terminal with its own printer (the app then offers no Bluetooth printer choice). */
    @Override
    public int getStatus() {
        return 1;
    }

    @Override
    public boolean hasFlag(int flag) {
        return false;
    }

    @Override
    public synchronized void print(Bitmap bitmap) {
        printed.add(bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }

    @Override
    public synchronized void drawText(String text, int alignment, int fontSize, int lineSpacing) {
        printed.add(text);
    }
}
