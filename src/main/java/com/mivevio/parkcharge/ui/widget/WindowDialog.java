/*
 * Base for popups added directly to the WindowManager as an overlay window rather than through an
 * activity. show() asks the subclass for a container, then its content view, then layout params,
 * fixes the type, gravity, flags and format, and adds the window. Subclasses must make
 * getContentView work once createContainer has run. A touch outside the content view's visible
 * rect, or a released back key, dismisses the popup. Dismissing removes the window, notifies the
 * listener and detaches the handlers.
 */
package com.mivevio.parkcharge.ui.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public abstract class WindowDialog implements View.OnTouchListener, ViewContainer.KeyEventHandler {

    private WindowManager windowManager;
    private ViewContainer container;
    private OnDismissListener dismissListener;
    private boolean showing = false;

    private View contentView;

    public WindowDialog(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public abstract ViewContainer createContainer();

    public abstract View getContentView();

    public abstract WindowManager.LayoutParams createLayoutParams();

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void show() {
        showing = true;
        // createContainer runs before getContentView, so the content lookup can use the freshly
        // inflated container.
        container = createContainer();
        contentView = getContentView();
        WindowManager.LayoutParams params = createLayoutParams();

        container.setOnTouchListener(this);
        container.setKeyEventHandler(this);

        int type;
        // API 26 and later uses an application overlay window, API 19 to 24 a toast window and
        // others a phone window, and these types can need different overlay permissions.
        if (Build.VERSION.SDK_INT >= 26) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT <= 24) {
            type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Overwrites what the subclass set. Flags of 0 leave the window focusable, so back-key
        // events reach the container.
        params.gravity = Gravity.TOP;
        params.type = type;
        params.flags = 0;
        params.format = PixelFormat.TRANSLUCENT;
        windowManager.addView(container, params);
    }

    public void dismiss() {
        if (windowManager != null && container != null)
            windowManager.removeView(container);
        if (dismissListener != null)
            dismissListener.onDismiss();
        showing = false;
        // Detaching the handlers stops a container that has left the window from sending further
        // touches or keys to this dialog.
        container.setOnTouchListener(null);
        container.setKeyEventHandler(null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Event coordinates are relative to the container, while the rect is global; a touch
        // counts as outside when its point is not inside the content view's rect.
        int x = (int) event.getX();
        int y = (int) event.getY();
        Rect rect = new Rect();
        contentView.getGlobalVisibleRect(rect);
        if (!rect.contains(x, y)) {
            dismiss();
        }
        // Returning false leaves the touch unconsumed, so the container can still handle it.
        return false;
    }

    @Override
    public void onKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }


}
