// Replaces parkingwang keyboard 0.7 (KeyboardInputController); a small stand-in: types the keyboard's keys into the InputView.
package com.parkingwang.keyboard;

import android.util.Log;
import android.widget.Button;

import com.parkingwang.keyboard.engine.KeyboardEntry;
import com.parkingwang.keyboard.view.InputView;
import com.parkingwang.keyboard.view.KeyboardView;
import com.parkingwang.keyboard.view.OnKeyboardChangedListener;

import java.util.ArrayList;
import java.util.List;

public class KeyboardInputController {
    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final String DIGITS = "0123456789";
    /** Last character of special ordinary plates (driving school, police, Hong Kong, Macau, trailer, consulate). */
    private static final String SUFFIXES = "学警港澳挂领";

    private final KeyboardView keyboardView;
    private final InputView inputView;
    private final List<OnInputChangedListener> listeners = new ArrayList<>();
    private boolean switchVerify = true;
    private boolean debug;
    private ButtonProxyImpl lockTypeProxy;

    public KeyboardInputController(KeyboardView keyboardView, InputView inputView) {
        this.keyboardView = keyboardView;
        this.inputView = inputView;
        keyboardView.addKeyboardChangedListener(new OnKeyboardChangedListener() {
            @Override
            public void onTextKey(String text) {
                type(text);
            }

            @Override
            public void onDeleteKey() {
                delete();
            }

            @Override
            public void onConfirmKey() {
                if (inputView.isCompleted()) {
                    for (OnInputChangedListener listener : new ArrayList<>(listeners)) {
                        listener.onCompleted(inputView.getNumber(), false);
                    }
                }
            }

            @Override
            public void onKeyboardChanged(KeyboardEntry keyboard) {
            }
        });
        inputView.addOnFieldViewSelectedListener(index -> updateKeyboard());
        updateKeyboard();
    }

    public KeyboardInputController addOnInputChangedListener(OnInputChangedListener listener) {
        listeners.add(listener);
        return this;
    }

    /** With verify on, leaving new energy is refused while the eighth field holds a character. */
    public KeyboardInputController setSwitchVerify(boolean verify) {
        switchVerify = verify;
        return this;
    }

    public KeyboardInputController setDebugEnabled(boolean enabled) {
        debug = enabled;
        return this;
    }

    /** The proxy's button switches between ordinary and new-energy plates. */
    public KeyboardInputController bindLockTypeProxy(ButtonProxyImpl proxy) {
        lockTypeProxy = proxy;
        proxy.button.setOnClickListener(v -> switchNumberType(!inputView.isNewEnergy()));
        proxy.onNumberTypeChanged(inputView.isNewEnergy());
        return this;
    }

    private void switchNumberType(boolean toNewEnergy) {
        boolean refused = switchVerify && !toNewEnergy && !inputView.getFieldText(7).isEmpty();
        if (!refused) {
            inputView.setNewEnergy(toNewEnergy);
            notifyChanged();
            updateKeyboard();
        }
        if (lockTypeProxy != null) {
            lockTypeProxy.onNumberTypeChanged(inputView.isNewEnergy());
        }
    }

    private void type(String text) {
        int index = inputView.getSelectedIndex();
        inputView.setFieldText(index, text);
        if (debug) {
            Log.d("KeyboardInputController", "field " + index + " <- " + text + ", number " + inputView.getNumber());
        }
        notifyChanged();
        if (inputView.isCompleted()) {
            for (OnInputChangedListener listener : new ArrayList<>(listeners)) {
                listener.onCompleted(inputView.getNumber(), true);
            }
        } else if (index + 1 < inputView.getFieldCount()) {
            inputView.select(index + 1);
        }
    }

    private void delete() {
        int index = inputView.getSelectedIndex();
        if (inputView.getFieldText(index).isEmpty() && index > 0) {
            index--;
        }
        inputView.setFieldText(index, "");
        inputView.select(index);
        notifyChanged();
    }

    private void notifyChanged() {
        for (OnInputChangedListener listener : new ArrayList<>(listeners)) {
            listener.onChanged(inputView.getNumber(), inputView.isCompleted());
        }
    }

    /**
     * The keys are fixed sets chosen by field index alone, unlike the library's keyboard engine,
     * which also offers keys for armed-police, military, embassy and civil-aviation plates and
     * varies them with the characters already typed.
     */
    private void updateKeyboard() {
        int index = inputView.getSelectedIndex();
        String chars;
        if (index == 0) {
            chars = PROVINCES;
        } else if (index == 1) {
            chars = LETTERS;
        } else if (index == 6 && !inputView.isNewEnergy()) {
            chars = DIGITS + LETTERS + SUFFIXES;
        } else {
            chars = DIGITS + LETTERS;
        }
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < chars.length(); i++) {
            keys.add(chars.substring(i, i + 1));
        }
        keyboardView.update(new KeyboardEntry(index, inputView.getNumber(), inputView.isNewEnergy(), keys));
    }

    /** Binds a button (often a CheckBox) that switches the plate type; override onNumberTypeChanged to show the type. */
    public static class ButtonProxyImpl {
        private final Button button;

        public ButtonProxyImpl(Button button) {
            this.button = button;
        }

        public void onNumberTypeChanged(boolean isNewEnergyType) {
            button.setSelected(isNewEnergyType);
        }
    }
}
