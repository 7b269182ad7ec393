// Replaces parkingwang keyboard 0.7 (PopupKeyboard); a small stand-in: shows the KeyboardView at the bottom of an activity for an InputView.
package com.parkingwang.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.parkingwang.keyboard.view.InputView;
import com.parkingwang.keyboard.view.KeyboardView;

public class PopupKeyboard {
    private final KeyboardView keyboardView;
    private KeyboardInputController controller;

    public PopupKeyboard(Context context) {
        keyboardView = new KeyboardView(context);
    }

    /** Connects the keyboard to the input view; selecting a field shows the keyboard. */
    public void attach(InputView inputView, Activity activity) {
        controller = new KeyboardInputController(keyboardView, inputView);
        inputView.addOnFieldViewSelectedListener(index -> show(activity));
    }

    public KeyboardView getKeyboardView() {
        return keyboardView;
    }

    public KeyboardInputController getController() {
        return controller;
    }

    public boolean isShown() {
        return keyboardView.getParent() != null;
    }

    public void show(Activity activity) {
        if (!isShown()) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(keyboardView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public void dismiss(Activity activity) {
        if (isShown()) {
            ((ViewGroup) keyboardView.getParent()).removeView(keyboardView);
        }
    }
}
