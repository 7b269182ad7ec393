/*
 * Draws a bar chart from two parallel lists, labels and integer values, which setData replaces
 * together before asking for a redraw. Each bar takes an equal slot of the view's width, and its
 * height is relative to the largest value. A text row is kept free above the chart for the values
 * and one below it for the labels.
 */
package com.mivevio.parkcharge.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar-chart view of the history report's abnormal exits (id abnormal_scale_view): one bar per
 * label, scaled to the largest value, with the label under it and the value above it.
 */
public class CustomizedBarView extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> labels = new ArrayList<>();
    /**
     * labels must be at least as long as values, because onDraw reads labels by the index of each
     * value.
     */
    private List<Integer> values = new ArrayList<>();

    public CustomizedBarView(Context context) {
        this(context, null);
    }

    public CustomizedBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.rgb(0xE5, 0x73, 0x73));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
    }

    public void setData(List<String> labels, List<Integer> values) {
        this.labels = labels;
        this.values = values;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (values.isEmpty()) return;
        // Starting at 1 means data that is all zero does not divide by zero; it draws bars of zero
        // height.
        int max = 1;
        for (int value : values) max = Math.max(max, value);
        // Height of one text row, 1.5 times the text size, kept free at both the top and the
        // bottom.
        float text = textPaint.getTextSize() * 1.5f;
        float slot = (float) getWidth() / values.size();
        float chart = getHeight() - 2 * text;
        for (int i = 0; i < values.size(); i++) {
            float center = slot * i + slot / 2;
            // Example: view height 200, text row 15, max 4, value 1 gives chart 170 and top = 15 +
            // 170 × 0.75 = 142.5.
            float top = text + chart * (1 - (float) values.get(i) / max);
            // Each bar is two thirds of its slot wide and centred in the slot.
            canvas.drawRect(center - slot / 3, top, center + slot / 3, text + chart, barPaint);
            canvas.drawText(labels.get(i), center, getHeight() - text / 4, textPaint);
            if (values.get(i) > 0) canvas.drawText(String.valueOf(values.get(i)), center, top - text / 4, textPaint);
        }
    }
}
