/*
 * Draws a text field whose left text or image, clear icon, show/hide icon and underline are all
 * painted in onDraw rather than set up as layout. The setters load resources and store resolved
 * colours, and nothing changes on screen until the next draw reads them. Each draw paints the
 * extras at scroll-shifted positions, so they stay fixed while the text scrolls. It then resets
 * the padding so the text avoids the left text and one rightButtonSpacing per right button, and
 * draws the text last. The left image is the exception: it goes in as the left compound drawable,
 * and only when its colour or drawable changes.
 */
package com.mivevio.parkcharge.ui.widget.CoustomEditText;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;

import com.mivevio.parkcharge.utils.DrawableUtils;
import com.mivevio.parkcharge.utils.PopupUtils;

public class SuperEditText extends AppCompatEditText{
    private String leftText;   //左边的文字（编辑框的左边）
    private float leftTextSize;    //左边文字的尺寸
    private Drawable leftImage;    //左边的Drawable（编辑框的左边）
    private int leftImageColor;    //左边Drawable当前的着色
    private Drawable clearIcon;      //清除图标
    private Drawable hideIcon;   //显示隐藏图标

    //左文字的模式（0：左边没有文字；96：左边是文字；112：左边是Drawable）
    private int leftMode;
    private boolean hideIconChecked;    //选择的是隐藏还是显示

    /**
     * This is the gap in pixels between the clear icon and the hide icon when both are shown.
     */
    private int rightIconGap;
    /**
     * These positions are recomputed on every draw and are not read anywhere else.
     */
    private int leftIconX,leftIconY,hideIconX,hideIconY;
    private boolean underlineEnabled;   //是否启用底部下划线
    /**
     * This is the width of the slot reserved for each right-hand button. It is used both for the
     * right padding and to centre each icon in its slot.
     */
    private int rightButtonSpacing;

    private int leftFocusColor,leftUnfocusColor;       //左图标或者左文字的聚焦颜色和未聚焦颜色
    private int hideIconCheckedColor,hideIconUncheckedColor;     //展开图标的选中颜色和未选中颜色
    private int focusUnderlineColor,unfocusUnderlineColor;     //下划线颜色
    Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint leftTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean clearable;      //是否可清空
    private boolean hideable;      //是否可以显示/隐藏

    @Override
    protected void onDraw( Canvas canvas ){
        // scrollX and scrollBottom shift the drawing by the current scroll offset, so the extras
        // keep their place in the view while the text content scrolls.
        int scrollX = getScrollX();
        int scrollRight = getScrollX() + getWidth();
        int scrollBottom = getScrollY() + getHeight() - getPaddingBottom();
        drawLeftText(canvas,scrollX);
        drawLeftImage(canvas,scrollBottom);
        drawClearIcon( canvas ,scrollRight,scrollBottom);
        drawHideIcon(canvas,scrollRight,scrollBottom);
        drawUnderline(canvas,scrollBottom,scrollX,scrollRight);
        // The padding is reset on every draw, before super.onDraw(), so the text is laid out
        // around the extras drawn above. Top and bottom padding end up at 0.
        updatePadding();
        super.onDraw( canvas );
    }

    /**
     * 绘制左边的文字
     */
    private void drawLeftText(Canvas canvas, int scrollX){
        if(leftMode == 96 && !TextUtils.isEmpty(leftText)){
            leftTextPaint.setTextAlign(Paint.Align.LEFT);
            int color = hasFocus() && isEnabled() ? leftFocusColor : leftUnfocusColor;
            leftTextPaint.setColor(color);
            leftTextPaint.setTextSize(leftTextSize);
            float width = leftTextPaint.measureText(leftText);
            Paint.FontMetrics fontMetrics = leftTextPaint.getFontMetrics();
            int textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
            // This centres the text vertically by its font box. With a height of 100, top -30 and
            // bottom 8, the text height is 38 and the baseline is 50 + 19 - 8 = 61.
            float textY = getMeasuredHeight () / 2 + textHeight / 2 - fontMetrics.bottom;
            canvas.drawText(leftText,scrollX,textY,leftTextPaint);
        }
    }

    /**
     * 绘制左边的图片
     */
    private void drawLeftImage(Canvas canvas,int scrollBottom){
        // The left image is drawn only in mode 112, which setLeftObj must set. setLeftImage alone
        // does not change the mode.
        if(leftMode == 112 && leftImage != null){
            int color = hasFocus() && isEnabled() ? leftFocusColor : leftUnfocusColor;
            // Tinting and setCompoundDrawables run only when the color or the drawable changes.
            if(getCompoundDrawables()[0] != leftImage || color != leftImageColor){
                leftImageColor = color;
                // The tinted result replaces leftImage. Its bitmap size becomes the bounds, and
                // the cast requires a BitmapDrawable.
                leftImage = DrawableUtils.tintDrawable(leftImage,color);
                Bitmap bitmap = ( (BitmapDrawable) leftImage).getBitmap();
                leftImage.setBounds(0,0,bitmap.getWidth(),bitmap.getHeight());
                setCompoundDrawables(leftImage,null,null,null);
            }
        }
    }

    private void drawClearIcon( Canvas canvas, int right,int scrollBottom) {
        iconPaint.setAlpha( 255 );
        if ( hasFocus() && clearable && !TextUtils.isEmpty( getText())) {
            Bitmap bitmap = ((BitmapDrawable)clearIcon).getBitmap();
            if(isHideable()){
                // The position is recomputed on every draw. When it is also hideable, it goes one
                // gap left of the hide icon.
                leftIconX = computeHideIconX(right) - rightIconGap - bitmap.getWidth();
            }else{
                // Without the hide icon, the clear icon is centred in the rightmost slot. With
                // right 600, spacing 80 and a 40 px bitmap, x = 600 - 80 + 20 = 540.
                leftIconX = right - rightButtonSpacing + (rightButtonSpacing - bitmap.getWidth()) / 2;
            }

            // The Y value centres the icon vertically in the visible area.
            leftIconY = getScrollY() + (getHeight()- bitmap.getHeight())/2;
            canvas.drawBitmap(bitmap,leftIconX,leftIconY,iconPaint);
        }
    }

    /**
     * 绘制隐藏图标
     */
    private void drawHideIcon(Canvas canvas,int right,int scrollBottom){
        iconPaint.setAlpha( 255 );
        // The hide icon is painted only while the view is enabled and hideable. Both clearIcon and
        // hideIcon must be BitmapDrawables, or the casts throw.
        if(isEnabled() && isHideable()){       //可用同时支持隐藏（显示）按钮
            Bitmap outC = ((BitmapDrawable)hideIcon).getBitmap();
            // Checked state picks the unchecked color and the reverse; both colors hold whatever
            // color was resolved by the setters.
            int hideIconColor = (hideIconChecked) ? hideIconUncheckedColor : hideIconCheckedColor;
            Drawable drawable = DrawableUtils.tintDrawable(hideIcon,hideIconColor);
            // getCurrent() takes the tinted bitmap for drawing. The untinted outC is used only to
            // measure the height for centring.
            Bitmap icon = ((BitmapDrawable)drawable.getCurrent()).getBitmap();

            hideIconX = computeHideIconX(right);
            hideIconY = getScrollY() + (getHeight()- outC.getHeight())/2;

            canvas.drawBitmap(icon,hideIconX,hideIconY,iconPaint);//绘制图标
        }
    }

    /**
     * 绘制底部的下划线
     */
    private void drawUnderline( Canvas canvas ,int scrollBottom , int scrollX , int right) {
        if(underlineEnabled){      //若启用下划线
            int color = hasFocus() && isEnabled() ?
                    focusUnderlineColor : unfocusUnderlineColor;
            iconPaint.setColor(color);      //根据状态设置下划线颜色
            // This is 1 dp in pixels, used as the dash size when disabled and as the line
            // thickness when enabled and unfocused.
            float lineWidth = dpToPx(1);      //设置线条的宽度

            if(!isEnabled()){      //若不可用
                // When disabled, the line is dashed: a square of lineWidth every three lineWidths.
                // At 2 px per dp, that is a 2 px dash followed by a 4 px space across the width.
                float lineGap = 3 * lineWidth;
                int y = scrollBottom;
                for (float offset = 0; offset < getWidth(); offset += lineGap){
                    float x = scrollX + offset;
                    canvas.drawRect(x , y , x + lineWidth , y + dpToPx(1) , iconPaint);
                }
            }else{     //若可用
                if(hasFocus()){     //若获得了焦点
                    // When focused, the line is 2 dp thick. Unfocused, it is 1 dp.
                    canvas.drawRect(scrollX , scrollBottom , right , scrollBottom + dpToPx(2) , iconPaint);
                }else{
                    canvas.drawRect(scrollX , scrollBottom , right , scrollBottom + dpToPx(1) , iconPaint);
                }
            }
        }
    }

    public boolean isClearable() {
        return clearable;
    }

    public boolean isHideable() {
        return hideable;
    }

    /**
     * 更新内边距
     */
    private void updatePadding(){
        // Reserves one rightButtonSpacing per right button. For example, clearable plus hideable
        // with 40 px spacing gives 80 px right padding. Left padding leaves room for the left
        // text; top and bottom padding are forced to 0.
        int left = leftMode == 96 && !TextUtils.isEmpty(leftText) ? (int) leftTextPaint.measureText(leftText) : 0;
        super.setPadding(left,0,rightButtonSpacing * getRightButtonCounts(),0);
    }

    /**
     * 获取右侧按钮数量
     */
    public int getRightButtonCounts(){
        // The result ranges from 0 to 2 and multiplies rightButtonSpacing to give the right
        // padding.
        int total = 0;

        if(isClearable())total++;
        if(isHideable())total++;

        return total;
    }

    /**
     * 计算隐藏图标X的位置
     */
    private int computeHideIconX(int right){
        Bitmap inC = ((BitmapDrawable)hideIcon).getBitmap();
        // This centres the hide icon in the rightmost slot, the same way the clear icon is centred
        // when it is alone.
        return right -rightButtonSpacing + (rightButtonSpacing - inC.getWidth()) / 2;
    }

    /**
     * 设置左文字
     */
    public void setLeftText( String leftText){
        // Setting the text also switches the mode to 96, so the text is drawn and given left
        // padding on the next draw.
        leftMode = 96;      //96代表左边是文字
        this.leftText = leftText;
    }

    /**
     * 设置左边对象的显示
     */
    public void setLeftObj(int mode){
        // The mode is stored as given. Only 96 and 112 cause anything to be drawn on the left.
        this.leftMode = mode;
    }

    /**
     * 设置左图标
     */
    public void setLeftImage(@DrawableRes int drawableID){
        // Only the drawable is loaded here. Tinting and bounds are applied in drawLeftImage once
        // the mode is 112.
        leftImage = getResources().getDrawable(drawableID);
    }

    public void setLeftFocusColor(@ColorRes int colorID){
        // Resolves the resource id to the color value that the draw code uses.
        this.leftFocusColor = getResources().getColor(colorID);
    }

    public void setLeftObjUnFocusColor(@ColorRes int colorID){
        this.leftUnfocusColor = getResources().getColor(colorID);
    }

    public void setHideIcon(@DrawableRes int resId){
        hideIcon = getResources().getDrawable(resId);
    }

    public void setHideIconCheckedColor(@ColorRes int colorId){
        this.hideIconCheckedColor = getResources().getColor(colorId);
    }

    public void setHideIconUnCheckedColor(@ColorRes int colorId){
        this.hideIconUncheckedColor = getResources().getColor(colorId);
    }

    public void setClearIcon(@DrawableRes int resId){
        clearIcon = getResources().getDrawable(resId);
    }

    /**
     * Converts through PopupUtils with this view's context. It is called again on every underline
     * draw.
     */
    private int dpToPx(int dp){
        return PopupUtils.dpToPx(getContext(),dp);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start,int before, int after) {
        super.onTextChanged(text, start, before, after);
    }

    @Override
    protected void onFocusChanged( boolean focused, int direction, Rect prev){
        super.onFocusChanged(focused, direction, prev);
    }

    /**
     * This is the only constructor. It does not read any attributes, so every extra comes from the
     * setters.
     */
    protected SuperEditText(Context context) {
        super(context);
    }
}
