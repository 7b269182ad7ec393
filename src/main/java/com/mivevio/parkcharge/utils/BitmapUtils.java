/*
 * Writes lines of text at the bottom left of a photo, drawing on a mutable ARGB_8888 copy and
 * returning that copy. The text size is converted from sp and the margin of 8 dp to pixels through
 * PopupUtils, so the mark keeps the same look at every screen density.
 */
package com.mivevio.parkcharge.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 图片处理：在拍下的车辆照片上加文字水印（时间、地址）。
 */
public class BitmapUtils {

    public enum WatermarkPosition {
        LEFT_BOTTOM
    }

    /**
     * Draws the lines, one under another, on a copy of src; the source bitmap is left as it is.
     *
     * @param textSize text size in sp
     * @return the marked copy, or null when src is null
     */
    public static Bitmap drawWatermark(Context context, String[] lines, WatermarkPosition position,
                                       int color, int textSize, Bitmap src) {
        if (src == null) {
            return null;
        }
        Bitmap marked = src.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(PopupUtils.sp2px(context, textSize));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full height of one line of text.
        float lineHeight = metrics.descent - metrics.ascent;
        float padding = PopupUtils.dp2px(context, 8);
        Canvas canvas = new Canvas(marked);
        // LEFT_BOTTOM: the last line sits padding above the bottom edge.
        float baseline = marked.getHeight() - padding - metrics.descent - lineHeight * (lines.length - 1);
        for (String line : lines) {
            canvas.drawText(line, padding, baseline, paint);
            baseline += lineHeight;
        }
        return marked;
    }
}
