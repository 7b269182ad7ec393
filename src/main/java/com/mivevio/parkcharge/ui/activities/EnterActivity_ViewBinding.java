/*
 * Wires an EnterActivity to its layout. The constructor finds each required view under the source
 * view by id, casts it to the field's type and stores it on the activity. Two of those views also
 * get debounced click handlers that call the activity's selectParkZone and confirmEnter. Those two
 * views are kept here as well, so unbind can null every view field on the activity, remove both
 * handlers and drop the activity reference. Unbind may run only once per binding.
 */
package com.mivevio.parkcharge.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.parkingwang.keyboard.view.InputView;
import com.mivevio.parkcharge.R;

public class EnterActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind, which is how a second unbind is
     * detected.
     */
    private EnterActivity target;

    /**
     * Kept only so unbind can remove the click handler set on this view; the matching field on the
     * activity is cleared separately.
     */
    private View selectPosView;

    private View confirmEnterView;

    @UiThread
    public EnterActivity_ViewBinding(final EnterActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.default_toolbar_left, "field 'toolbarBack'", ImageView.class);
        target.toolbarTile = Utils.findRequiredViewAsType(source, R.id.default_toolbar_title, "field 'toolbarTile'", TextView.class);
        target.carTypeGroup = Utils.findRequiredViewAsType(source, R.id.activity_enter_car_type, "field 'carTypeGroup'", RadioGroup.class);
        target.inputView = Utils.findRequiredViewAsType(source, R.id.activity_enter_input_view, "field 'inputView'", InputView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.activity_enter_check_box, "field 'checkBox'", CheckBox.class);
        // Fetched as a plain View first and cast afterwards, so the same object both fills the
        // typed field and receives the click handler; the description string names both uses in
        // the error raised if the id is missing or the type differs.
        view = Utils.findRequiredView(source, R.id.activity_enter_select_pos, "field 'selectPosAction' and method 'selectParkZone'");
        target.selectPosAction = Utils.castView(view, R.id.activity_enter_select_pos, "field 'selectPosAction'", RelativeLayout.class);
        selectPosView = view;
        // The debouncing listener drops clicks that arrive before the main thread has run again
        // after an accepted click, so a fast double tap reaches selectParkZone only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectParkZone();
            }
        });
        target.selectPosText = Utils.findRequiredViewAsType(source, R.id.activity_enter_select_pos_text, "field 'selectPosText'", TextView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.activity_enter_ic, "field 'img'", ImageView.class);
        target.mark = Utils.findRequiredViewAsType(source, R.id.activity_enter_mark, "field 'mark'", EditText.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.activity_enter_pre_amount, "field 'editText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.activity_enter_confirm_enter, "field 'enterBtn' and method 'confirmEnter'");
        target.enterBtn = Utils.castView(view, R.id.activity_enter_confirm_enter, "field 'enterBtn'", Button.class);
        confirmEnterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirmEnter();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EnterActivity target = this.target;
        // A second call finds target null and fails here instead of touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbarBack = null;
        target.toolbarTile = null;
        target.carTypeGroup = null;
        target.inputView = null;
        target.checkBox = null;
        target.selectPosAction = null;
        target.selectPosText = null;
        target.img = null;
        target.mark = null;
        target.editText = null;
        target.enterBtn = null;

        // Removing the handlers releases the anonymous listeners, which hold the activity through
        // the captured target.
        selectPosView.setOnClickListener(null);
        selectPosView = null;
        confirmEnterView.setOnClickListener(null);
        confirmEnterView = null;
    }
}
