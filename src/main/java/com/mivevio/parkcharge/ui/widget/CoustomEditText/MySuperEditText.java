/*
 * Builds an underlined text field that has an optional left icon, a clear button and a show/hide
 * password toggle, all configured from the SuperEditText styleable attributes. initAttributes
 * reads icons, sizes and colours once, then puts the initial compound drawables in place. Each
 * text change, focus change and toggle tap goes through updateDrawables, which picks the left and
 * right compound drawables and the colour. onDraw then paints the underline and, when the toggle
 * is on, paints the clear icon by hand. The right compound slot holds the clear icon when there is
 * no toggle, and the toggle icon when there is one. onTouchEvent hit-tests taps against those same
 * right-edge regions.
 */
package com.mivevio.parkcharge.ui.widget.CoustomEditText;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.mivevio.parkcharge.R;

public class MySuperEditText extends AppCompatEditText{
    private Drawable leftIconFocused,leftIconUnfocused;
    private int leftIconMode;
    /**
     * Field initializers run after the super constructor returns, so getContext() already returns
     * the view's context here.
     */
    private int darkGreyColor = ContextCompat.getColor(getContext(), R.color.darkGrey);
    private int accentColor = ContextCompat.getColor(getContext(),R.color.colorAccent);
    private OnShowClickListener showListener;

    private boolean initialized = true;
    private boolean clearEnabled;
    private static final int DEFAULT_LINE_THICKNESS = 1;

    /**
     * 默认图标尺寸
     */
    private int iconSize;
    /**
     * These are read as plain integers, so they are pixel values. They default to iconSize and
     * size both the clear drawable's bounds and its hand-drawn bitmap.
     */
    private int clearHeight,clearWidth;

    private Paint linePaint;
    /**
     * This only moves the underline up from the bottom edge. The paint's stroke width is set on
     * its own in initAttributes.
     */
    private int lineThickness;

    Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint unusedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int currentLineColor,focusLineColor,unfocusLineColor;

    private OnClearClickListener clearListener;
    private boolean underlineEnabled;    //下划线

    private Drawable clearDrawable;     //清空按钮

    private Drawable hideDrawable,showDrawable;                     //隐藏、显示图标
    private boolean toggleEnabled;     //是否可以开启/关闭按钮
    private boolean passwordVisible = false;      //密码是否可见标志
    private int hideIconWidth,hideIconHeight;     //隐藏按钮的尺寸

    public MySuperEditText(Context context) {
        super(context);

        initAttributes(context,null);
    }

    public MySuperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context,attrs);
    }

    public MySuperEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context,attrs);
    }

    public void setOnClearBtnClickListener(OnClearClickListener l){clearListener = l;}

    public void setOnShowBtnClickListener(OnShowClickListener l){
        showListener = l;
    }

    /**
     * Runs from every constructor after super(). Every drawable and colour must be loaded here,
     * before updateDrawables or onDraw can use them.
     */
    private void initAttributes( Context context, AttributeSet attrs ) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // This is 25 dp in pixels, so at a density of 2.0 it is 50 px. It is the default size for
        // every icon and the target size in scaleBitmap.
        iconSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 25, metrics);

        TypedArray t = context.obtainStyledAttributes( attrs, R.styleable.SuperEditText);

        int drawableId = t.getResourceId(9,R.drawable.ic_left_click);
        // When the mode is 128 (also the default), the left compound slot stays null both here and
        // in updateDrawables. When it is not 128, the focused and unfocused icons swap in that
        // slot.
        leftIconMode = t.getInt(12,128);
        leftIconFocused = getResources().getDrawable(drawableId);
        // getInteger reads a raw number with no unit conversion. The show and hide icon sizes
        // below use getDimension instead, which converts units to pixels.
        int iconWidth = t.getInteger ( 11, iconSize);
        int iconHeight = t.getInteger ( 10, iconSize );
        leftIconFocused.setBounds ( 0, 0, iconWidth, iconHeight );

        drawableId = t.getResourceId(8,R.drawable.ic_left_unclick);
        leftIconUnfocused = getResources().getDrawable(drawableId);
        leftIconUnfocused.setBounds ( 0, 0, iconWidth, iconHeight );

        drawableId = t.getResourceId(19,R.drawable.ic_show);
        showDrawable = getResources().getDrawable(drawableId);

        drawableId = t.getResourceId(20,R.drawable.ic_hide);
        hideDrawable = getResources().getDrawable(drawableId);

        toggleEnabled = t.getBoolean(7,false);

        hideIconWidth = (int)t.getDimension(22,iconSize);
        hideIconHeight = (int)t.getDimension(21,iconSize);
        showDrawable.setBounds(0,0,hideIconWidth,hideIconHeight);
        hideDrawable.setBounds(0,0,hideIconWidth,hideIconHeight);

        underlineEnabled = t.getBoolean(
                18,true);
        clearEnabled = t.getBoolean( 6,false);

        drawableId = t.getResourceId(4,R.drawable.delete);
        // mutate() gives this view its own drawable state, so changes to it do not reach other
        // drawables loaded from the same resource.
        clearDrawable = getResources().getDrawable(drawableId).mutate();
        clearWidth = t.getInteger ( 5, iconSize);
        clearHeight = t.getInteger ( 3, iconSize );
        clearDrawable.setBounds(0,0,clearWidth,clearHeight);

        // Before any focus or text change, the right slot shows the hide icon only when the toggle
        // is enabled. Otherwise the field starts with no right icon.
        Drawable icon = (!toggleEnabled) ? null : hideDrawable;
        setCompoundDrawables(leftIconMode == 128 ? null : leftIconUnfocused,null,icon,null);

        linePaint = new Paint();
        linePaint.setStrokeWidth(2);

        int defaultColor = context.getResources().getColor(R.color.lineColor_click);
        int unfocusColor = context.getResources().getColor(R.color.lineColor_unclick);
        focusLineColor = t.getColor(1,defaultColor);
        unfocusLineColor = t.getColor(0,unfocusColor);
        // The field starts in the unfocused colour. The text uses the same colour as the
        // underline, so both change together in updateDrawables.
        currentLineColor = unfocusLineColor;
        linePaint.setColor(currentLineColor);
        setTextColor(currentLineColor);

        // The thickness of the underline.
        lineThickness = t.getInteger( 2,
                DEFAULT_LINE_THICKNESS);

        // Removing the default EditText background leaves the painted underline as the only line
        // under the text.
        setBackground(null);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start,int before, int after) {
        super.onTextChanged(text, start, before, after);
        // Text going from empty to non-empty, or back, changes shouldShowClear(), so the right
        // drawable must be chosen again.
        updateDrawables(hasFocus());
    }

    @Override
    protected void onFocusChanged( boolean focused, int direction, Rect prev){
        super.onFocusChanged(focused, direction, prev);
        updateDrawables(focused);
    }

    /**
     * 触摸事件监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger-up event is checked, so one tap toggles once. Every event is still
        // passed to super so normal cursor and selection handling keep working.
        if(event.getAction() == MotionEvent.ACTION_UP){      //点击事件
            if(toggleEnabled && isToggleIconTouched(event)){
                // The transformation is switched to the new state first, and the flag is flipped
                // after it. updateDrawables then reads the new flag and shows the matching show or
                // hide icon.
                setPasswordVisible(!passwordVisible);
                passwordVisible = !passwordVisible;
                updateDrawables(passwordVisible);
            }

            // Clearing needs focus, clearing enabled and non-empty text. These are the same
            // conditions under which the clear icon is visible.
            if(hasFocus() && shouldShowClear() && isClearIconTouched(event)){
                setText("");
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * 是否点击在了显示/隐藏图标上
     */
    private boolean isToggleIconTouched(MotionEvent event){
        // The hit area spans the icon's width, measured back from the right padding. With a width
        // of 500, right padding 10 and a 66 px icon, x from 424 to 490 counts.
        return showDrawable != null &&
                (event.getX() <= (getWidth() - getPaddingRight())
                        && event.getX() >= (getWidth() - getPaddingRight() - showDrawable.getBounds().width()));
    }

    /**
     * 是否点击在了清空图标上
     */
    private boolean isClearIconTouched(MotionEvent event){
        if(!toggleEnabled){
            return clearDrawable != null &&
                    (event.getX() <= (getWidth() - getPaddingRight())
                            && event.getX() >= (getWidth() - getPaddingRight() - clearDrawable.getBounds().width()));
        }
        
        // When the toggle is on, the clear icon sits 20 px left of the toggle icon. With a width
        // of 500, padding 10 and two 66 px icons, x from 338 to 404 counts. This matches where
        // drawClearIcon paints it.
        return clearDrawable != null &&
                (event.getX() <= (getWidth() - showDrawable.getBounds().width() - 20 - getPaddingRight())
                        && event.getX() >= (getWidth() - showDrawable.getBounds().width() - 20 - getPaddingRight() - clearDrawable.getBounds().width()));
    }

    /**
     * 更新图标状态
     */
    private void updateDrawables( boolean hasFocus ) {
        // Colours and icons follow isFocused() at the time of the call.
        boolean isFocused = isFocused();
        currentLineColor = ( isFocused ? focusLineColor : unfocusLineColor );

        Drawable leftIconMode = (this.leftIconMode == 128) ? null : (isFocused) ? leftIconFocused
                : leftIconUnfocused;
        // With the toggle, the right slot shows hideDrawable while the password is hidden and
        // showDrawable once it is visible. Without the toggle, the slot shows the clear icon only
        // while focused with non-empty text.
        Drawable clear =
                (toggleEnabled)
                        ? ((!passwordVisible) ? hideDrawable : showDrawable)
                        : (shouldShowClear() && isFocused) ? clearDrawable : null;

        setCompoundDrawables(leftIconMode,null, clear, null);
        // Set the text color.
        setTextColor( currentLineColor );

        // Redraw.
        invalidate();
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw( canvas );
        linePaint.setColor(currentLineColor);

        // Setting the text colour on every draw keeps the text matched to the underline colour
        // chosen in updateDrawables.
        setTextColor(currentLineColor);

        if ( underlineEnabled ) {
            drawUnderline( canvas );
        }

        // Only the drawing of the clear icon is gated here. drawClearIcon paints something only
        // when the toggle is enabled, because without it the clear icon is already the right
        // compound drawable.
        if ( clearEnabled && !TextUtils.isEmpty( getText())) {
            drawClearIcon( canvas );
        }
    }

    private void drawUnderline( Canvas canvas ) {
        int scrollX = getScrollX();
        int width = getMeasuredWidth();
        canvas.drawLine( 0, getMeasuredHeight () - lineThickness, width + scrollX,
                getMeasuredHeight () - lineThickness, linePaint );
    }

    private void drawClearIcon( Canvas canvas ) {
        if(toggleEnabled){
            iconPaint.setAlpha( 255 );
            if ( hasFocus() && shouldShowClear()) {
                // The cast requires the clear resource to be a BitmapDrawable.
                Bitmap bitmap = ( (BitmapDrawable) clearDrawable).getBitmap();
                // Scales down to the icon size when the clear width was left at the default. A
                // custom width draws the bitmap at the clear width and height.
                if(clearWidth == iconSize){
                    bitmap = scaleBitmap(bitmap);
                } else {
                    bitmap = Bitmap.createScaledBitmap(bitmap, clearWidth, clearHeight, false);
                }
                // The x value places the bitmap's left edge one icon width plus 20 px left of the
                // toggle icon, shifted by the scroll, so it stays fixed while the text scrolls.
                // The y value centres the bitmap vertically.
                canvas.drawBitmap( bitmap,getScrollX() + getWidth() - getPaddingRight() - showDrawable.getBounds().width() - 20 - clearDrawable.getBounds().width(),
                        getScrollY() + (getHeight () - bitmap.getHeight ()) / 2, iconPaint );
            }
        }
    }

    private int getLeftMargin(){
        return (leftIconUnfocused == null) ? 0 : leftIconUnfocused.getBounds ().width ();
    }

    /**
     * Visibility depends on the current text, not on focus. Callers that need focus check
     * hasFocus() themselves.
     */
    private boolean shouldShowClear() {
        return clearEnabled && !TextUtils.isEmpty( getText());
    }

    private void setPasswordVisible( boolean visible ) {
        // HideReturnsTransformationMethod shows the characters as typed, and
        // PasswordTransformationMethod masks them.
        setTransformationMethod( ( visible ) ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance() );
    }

    /**
     * Shrinks a bitmap so its larger side equals iconSize, keeping the aspect ratio. Bitmaps at or
     * below that size come back unchanged. With iconSize 75, a 150x100 bitmap becomes 75x50, a
     * 60x100 bitmap becomes 45x75, and a 50x40 bitmap is returned as is.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int maxDimension = Math.max(width, height);

        //如果清除图标就是标准的尺寸，则无需进行缩放大小
        if(maxDimension == iconSize){
            return bitmap;
        }
        //如果用户设置的清除图标的尺寸大于标准清除图标的尺寸，则进行缩放到标准图标尺寸
        else if(maxDimension > iconSize){

            // Whichever side exceeds iconSize is pinned to it. If only the height is too large,
            // the else branch pins the height and scales the width. The int cast rounds the other
            // side down.
            int finalWidth = width, finalHeight = height;
            if (width > iconSize) {
                finalWidth = iconSize;
                float ratioBitmap = (float) height / (float) width;
                finalHeight = (int) (finalWidth * ratioBitmap);
            } else {
                finalHeight = iconSize;
                float ratioBitmap = (float) width / (float) height;
                finalWidth = (int) (finalHeight * ratioBitmap);
            }

            bitmap = Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, false);
            return bitmap;
        }
        //其他情况，则直接放到Canvas上
        return bitmap;
    }

    /**
     * 清空按钮点击事件监听
     */
    public interface OnClearClickListener{
        void onClick();
    }

    /**
     * 显示/隐藏按钮点击监听
     */
    public interface OnShowClickListener{
        void onClick();
    }
}
