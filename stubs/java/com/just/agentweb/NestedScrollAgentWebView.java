// Replaces AgentWeb 4.x (NestedScrollAgentWebView); a small stand-in: a WebView that shares its vertical drags with a nested-scrolling parent.
package com.just.agentweb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class NestedScrollAgentWebView extends WebView {
    private final int[] consumed = new int[2];
    private final int[] offset = new int[2];
    private int lastY;
    /** Added to the events the page sees, hiding the drag the parent took and the parent's moving of this view. */
    private float shift;

    public NestedScrollAgentWebView(Context context) {
        this(context, null);
    }

    public NestedScrollAgentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int y = (int) event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            shift = 0;
            lastY = y;
            startNestedScroll(SCROLL_AXIS_VERTICAL);
        }
        MotionEvent copy = MotionEvent.obtain(event);
        boolean handled;
        if (action == MotionEvent.ACTION_MOVE) {
            int dy = lastY - y;
            consumed[1] = 0;
            offset[1] = 0;
            // The parent (for example a collapsing app bar) takes its share of the drag first.
            dispatchNestedPreScroll(0, dy, consumed, offset);
            copy.offsetLocation(0, shift + consumed[1]);
            shift += consumed[1] + offset[1];
            lastY = y - offset[1];
            handled = super.onTouchEvent(copy);
            // What the page cannot scroll any further goes back to the parent.
            int rest = dy - consumed[1];
            if (rest != 0 && !canScrollVertically(rest)) {
                offset[1] = 0;
                dispatchNestedScroll(0, 0, 0, rest, offset);
                shift += offset[1];
                lastY -= offset[1];
            }
        } else {
            copy.offsetLocation(0, shift);
            handled = super.onTouchEvent(copy);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                stopNestedScroll();
            }
        }
        copy.recycle();
        return handled;
    }
}
