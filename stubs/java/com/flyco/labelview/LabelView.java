// Replaces FlycoLabelView 1.0.2 (LabelView); a small stand-in drawing its text on a ribbon across the top-right corner.
package com.flyco.labelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class LabelView extends TextView {
    /**
     * The ribbon colour and its top-right corner are fixed in this stub, while the library lets
     * layout attributes choose the colour, the text and the corner.
     */
    private static final int RIBBON_COLOR = 0xFFF4511E;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float band = getTextSize() * 1.6f;
        float distance = size * 0.3f;
        canvas.save();
        // Turned 45 degrees about the top-right corner, x runs along the ribbon and y points into the view.
        canvas.translate(getWidth(), 0);
        canvas.rotate(45);
        paint.setColor(RIBBON_COLOR);
        canvas.drawRect(-2 * size, distance, 2 * size, distance + band, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        String text = getText().toString();
        canvas.drawText(text, 0, distance + band / 2 - (metrics.ascent + metrics.descent) / 2, paint);
        canvas.restore();
    }
}
