/*
 * Draws a round stamp made of an outer ring, an inner ring, and text rotated -30 degrees through
 * the centre. About 150 small white triangles are laid over it as wear marks. onSizeChanged
 * derives every stroke and text size from the width and builds the paints, and onDraw depends on
 * those paints, so drawing needs a laid-out size first. The wear triangles are random but are made
 * only once and then reused. setText and setColor update state and redraw through refresh.
 */
package com.mivevio.parkcharge.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.mivevio.parkcharge.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StampView extends View {
    private int viewWidth;
    private int viewHeight;
    private int ringColor;
    private int strokeWidth = 20;
    private int innerStrokeWidth = 10;
    private float textSize;
    private Paint outerPaint;
    private Paint innerPaint;
    private Paint textPaint;
    private Paint scribblePaint;
    /**
     * Half the outer stroke, so the outer ring's stroke reaches exactly to the view edge.
     */
    private int outerInset;
    /**
     * Offset from the vertical centre to the baseline that centres the glyphs.
     */
    private float textBaseline;
    private String text;
    /**
     * Filled on the first draw and reused, so the pattern stays the same across redraws and size
     * changes.
     */
    private List<Path> scribblePaths = new ArrayList<>();

    public StampView(Context context) {
        this(context, null);
    }

    public StampView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StampView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.StampView);
        // The colour at index 0 defaults to 0xffbb2c28; a missing text attribute becomes an empty
        // string.
        ringColor = arr.getColor(0, 0xffbb2c28);
        text = arr.getString(1);
        if (text == null) text = "";
        arr.recycle();
    }

    public void setText(String text) {
        this.text = text;
        refresh();
    }

    public void setColor(int color) {
        // The paints are built from ringColor in onSizeChanged; once they exist they are
        // recoloured here so the new colour shows on the next draw.
        this.ringColor = color;
        if (outerPaint != null) {
            outerPaint.setColor(color);
            innerPaint.setColor(color);
            textPaint.setColor(color);
        }
        refresh();
    }

    private void initPaints() {
        scribblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scribblePaint.setColor(0xffffffff);

        outerPaint = new Paint();
        outerPaint.setColor(ringColor);
        outerPaint.setAntiAlias(true);
        outerPaint.setStrokeWidth(strokeWidth);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerInset = (int) (strokeWidth * 0.5f);

        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(ringColor);
        innerPaint.setStrokeWidth(innerStrokeWidth);
        innerPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(ringColor);
        textPaint.setTextSize(textSize);
        textPaint.setFakeBoldText(true);
        // Ascent is negative: ascent -50 and descent 14 give (50 - 14) / 2 = 18.
        textBaseline = (-textPaint.ascent() + -textPaint.descent()) * 0.5f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // All sizes follow the width: 360 px gives strokes of 20 and 10 px and text of 72 px.
        strokeWidth = (int) (viewWidth * 1f / 18);
        innerStrokeWidth = (int) (viewWidth * 1f / 36);
        textSize = viewWidth * 1f / 5;
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Circles are centred at (w/2, w/2), so the view should be at least as tall as it is wide;
        // at width 360 the radii are 170 and 140.
        canvas.drawCircle(viewWidth * .5f, viewWidth * .5f, viewWidth * .5f - outerInset, outerPaint);
        canvas.drawCircle(viewWidth * .5f, viewWidth * .5f, viewWidth * .5f - strokeWidth - strokeWidth, innerPaint);

        float textWidth = textPaint.measureText(text);
        canvas.save();
        canvas.rotate(-30, viewWidth * .5f, viewWidth * .5f);
        // Text is centred horizontally on the middle and rotated -30 degrees about the circle
        // centre.
        canvas.drawText(text, viewWidth * .5f - textWidth * .5f, viewHeight * .5f + textBaseline, textPaint);
        canvas.restore();

        drawScribbles(canvas);
    }

    private void drawScribbles(Canvas canvas) {
        if (scribblePaths.size() == 0) {
            for (int i = 0; i < 150; i++) {
                // Each centre is the sum of two random values in [0, size/2), which clusters the
                // marks toward the middle; radii run from 3 to 5. Width and height must be at
                // least 2, since Random.nextInt rejects 0.
                Path path = createScribblePath(3, new Random().nextInt(viewWidth / 2) + new Random().nextInt(viewWidth / 2), new Random().nextInt(viewHeight / 2) + new Random().nextInt(viewHeight / 2), new Random().nextInt(3) + 3);
                canvas.drawPath(path, scribblePaint);
                scribblePaths.add(path);
            }
        } else {
            for (Path path : scribblePaths) {
                canvas.drawPath(path, scribblePaint);
            }
        }
    }

    public Path createScribblePath(int polygonSide, int cx, int cy, int radius) {
        Path path = new Path();
        float angle = 0;
        // Starts at 0 radians.
        angle = (float) (Math.PI * angle / 180);
        for (int i = 0; i < polygonSide; i++) {
            float x = (float) (cx + radius * Math.cos(angle));
            float y = (float) (cy + radius * Math.sin(angle));
            angle += 2 * Math.PI / polygonSide;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                // The first vertex is exact; each later one shifts 3 to 10 px right and down. For
                // a radius-4 triangle at (100,100), the vertices begin at (104,100) and about
                // (98,103.5) before that shift.
                path.lineTo(x + new Random().nextInt(8) + 3, y + new Random().nextInt(8) + 3);
            }
        }
        path.close();
        return path;
    }

    public void refresh() {
        invalidate();
    }
}
