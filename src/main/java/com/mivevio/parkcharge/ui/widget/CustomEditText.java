/*
 * Subclasses AppCompatEditText and draws exactly as the parent does; its single protected
 * constructor passes a null Context to super.
 */
package com.mivevio.parkcharge.ui.widget;

import android.graphics.Canvas;
import android.support.v7.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    protected CustomEditText() {
        super(null);
    }
}
