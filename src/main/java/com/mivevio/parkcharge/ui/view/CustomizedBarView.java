package com.mivevio.parkcharge.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bar-chart view of the history report's abnormal-record share (id abnormal_scale_view). Only its
 * layout binding refers to it; the report screen that would hand it data is not in the app, so it
 * draws nothing yet.
 */
public class CustomizedBarView extends View {

    public CustomizedBarView(Context context) {
        super(context);
    }

    public CustomizedBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
