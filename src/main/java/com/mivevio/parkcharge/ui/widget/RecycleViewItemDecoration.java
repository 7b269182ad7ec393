/*
 * Adds divider lines to RecyclerView items using the theme's listDivider drawable. The orientation
 * is fixed in the constructor and picks which drawing method onDraw calls. getItemOffsets reserves
 * dividerSize pixels under every item. Only children currently attached to the parent are visited
 * when drawing.
 */
package com.mivevio.parkcharge.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * recycleview 添加item分割线
 */
public class RecycleViewItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable divider;
    private int orientation; //方向
    private Paint dividerPaint;//分割线画笔
    private int dividerSize = 1;//分割线大小

    public RecycleViewItemDecoration(Context context, int orientation) {
        // Only the two LinearLayoutManager orientations are accepted; any other value throws
        // IllegalArgumentException.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        // The theme's listDivider drawable; if the theme defines none it is null and no drawable
        // divider is drawn.
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Reserves dividerSize pixels below every item, whichever orientation was chosen.
        outRect.set(0, 0, 0, dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Used for VERTICAL: draws a dividerSize-wide strip just right of each child's right margin,
     * spanning the parent's padded height.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childSize = parent.getChildCount();
        for (int index = 0; index < childSize; index++) {
            final View child = parent.getChildAt(index);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    /**
     * Used for HORIZONTAL: draws a strip below each child's bottom margin across the padded width,
     * so a child ending at 200 with margin 8 gets a strip from 208 to 209.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();
        for (int index = 0; index < childSize; index++) {
            final View child = parent.getChildAt(index);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }
}
