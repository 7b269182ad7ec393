/*
 * Window-dimming and unit-conversion helpers; all the conversions read the context's display
 * metrics.
 */
package com.mivevio.parkcharge.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 弹窗辅助：弹窗显示时调暗窗口背景，以及 dp/sp 到像素的换算。
 */
public class PopupUtils {

    /**
     * Sets the alpha of the activity's window: 0.5 dims it behind a popup, 1.0 restores it.
     */
    public static void setBackgroundAlpha(float alpha, Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        // Changing the fetched params alone shows nothing; setAttributes pushes them back to the
        // window.
        activity.getWindow().setAttributes(params);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3 dp at density 1.5 is
        // 4.5, plus 0.5 gives 5.
        return (int) (dp * getDisplayMetrics(context).density + 0.5f);
    }

    /**
     * Same as {@link #dp2px(Context, float)}, under the name the edit text uses.
     */
    public static int dpToPx(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity also carries the user's font size setting, so sp sizes follow it.
        return (int) (sp * getDisplayMetrics(context).scaledDensity + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
