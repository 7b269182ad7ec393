/*
 * Draws a parking-space gauge with three layers: a 240-degree dashed track, a grey ring, and a
 * progress arc sized by leftParkSpace over totalParkSpace. The count text sits in the centre with
 * a subtitle above it, and a small icon rides the end of the progress arc. Callers set
 * leftParkSpace and totalParkSpace, then call startAnimation. startAnimation animates the arc
 * angle and the count together and invalidates on each frame. onDraw reads the cached progress
 * angle through getInSweepAngle, so the arc and the icon always agree.
 */
package com.mivevio.parkcharge.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.mivevio.parkcharge.R;

public class CircleView extends View {
    private Paint ringPaint = new Paint();
    private Paint progressPaint = new Paint();
    private Paint dashPaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint iconPaint = new Paint();
    /**
     * Shown as left/total; leftParkSpace is also rewritten frame by frame while startAnimation
     * runs.
     */
    private int leftParkSpace;
    private int totalParkSpace;
    /**
     * Full gauge span in degrees; arcs start at 150 degrees, so 240 ends at 30 and leaves a
     * 120-degree gap centred at the bottom.
     */
    private float sweepAngle = 240;
    /**
     * -1 marks the progress angle as not yet computed; getInSweepAngle fills it in.
     */
    private float inSweepAngle = -1;
    private int textSize;
    private int subTextSize;
    private int ringColor;
    private int textColor;

    public CircleView(Context context) {
        this(context, null);
    }

    public float getInSweepAngle() {
        // Computed lazily and cached: 60 left of 120 gives 240 * 60 / 120 = 120 degrees. Once
        // cached, later setLeftParkSpace or setTotalParkSpace calls leave it unchanged until
        // setInSweepAngle replaces it.
        if (inSweepAngle == -1) {
            inSweepAngle = sweepAngle * leftParkSpace / totalParkSpace;
        }
        return inSweepAngle;
    }

    public void setLeftParkSpace(int leftParkSpace) {
        this.leftParkSpace = leftParkSpace;
    }

    public void setTotalParkSpace(int totalParkSpace) {
        this.totalParkSpace = totalParkSpace;
    }

    public void setInSweepAngle(float inSweepAngle) {
        this.inSweepAngle = inSweepAngle;
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CircleView);
        // Attributes are read by index within R.styleable.CircleView; sizes default to 25sp and
        // 13sp, colours to a grey ring and white text.
        textSize = (int) arr.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25, context.getResources().getDisplayMetrics()));
        subTextSize = (int) arr.getDimension(3, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics()));
        ringColor = arr.getColor(4, Color.GRAY);
        textColor = arr.getColor(2, Color.WHITE);
        arr.recycle();
        // Paints take ringColor, so they can only be set up after the attributes are read.
        initPaints();
    }

    private void initPaints() {
        ringPaint.setColor(ringColor);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(5);

        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStrokeWidth(5);

        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setAntiAlias(true);
        dashPaint.setColor(Color.WHITE);
        dashPaint.setStrokeWidth(3);
        setLayerType(View.LAYER_TYPE_SOFTWARE, dashPaint);
        // Each dash is 20 px long with a 6 px gap, starting at phase 0.
        DashPathEffect effect = new DashPathEffect(new float[]{20, 6}, 0);
        dashPaint.setPathEffect(effect);

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Only an EXACTLY spec, from match_parent or a fixed size, yields a size; wrap_content and
     * unspecified give 0, so the view needs an exact width and height to show anything.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);

        switch (specMode) {
            case MeasureSpec.AT_MOST://这里是wrap_content
                break;
            case MeasureSpec.EXACTLY://这里是match_parent
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }
        return result;
    }

    /**
     * Same rule as measureWidth, applied to the height.
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);

        switch (specMode) {
            case MeasureSpec.AT_MOST://这里是wrap_content
                break;
            case MeasureSpec.EXACTLY://这里是match_parent
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }
        return result;
    }

    public void startAnimation() {
        // The threshold uses integer division: a total of 100 turns the arc red below 25 left, and
        // a total under 4 gives threshold 0, so it never goes red.
        if (leftParkSpace < (totalParkSpace / 4))
            progressPaint.setColor(ContextCompat.getColor(getContext(), R.color.red));
        else
            progressPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        // Both animators run from 0 to their targets together over 800 ms with deceleration; the
        // text animator overwrites leftParkSpace each frame and ends on the value set before the
        // call.
        final ValueAnimator sweepAnim = ValueAnimator.ofFloat(0, sweepAngle * leftParkSpace / totalParkSpace);
        final ValueAnimator textAnim = ValueAnimator.ofInt(0, leftParkSpace);
        sweepAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setInSweepAngle(value);
                invalidate();
            }
        });
        textAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setLeftParkSpace(value);
                invalidate();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(800);
        animatorSet.playTogether(sweepAnim, textAnim);
        animatorSet.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rings are squares of height side, centred horizontally; left is the horizontal
        // offset and the top is the top of the view.
        int diameterOuter = getMeasuredWidth() / 2;
        // diameterOuter is the horizontal centre and diameter is half the height: width 600 and
        // height 400 give a ring rectangle spanning 100..500 by 0..400 before padding.
        int diameter = getMeasuredHeight() / 2;
        int left = diameterOuter - diameter;
        int right = diameterOuter + diameter;
        int dashWidth = 20;
        RectF rectOuter = new RectF(left + getPaddingLeft(), getPaddingTop(),
                right - getPaddingRight(), 2 * diameter - getPaddingBottom());
        // The dashed track sits 20 px inside the ring on every side.
        RectF rectDash = new RectF(left + getPaddingLeft() + dashWidth, getPaddingTop() + dashWidth,
                right - getPaddingRight() - dashWidth, 2 * diameter - getPaddingBottom() - dashWidth);
        // Draw order: dashed inner track, then the grey ring, then the progress arc on top of it.
        canvas.drawArc(rectDash, 150, sweepAngle, false, dashPaint);
        canvas.drawArc(rectOuter, 150, sweepAngle, false, ringPaint);
        canvas.drawArc(rectOuter, 150, getInSweepAngle(), false, progressPaint);

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        String textValue = leftParkSpace + "/" + totalParkSpace;
        // When the total is above 10000, only the count left is shown.
        if (totalParkSpace > 10000) {
            textValue = leftParkSpace + "";
        }
        String leftParkSpaceStr = leftParkSpace + "";
        String totalParkSpaceStr = totalParkSpace + "";
        int totalLen = leftParkSpaceStr.length() + totalParkSpaceStr.length();
        // Shrinks long text by the combined digit count: 7 digits give 30 - (int) 2.5 = 28sp, 10
        // give 20sp, and 14 or more hit the 12sp floor.
        if (totalLen >= 7) {
            int size = 30 - (int) ((totalLen - 7 + 1) * 2.5);
            textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size > 12 ? size : 12, getResources().getDisplayMetrics());
            textPaint.setTextSize(textSize);
        }
        float textWidth = textPaint.measureText(textValue);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int height = (int) (fm.bottom - fm.top);
        int xPos = getMeasuredWidth() / 2;
        int yStartPos = getMeasuredHeight() / 2;
        // The baseline centres the font box, whose height is bottom - top, on the view's vertical
        // middle.
        canvas.drawText(textValue, xPos, yStartPos + height / 2 - fm.bottom, textPaint);
        String subText = getContext().getString(R.string.left_park_space);
        textPaint.setTextSize(subTextSize);
        textWidth = textPaint.measureText(subText);
        // The subtitle baseline sits one main-text line height above the number's, still measured
        // with the main text's metrics.
        canvas.drawText(subText, getMeasuredWidth() / 2, getMeasuredHeight() / 2 + height / 2 - fm.bottom - height, textPaint);

        iconPaint.setStyle(Paint.Style.FILL);
        iconPaint.setAntiAlias(true);
        canvas.translate(getWidth() / 2, getHeight() / 2);
        // Turns the straight-down direction by 60 degrees plus the progress: at zero progress it
        // points at the 150-degree arc start, then it follows the arc's end.
        canvas.rotate(getInSweepAngle() + 60);
        Bitmap icon = BitmapFactory.decodeResource(getResources(),R.mipmap.iv_picture);
        // Moves out to radius height/2 minus the left padding, onto the ring.
        canvas.translate(0, getHeight() / 2 - getPaddingLeft());
        int w = icon.getWidth();
        int h = icon.getHeight();
        int newWidth = 30;
        int newHeight = 30;
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / w;
        float scaleHeight = ((float) newHeight) / h;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // The icon is scaled to 30 x 30 px and drawn centred on that point.
        canvas.drawBitmap(Bitmap.createBitmap(icon,0,0,w,h,matrix,true),-newWidth/2,-newHeight/2,iconPaint);
        // Undoes the rotation; both translations stay in effect on the canvas.
        canvas.rotate(-(getInSweepAngle() + 60));
    }
}
