// Replaces com.blankj:utilcode (BarUtils); a small stand-in colouring the status bar through the Window.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class BarUtils {
    private static final int DEFAULT_ALPHA = 0x66;

    private BarUtils() {
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** Lets the content reach under the status bar, which becomes a half-transparent black. */
    public static void setStatusBarAlpha(Activity activity) {
        setStatusBarColor(activity, Color.argb(DEFAULT_ALPHA, 0, 0, 0));
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
