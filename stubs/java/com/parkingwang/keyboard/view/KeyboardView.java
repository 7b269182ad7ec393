// Replaces parkingwang keyboard 0.7 (KeyboardView); a small stand-in: rows of key buttons plus delete and confirm.
package com.parkingwang.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.parkingwang.keyboard.engine.KeyboardEntry;

import java.util.ArrayList;
import java.util.List;

public class KeyboardView extends LinearLayout {
    private static final int KEYS_PER_ROW = 10;
    private final List<OnKeyboardChangedListener> listeners = new ArrayList<>();

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFD1D5DB);
        setClickable(true);
    }

    public void addKeyboardChangedListener(OnKeyboardChangedListener listener) {
        listeners.add(listener);
    }

    /** Lays out the keys of the entry, then tells the listeners the keyboard changed. */
    public void update(KeyboardEntry entry) {
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < entry.keys.size(); i++) {
            if (i % KEYS_PER_ROW == 0) {
                row = addRow();
            }
            String text = entry.keys.get(i);
            addKey(row, text, () -> {
                for (OnKeyboardChangedListener listener : new ArrayList<>(listeners)) {
                    listener.onTextKey(text);
                }
            });
        }
        row = addRow();
        addKey(row, "删除", () -> {
            for (OnKeyboardChangedListener listener : new ArrayList<>(listeners)) {
                listener.onDeleteKey();
            }
        });
        addKey(row, "确定", () -> {
            for (OnKeyboardChangedListener listener : new ArrayList<>(listeners)) {
                listener.onConfirmKey();
            }
        });
        for (OnKeyboardChangedListener listener : new ArrayList<>(listeners)) {
            listener.onKeyboardChanged(entry);
        }
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
        return row;
    }

    private void addKey(LinearLayout row, String text, Runnable action) {
        Button key = new Button(getContext());
        key.setText(text);
        key.setTextColor(Color.BLACK);
        key.setMinWidth(0);
        key.setMinimumWidth(0);
        key.setPadding(0, 0, 0, 0);
        key.setOnClickListener(v -> action.run());
        // Keys share a row's width evenly, as if every row held ten keys.
        row.addView(key, new LayoutParams(0, LayoutParams.MATCH_PARENT, text.length() > 1 ? 2 : 1));
        row.setWeightSum(KEYS_PER_ROW);
    }
}
