/*
 * Lets the user edit a list of IntervalChargeBean steps, each row holding a price, a start hour
 * and an end hour field. Every row is freshly inflated, its fields are tagged with the row
 * position and filled by bindStep, and then touch and focus listeners are attached. Touching a
 * field records its position in selectedPosition and moves focus to it. Gaining focus attaches one
 * of three shared ValueTextWatchers and losing focus detaches it, so a field writes into the list
 * only while focused. The watchers parse the text onto the step at selectedPosition: type 1 is
 * price, 2 start hour, 3 end hour.
 */
package com.mivevio.parkcharge.db.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.blankj.utilcode.util.LogUtils;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.bean.ChargeMethod.IntervalChargeBean;

import java.util.List;

public class ChargeStepAdapter extends BaseAdapter {
    private List<IntervalChargeBean> steps;
    /**
     * Index of the step whose field was last touched or focused; the shared text watchers write
     * into this step.
     */
    private int selectedPosition = -1;
    /**
     * One watcher per field kind is shared by all rows; the step it writes to is whatever
     * selectedPosition holds at the time of the edit.
     */
    private TextWatcher startTimeWatcher = new ValueTextWatcher(2);
    private TextWatcher endTimeWatcher = new ValueTextWatcher(3);
    private TextWatcher priceWatcher = new ValueTextWatcher(1);

    public ChargeStepAdapter(List<IntervalChargeBean> steps) {
        this.steps = steps;
    }

    @Override
    public int getCount() {
        return steps.size();
    }

    @Override
    public Object getItem(int position) {
        return steps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused: a new row is inflated on every call, so each row's fields
        // start with no watchers attached.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_charge_step, parent, false);
        StepHolder holder = new StepHolder(convertView);
        convertView.setTag(holder);
        // The position tags are read back by both the touch and the focus listeners to set
        // selectedPosition.
        holder.priceInput.setTag(position);
        holder.startTimeInput.setTag(position);
        holder.endTimeInput.setTag(position);
        LogUtils.i(position + "---");
        // Values are filled before any listener is attached, and the watchers join only on focus,
        // so setting text here does not write back into the steps.
        bindStep(position, holder);
        holder.priceInput.setOnTouchListener(new FocusTouchListener(holder, holder.priceInput, position));
        holder.endTimeInput.setOnTouchListener(new FocusTouchListener(holder, holder.endTimeInput, position));
        holder.startTimeInput.setOnTouchListener(new FocusTouchListener(holder, holder.startTimeInput, position));
        holder.priceInput.setOnFocusChangeListener(new FocusWatcherListener(1));
        holder.endTimeInput.setOnFocusChangeListener(new FocusWatcherListener(3));
        holder.startTimeInput.setOnFocusChangeListener(new FocusWatcherListener(2));
        return convertView;
    }

    class FocusWatcherListener implements View.OnFocusChangeListener {
        private int type;

        public FocusWatcherListener(int type) {
            this.type = type;
        }

        /**
         * The type chooses which shared watcher to add or remove. Removing it on focus loss means
         * a field stops writing into the steps once the user leaves it.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText et = (EditText) v;
            if (hasFocus) {//添加监听者
                // Setting selectedPosition here also covers focus that arrives without a touch on
                // the field.
                selectedPosition = (int) v.getTag();
                if (type == 1) {
                    et.addTextChangedListener(priceWatcher);
                } else if (type == 2) {
                    et.addTextChangedListener(startTimeWatcher);
                } else if (type == 3) {
                    et.addTextChangedListener(endTimeWatcher);
                }
            } else {
                if (type == 1) {
                    et.removeTextChangedListener(priceWatcher);
                } else if (type == 2) {
                    et.removeTextChangedListener(startTimeWatcher);
                } else if (type == 3) {
                    et.removeTextChangedListener(endTimeWatcher);
                }
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        Log.i("tag", "chargeSteps len: " + steps.size());
    }

    class FocusTouchListener implements View.OnTouchListener {
        int position;
        private StepHolder holder;
        private EditText editText;

        public FocusTouchListener(StepHolder holder, EditText editText, int position) {
            this.holder = holder;
            this.editText = editText;
            this.position = position;
        }

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            selectedPosition = (int) v.getTag();
            if (selectedPosition != -1) {
                if (selectedPosition == position) {
                    if (editText.equals(holder.endTimeInput)) {
                        holder.endTimeInput.requestFocus();
                        holder.priceInput.clearFocus();
                        holder.startTimeInput.clearFocus();
                    } else if (editText.equals(holder.startTimeInput)) {
                        holder.endTimeInput.clearFocus();
                        holder.priceInput.clearFocus();
                        holder.startTimeInput.requestFocus();
                    } else if (editText.equals(holder.priceInput)) {
                        holder.endTimeInput.clearFocus();
                        holder.priceInput.requestFocus();
                        holder.startTimeInput.clearFocus();
                    }
                }
            }
            Log.i("tag", "pos------>" + selectedPosition);
            return false;
        }
    }

    class ValueTextWatcher implements TextWatcher {
        public int type;

        public ValueTextWatcher(int type) {
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null)
                return;
            String value = s.toString();
            // An emptied field is stored as -1; bindStep treats that as unset and shows the field
            // blank on the next bind.
            if (TextUtils.isEmpty(value))
                value = "-1";
            try {
                if (type == 1) {
                    // Input that is not yet a complete number is skipped; the value goes to the
                    // step at selectedPosition, which is set when the field gains focus.
                    steps.get(selectedPosition).setPrice(Double.valueOf(value));
                } else if (type == 2) {
                    steps.get(selectedPosition).setStartHourTime(Integer.valueOf(value));
                } else if (type == 3) {
                    steps.get(selectedPosition).setEndHourTime(Integer.valueOf(value));
                }
            } catch (NumberFormatException ex) {
                // For example "1.5" in an hour field fails Integer.valueOf and is dropped, while
                // "1.5" as a price is stored as 1.5.
                return;
            }

        }
    }

    /**
     * Fills a row's fields from its step and does nothing for a position past the end of the list.
     * A price is shown only when above zero and hours only when zero or more, so -1 leaves a field
     * empty. For example, price 0 with start 8 and end -1 shows only the 8.
     */
    private void bindStep(int position, StepHolder holder) {
        if (position >= steps.size()) {
            return;
        }
        IntervalChargeBean step = steps.get(position);
        double price = step.getPrice();
        int startTime = step.getStartHourTime();
        int endTime = step.getEndHourTime();
        Log.i("tag", step.toString() + " , position:" + position);
        // The double is turned into text by concatenation, so a price of 5 appears as 5.0.
        if (price > 0)
            holder.priceInput.setText("" + price);
        if (startTime >= 0)
            holder.startTimeInput.setText("" + startTime);
        if (endTime >= 0)
            holder.endTimeInput.setText("" + endTime);
    }

    class StepHolder {
        EditText priceInput;
        EditText startTimeInput;
        EditText endTimeInput;

        public StepHolder(View view) {
            priceInput = (EditText) view.findViewById(R.id.item_charge_step_charge);
            startTimeInput = (EditText) view.findViewById(R.id.item_charge_step_start_time);
            endTimeInput = (EditText) view.findViewById(R.id.item_charge_step_end_time);
        }

    }

}
