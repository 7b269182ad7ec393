/*
 * Plays a half-second sideways shake on the view; only its drawing moves, and its layout position
 * stays the same.
 */
package com.mivevio.parkcharge.utils;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Shakes a view sideways to point at an input that is empty or invalid.
 */
public class ViewShaker {

    public static void shake(View view) {
        TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
        // Five cycles turn the single 0 to 10 px move into five back-and-forth swings.
        animation.setInterpolator(new CycleInterpolator(5));
        animation.setDuration(500);
        view.startAnimation(animation);
    }
}
