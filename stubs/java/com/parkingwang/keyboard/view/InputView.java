// Replaces parkingwang keyboard 0.7 (InputView); a small stand-in: a row of plate-number fields, 7 or 8 (new energy).
package com.parkingwang.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class InputView extends LinearLayout {
    private static final int NORMAL_LENGTH = 7;
    private static final int NEW_ENERGY_LENGTH = 8;

    private final TextView[] fields = new TextView[NEW_ENERGY_LENGTH];
    private final List<OnFieldViewSelectedListener> listeners = new ArrayList<>();
    private int selected;
    private boolean newEnergy;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int margin = (int) (2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < fields.length; i++) {
            TextView field = new TextView(context);
            field.setGravity(Gravity.CENTER);
            field.setTextSize(20);
            field.setTextColor(Color.BLACK);
            int index = i;
            field.setOnClickListener(v -> select(index));
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(margin, margin, margin, margin);
            addView(field, params);
            fields[i] = field;
        }
        fields[NEW_ENERGY_LENGTH - 1].setVisibility(GONE);
        highlight();
    }

    private void highlight() {
        for (int i = 0; i < fields.length; i++) {
            GradientDrawable box = new GradientDrawable();
            box.setColor(Color.WHITE);
            box.setStroke(i == selected ? 4 : 2, i == selected ? 0xFF1E88E5 : 0xFF9E9E9E);
            fields[i].setBackground(box);
        }
    }

    public int getFieldCount() {
        return newEnergy ? NEW_ENERGY_LENGTH : NORMAL_LENGTH;
    }

    public boolean isNewEnergy() {
        return newEnergy;
    }

    /** Shows or hides the eighth field; leaving new energy drops its character. */
    public void setNewEnergy(boolean newEnergy) {
        this.newEnergy = newEnergy;
        TextView last = fields[NEW_ENERGY_LENGTH - 1];
        last.setVisibility(newEnergy ? VISIBLE : GONE);
        if (!newEnergy) {
            last.setText("");
            selected = Math.min(selected, NORMAL_LENGTH - 1);
            highlight();
        }
    }

    public String getFieldText(int index) {
        return fields[index].getText().toString();
    }

    public void setFieldText(int index, String text) {
        fields[index].setText(text);
    }

    public int getSelectedIndex() {
        return selected;
    }

    public void select(int index) {
        selected = index;
        highlight();
        for (OnFieldViewSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onSelectedAt(index);
        }
    }

    public String getNumber() {
        StringBuilder number = new StringBuilder();
        for (int i = 0; i < getFieldCount(); i++) {
            number.append(fields[i].getText());
        }
        return number.toString();
    }

    /** Fills the fields from a plate (8 characters switch to new energy) and selects the first empty field. */
    public void updateNumber(String number) {
        String plate = number == null ? "" : number;
        setNewEnergy(plate.length() == NEW_ENERGY_LENGTH);
        int firstEmpty = -1;
        for (int i = 0; i < getFieldCount(); i++) {
            fields[i].setText(i < plate.length() ? plate.substring(i, i + 1) : "");
            if (firstEmpty < 0 && i >= plate.length()) {
                firstEmpty = i;
            }
        }
        selected = firstEmpty < 0 ? getFieldCount() - 1 : firstEmpty;
        highlight();
    }

    public boolean isCompleted() {
        return getNumber().length() == getFieldCount();
    }

    public void addOnFieldViewSelectedListener(OnFieldViewSelectedListener listener) {
        listeners.add(listener);
    }

    public interface OnFieldViewSelectedListener {
        void onSelectedAt(int index);
    }
}
