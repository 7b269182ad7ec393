/*
 * Returns a tinted copy of a drawable, built by wrapDrawableCopy, so the tint does not reach other
 * drawables that share the same resource state.
 */
package com.mivevio.parkcharge.utils;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableUtils {
    public static Drawable tintDrawable(@NonNull Drawable drawable, @ColorInt int color) {
        drawable = wrapDrawableCopy(drawable);
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    @NonNull
    private static Drawable wrapDrawableCopy(@NonNull Drawable drawable) {
        Drawable.ConstantState constantState = drawable.getConstantState();
        // Without constant state, the given drawable itself is wrapped and tinted.
        drawable = DrawableCompat.wrap((constantState != null) ? constantState.newDrawable() : drawable).mutate();
        return drawable;
    }
}
