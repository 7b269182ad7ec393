/*
 * Gives an optional KeyEventHandler every key event that reaches this FrameLayout before normal
 * dispatch. The handler's void result means it only observes the event and cannot consume it.
 */
package com.mivevio.parkcharge.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class ViewContainer extends FrameLayout {

    public KeyEventHandler keyEventHandler;

    public ViewContainer(Context context) {
        super(context);
    }

    public ViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeyEventHandler(KeyEventHandler keyEventHandler) {
        this.keyEventHandler = keyEventHandler;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyEventHandler != null) {
            // Runs before super, and the event always continues to the children afterwards.
            keyEventHandler.onKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    //声明接口
    public interface KeyEventHandler {
        void onKeyEvent(KeyEvent event);
    }

}
