/*
 * Paints a white ticket shape whose left and right edges curve inward, with a grey dashed line
 * across the middle. onBoundsChange rebuilds the outline path whenever the bounds change, and draw
 * only fills that path and adds the line, so the path must have been built for the current bounds.
 */
package com.mivevio.parkcharge.ui.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DashedEdgeDrawable extends Drawable {
    private Paint fillPaint;
    private Path edgePath;

    private Paint pathPaint;
    private Paint dashPaint;

    private int borderColor = 0x2601A3A1;

    public DashedEdgeDrawable() {
        super();
        fillPaint = new Paint();
        fillPaint.setColor(0xFFFFFFFF);
        fillPaint.setAntiAlias(true);

        pathPaint = new Paint();
        pathPaint.setColor(0xFFFFFFFF);
        pathPaint.setAntiAlias(true);

        edgePath = new Path();

        dashPaint = new Paint();
        dashPaint.setColor(Color.GRAY);
        dashPaint.setAntiAlias(true);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{6, 8}, 1));
        dashPaint.setStyle(Paint.Style.FILL);
        dashPaint.setStrokeWidth(1f);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        int leftPosition = bounds.left + 5;
        int topPosition = bounds.top;

        edgePath.reset();
        edgePath.moveTo(leftPosition, topPosition);
        edgePath.lineTo(bounds.right - leftPosition, topPosition);
        // Each side curve bows inward by 0.8 times the bottom coordinate. For bounds 0,0,300,100
        // the top edge runs from x 5 to 295, the right edge curves through control point (215, 50)
        // and the left edge through (85, 50).
        edgePath.quadTo(bounds.right - leftPosition - bounds.bottom * 0.8f, bounds.bottom / 2, bounds.right - leftPosition, bounds.bottom);
        edgePath.lineTo(leftPosition, bounds.bottom);
        edgePath.quadTo(leftPosition + bounds.bottom * 0.8f, bounds.bottom / 2, leftPosition, topPosition);
        edgePath.close();
    }

    @Override
    public void draw(Canvas canvas) {
        int leftPosition = getBounds().left + 7;
        int topPosition = getBounds().top;

        canvas.drawPath(edgePath, pathPaint);
        // The dashed line spans the gap between the two curves at mid-height; for bounds
        // 0,0,300,100 it runs from x 87 to 213 at y 50, in 6 px dashes with 8 px gaps.
        canvas.drawLine(leftPosition + getBounds().bottom * 0.8f, getBounds().bottom / 2, getBounds().right - leftPosition - getBounds().bottom * 0.8f, getBounds().bottom / 2, dashPaint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
