// Replaces parkingwang keyboard 0.7 (OnKeyboardChangedListener); a small stand-in.
package com.parkingwang.keyboard.view;

import com.parkingwang.keyboard.engine.KeyboardEntry;

public interface OnKeyboardChangedListener {
    void onTextKey(String text);

    void onDeleteKey();

    void onConfirmKey();

    void onKeyboardChanged(KeyboardEntry keyboard);
}
