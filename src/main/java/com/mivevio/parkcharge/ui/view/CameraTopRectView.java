/*
 * Draws a scan frame sized to a licence plate and centred on the screen: dimmed bands around it, a
 * white prompt above it and green corner brackets. All geometry is fixed once in the constructor
 * from the display size, and onDraw only paints it, so the view assumes it fills the screen.
 * Getters expose the frame's edges and the view size so that a captured image can be cropped to
 * the same area.
 */
package com.mivevio.parkcharge.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.mivevio.parkcharge.utils.PopupUtils;

/**
 * 绘制顶部矩形 同时支持图片裁剪
 */
public class CameraTopRectView extends View {
	private int screenWidth;
	private int screenHeight;
	private int viewWidth;
	private int viewHeight;
	private int cornerLength;
	private int rectLeft;
	private int rectTop;
	private int rectRight;
	private int rectBottom;
	public int rectWidth;
	public int rectHeight;

	private Paint borderPaint;
	private Paint textPaint;

	private Rect textRect;
	private int textBaseline;

	public CameraTopRectView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 获取屏幕大小
		WindowManager wm = (WindowManager) ((Activity)context).getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		viewWidth = screenWidth;
		viewHeight = screenHeight;
		Log.i("tag", "viewWidth-->" + viewWidth + ", viewHeight-->"
				+ viewHeight);

		// 自定义扫描框的大小
		rectWidth = screenWidth - PopupUtils.dp2px((Activity)context, 20.0F);
		// 根据汽车车牌的比例
		rectHeight = rectWidth * 54 / 145;
		Log.i("tag", "rectWidth-->" + rectWidth + ", rectHeight-->"
				+ rectHeight);

		// Rect的left top right bottom是距相应位置的偏移值
		rectTop = (viewHeight - rectHeight) / 2;
		rectLeft = (viewWidth - rectWidth) / 2;
		rectBottom = rectTop + rectHeight;
		rectRight = rectLeft + rectWidth;
		Log.i("tag", "rectTop-->" + rectTop + ", rectLeft-->" + rectLeft
				+ ", rectBottom-->" + rectBottom + ", rectRight-->" + rectRight);

		// Each bracket arm is a tenth of the screen width, which is 108 px on a 1080-wide screen.
		cornerLength = screenWidth / 10;

		// 绘制四角
		// 创建画笔
		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(Color.GREEN);
		// 画笔的风格 空心
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(5); // 画笔宽度
		borderPaint.setAlpha(255);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setStrokeWidth(3);
		textPaint.setTextSize(PopupUtils.sp2px((Activity)context, 14.0F));
		// 提示文字所在区域，位于扫描框上方
		textRect = new Rect(rectLeft, rectTop - 80, rectRight, rectTop - 10);
		Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
		// Centres the text vertically in the 70-pixel label band: the space left after the glyph
		// box is halved, and subtracting fm.top moves from the box top to the baseline.
		textBaseline = textRect.top + (textRect.bottom - textRect.top - fm.bottom + fm.top) / 2 - fm.top;
		// 文字水平居中
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 顶部区域提示
		textPaint.setColor(Color.TRANSPARENT);
		canvas.drawRect(textRect, textPaint);

		// 扫描框外的遮罩区域
		textPaint.setColor(0xA0000000);
		// Four semi-transparent black bands sit below, above, left and right of the frame, each
		// computed from the view centre; textRect is reused for them and is reset to the label
		// band before the prompt is drawn.
		textRect = new Rect(0, viewHeight / 2 + rectHeight / 2, viewWidth, viewHeight);
		canvas.drawRect(textRect, textPaint);
		textRect = new Rect(0, 0, viewWidth, viewHeight / 2 - rectHeight / 2);
		canvas.drawRect(textRect, textPaint);
		textRect = new Rect(0, viewHeight / 2 - rectHeight / 2, (viewWidth - rectWidth) / 2, viewHeight / 2 + rectHeight / 2);
		canvas.drawRect(textRect, textPaint);
		textRect = new Rect(viewWidth - (viewWidth - rectWidth) / 2, viewHeight / 2 - rectHeight / 2,
				viewWidth, viewHeight / 2 + rectHeight / 2);
		canvas.drawRect(textRect, textPaint);

		// Rect的left top right bottom是距相应位置的偏移值
		textRect = new Rect(rectLeft, rectTop - 80, rectRight, rectTop - 10);
		textPaint.setColor(Color.WHITE);
		canvas.drawText("请将扫描框对准车牌", textRect.centerX(), textBaseline, textPaint);

		// 上方两角
		canvas.drawLine(rectLeft - 2, rectTop, rectLeft + cornerLength,
				rectTop, borderPaint);
		// The horizontal arms run 2 px past the frame edge, so with a 5 px stroke they cover the
		// end of the vertical arm and the corner looks closed.
		canvas.drawLine(rectRight - cornerLength, rectTop, rectRight + 2,
				rectTop, borderPaint);
		canvas.drawLine(rectLeft, rectTop, rectLeft, rectTop + cornerLength,
				borderPaint);
		canvas.drawLine(rectRight, rectTop, rectRight, rectTop + cornerLength,
				borderPaint);

		// 下方两角
		canvas.drawLine(rectLeft - 2, rectBottom, rectLeft + cornerLength,
				rectBottom, borderPaint);
		canvas.drawLine(rectRight - cornerLength, rectBottom, rectRight + 2,
				rectBottom, borderPaint);
		canvas.drawLine(rectLeft, rectBottom - cornerLength, rectLeft,
				rectBottom, borderPaint);
		canvas.drawLine(rectRight, rectBottom - cornerLength, rectRight,
				rectBottom, borderPaint);
	}

	/**
	 * The getters return the frame fixed at construction, in screen pixels, for mapping onto a
	 * captured image.
	 */
	public int getRectLeft() {
		return rectLeft;
	}

	public int getRectTop() {
		return rectTop;
	}

	public int getRectRight() {
		return rectRight;
	}

	public int getRectBottom() {
		return rectBottom;
	}

	public int getViewWidth() {
		return viewWidth;
	}

	public int getViewHeight() {
		return viewHeight;
	}
}
