/*
 * Bottom popup for choosing a date range, with one DatePicker shared by a start and an end text
 * field. Focusing a field makes it the target: its stored date is loaded into the picker, and
 * later picker changes rewrite that field's text and DateBean. The start date begins as today, and
 * the end date stays null until the end field is first focused. OK turns both dates into day-start
 * and day-end millis, rejects a missing or reversed range, and otherwise hands both DateBeans to
 * the listener. The host activity is dimmed while the popup is shown.
 */
package com.mivevio.parkcharge.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.utils.DateTimeUtils;
import com.mivevio.parkcharge.utils.PopupUtils;

import razerdp.basepopup.BasePopupWindow;

public class DatePickerDialog extends BasePopupWindow {
    private TextView okButton;
    private TextView cancelButton;
    private DatePicker datePicker;
    private EditText startTimeEdit;
    private EditText endTimeEdit;
    private OnDateSelectedListener dateSelectedListener;
    /**
     * Both DateBeans keep the zero-based month the DatePicker reports, so a month of 0 is
     * displayed as 1 and passed to millisOf as 1.
     */
    private DateBean startDate;
    private DateBean endDate;
    /**
     * At most one of these flags is true, set by whichever text field last gained focus; while
     * both are false, picker changes update neither field.
     */
    private boolean startSelected;
    private boolean endSelected;

    /**
     * Must be an Activity, because show and dismiss cast it to dim the window; it also supplies
     * the year, month and day strings.
     */
    private Context context;

    public DatePickerDialog(Context context) {
        super(context);
        this.context = context;
        okButton = (TextView) findViewById(R.id.date_picker_ok);
        cancelButton = (TextView) findViewById(R.id.date_picker_cancel);
        datePicker = (DatePicker) findViewById(R.id.date_picker);
        // Selectable days run from the minimum built below up to the moment the dialog is
        // constructed; millisOf takes a one-based month here.
        datePicker.setMaxDate(DateTimeUtils.currentMillis());
        datePicker.setMinDate(DateTimeUtils.millisOf(2017, 1, 1, 0, 0, 0, 0));

        endTimeEdit = (EditText) findViewById(R.id.date_picker_end_time);
        startTimeEdit = (EditText) findViewById(R.id.date_picker_start_time);
        startTimeEdit.setText(DateTimeUtils.formatNow("yyyy年MM月dd日"));
        LogUtils.i("TimeUtil.getMonthNow() - 1 -->" + DateTimeUtils.currentMonth());
        // currentMonth() is reduced by one so that today's month matches the zero-based month used
        // by DatePicker and DateBean.
        startDate = new DateBean(DateTimeUtils.currentYear(), DateTimeUtils.currentMonth() - 1, DateTimeUtils.currentDayOfMonth());
        initListeners();
    }

    /**
     * Holder for one picked day; month is zero-based, as DatePicker reports it, and toString
     * serves the log call on OK.
     */
    public static class DateBean {
        int year;
        int month;
        int day;

        public DateBean(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        @Override
        public String toString() {
            return "DateBean{" +
                    "year=" + year +
                    ", monthOfYear=" + month +
                    ", dayOfMonth=" + day +
                    '}';
        }
    }

    public interface OnDateSelectedListener {
        void onDateSelected(DateBean startDate, DateBean endDate);
    }

    /**
     * Set this before the user can confirm; OK passes the chosen range to it.
     */
    public void setOnDateSelectedListener(OnDateSelectedListener l) {
        this.dateSelectedListener = l;
    }

    private void initListeners() {
        // Starts the picker on today and registers the change callback, which builds text as year,
        // year string, month plus one, month string, day, day string; a picker month of 4 is shown
        // as 5.
        datePicker.init(DateTimeUtils.currentYear(), DateTimeUtils.currentMonth() - 1, DateTimeUtils.currentDayOfMonth(), (view, year, month, dayOfMonth) -> {
            String dateString = year + context.getString(R.string.year) + (month + 1) + context.getString(R.string.month) + dayOfMonth + context.getString(R.string.day);
            Log.i("tag", "now--->" + year + "," + month + "," + dayOfMonth);

            // Only the field that currently has focus receives the new date, and its DateBean is
            // replaced rather than changed in place.
            if (startSelected) {
                startTimeEdit.setText(dateString);
                startDate = new DateBean(year, month, dayOfMonth);
            }

            if (endSelected) {
                endTimeEdit.setText(dateString);
                endDate = new DateBean(year, month, dayOfMonth);
            }

        });
        datePicker.setDescendantFocusability(393216);
        startTimeEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                String dateString;
                // The flags are switched before updateDate, so if moving the picker fires the
                // change callback, the date is written to the start field and not the end field.
                startSelected = true;
                endSelected = false;
                // With a stored start date the picker jumps to it; otherwise the picker's current
                // day is adopted as the start date.
                if (startDate != null) {
                    Log.i("tag", "startT-->" + startDate.getYear() + "," + startDate.getMonth() + "," + startDate.getDay());
                    datePicker.updateDate(startDate.getYear(), startDate.getMonth(), startDate.getDay());
                } else {
                    startDate = new DateBean(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                }

                // The field text is rebuilt from the DateBean so it matches the picker, adding 1
                // to the zero-based month.
                dateString = startDate.getYear() + context.getString(R.string.year) + (startDate.getMonth() + 1) + context.getString(R.string.month) + startDate.getDay() + context.getString(R.string.day);
                startTimeEdit.setText(dateString);

            }
        });
        cancelButton.setOnClickListener(v -> dismiss());
        endTimeEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                String dateString;
                // Mirrors the start-field handler: the end field becomes the target, and on its
                // first focus endDate is taken from whatever day the picker currently shows.
                startSelected = false;
                endSelected = true;
                if (endDate != null) {
                    Log.i("tag", "endT-->" + endDate.getYear() + "," + endDate.getMonth() + "," + endDate.getDay());
                    datePicker.updateDate(endDate.getYear(), endDate.getMonth(), endDate.getDay());
                } else {
                    endDate = new DateBean(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                }

                dateString = endDate.getYear() + context.getString(R.string.year) + (endDate.getMonth() + 1) + context.getString(R.string.month) + endDate.getDay() + context.getString(R.string.day);
                endTimeEdit.setText(dateString);
            }
        });

        okButton.setOnClickListener(v -> {
            // endDate stays null until the end field has been focused, so confirming before that
            // only shows a toast.
            if (startDate == null || endDate == null) {
                ToastUtils.showShort(R.string.date_not_null);
            } else {
                LogUtils.i(startDate);
                // The range covers whole days, from 00:00:00.000 on the start day to 23:59:59.999
                // on the end day. Picking the same day for both gives start < end and passes,
                // while a start one day after the end is rejected.
                long start = DateTimeUtils.millisOf(startDate.getYear(), startDate.getMonth() + 1, startDate.getDay(), 0, 0, 0, 0);
                long end = DateTimeUtils.millisOf(endDate.getYear(), endDate.getMonth() + 1, endDate.getDay(), 23, 59, 59, 999);
                if (start > end) {
                    ToastUtils.showShort(R.string.start_greater_end);
                } else {
                    dateSelectedListener.onDateSelected(startDate, endDate);
                    // Closes without the exit animation once the listener has the range.
                    dismissWithOutAnimate();
                }
            }
        });

    }

    @Override
    protected Animation initShowAnimation() {
        // Slides in along a vertical offset from 1 to 0 over 500 ms; the exit runs the same path
        // in reverse.
        return getTranslateVerticalAnimation(1f, 0f, 500);
    }

    @Override
    protected Animation initExitAnimation() {
        return getTranslateVerticalAnimation(0f, 1f, 500);
    }

    @Override
    public View initAnimaView() {
        return getPopupWindowView().findViewById(R.id.date_picker_layout);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.layout_date_picker);
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView().findViewById(R.id.date_picker_container);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        PopupUtils.setBackgroundAlpha(1.0f, (Activity) context);
    }

    /**
     * Dims the host activity to half alpha after the popup is shown; onDismiss restores full
     * alpha.
     */
    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        PopupUtils.setBackgroundAlpha(0.5f, (Activity) context);
    }
}
