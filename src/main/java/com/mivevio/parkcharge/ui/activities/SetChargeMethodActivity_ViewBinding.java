/*
 * Wires SetChargeMethodActivity's view fields and three click handlers to views found under a
 * given layout root, and later undoes that wiring. The constructor looks up each required view by
 * resource id, checks it against the field's declared type and stores it on the activity. Three of
 * the views also get debounced click listeners that forward to activity methods: one saves the
 * settings, one adds a step item, one calls subtractive. unbind must follow the constructor once:
 * it clears every field the constructor set and detaches the listeners, and a second call throws.
 */
package com.mivevio.parkcharge.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivevio.parkcharge.R;

import org.angmarch.views.NiceSpinner;

public class SetChargeMethodActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. The constructor sets it and unbind nulls it, and unbind
   * also uses it as the flag that the bindings were already cleared.
   */
  private SetChargeMethodActivity target;

  /**
   * Save button view kept apart from the activity's saveBtn field, so unbind can still remove its
   * listener after that field is nulled.
   */
  private View saveBtnView;

  /**
   * View that triggers addChargeStepItem. The activity has no field for it, so this reference is
   * the only way unbind can detach its listener.
   */
  private View addStepView;

  /**
   * View that triggers subtractive. Like addStepView, it is held only here so its listener can be
   * removed in unbind.
   */
  private View subtractiveView;

  /**
   * Must run on the main thread because it reads views and sets listeners.
   */
  @UiThread
  public SetChargeMethodActivity_ViewBinding(SetChargeMethodActivity target, View source) {
    this.target = target;

    // Reused holder for the views that need a listener, looked up before their type is checked.
    View view;
    // Each findRequiredViewAsType call finds the id under source and casts it to the given class.
    // A missing view or a wrong type stops binding with an exception that quotes the field
    // description, so layout ids and field types must stay in step.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.default_toolbar_left, "field 'toolbarBack'", ImageView.class);
    target.toolbarTile = Utils.findRequiredViewAsType(source, R.id.default_toolbar_title, "field 'toolbarTile'", TextView.class);
    target.help = Utils.findRequiredViewAsType(source, R.id.default_toolbar_right, "field 'help'", ImageView.class);
    target.niceSpinner = Utils.findRequiredViewAsType(source, R.id.activity_set_charge_method_spinner, "field 'niceSpinner'", NiceSpinner.class);
    target.topDayLayout = Utils.findRequiredViewAsType(source, R.id.layout_top_day, "field 'topDayLayout'", LinearLayout.class);
    target.topTimeLayout = Utils.findRequiredViewAsType(source, R.id.layout_top_time, "field 'topTimeLayout'", LinearLayout.class);
    // Every section container below is required, so each id must be present in the inflated layout
    // even when that section is not in use.
    target.container = Utils.findRequiredViewAsType(source, R.id.activity_set_charge_container, "field 'container'", LinearLayout.class);
    target.chargeByTimeLayout = Utils.findRequiredViewAsType(source, R.id.charge_by_time, "field 'chargeByTimeLayout'", LinearLayout.class);
    target.chargeAsMethod = Utils.findRequiredViewAsType(source, R.id.charge_as_method, "field 'chargeAsMethod'", RadioGroup.class);
    target.chargeStepAsMethod = Utils.findRequiredViewAsType(source, R.id.charge_step_as_method, "field 'chargeStepAsMethod'", RadioGroup.class);
    target.chargeByTimesLayout = Utils.findRequiredViewAsType(source, R.id.charge_by_times, "field 'chargeByTimesLayout'", LinearLayout.class);
    target.chargeByUnit = Utils.findRequiredViewAsType(source, R.id.charge_by_unit, "field 'chargeByUnit'", LinearLayout.class);
    target.chargeByStepUnit = Utils.findRequiredViewAsType(source, R.id.charge_by_step_unit, "field 'chargeByStepUnit'", LinearLayout.class);
    target.chargeByTimesCharge = Utils.findRequiredViewAsType(source, R.id.charge_by_times_charge, "field 'chargeByTimesCharge'", EditText.class);
    target.chargeByStepTimeLayout = Utils.findRequiredViewAsType(source, R.id.charge_step_time, "field 'chargeByStepTimeLayout'", LinearLayout.class);
    target.chargeByTimeFreeTime = Utils.findRequiredViewAsType(source, R.id.charge_by_time_free_time, "field 'chargeByTimeFreeTime'", EditText.class);
    target.chargeByTimeFirstCharge = Utils.findRequiredViewAsType(source, R.id.charge_by_time_first_time_charge, "field 'chargeByTimeFirstCharge'", EditText.class);
    target.chargeByTimeLaterCharge = Utils.findRequiredViewAsType(source, R.id.charge_by_time_later_price, "field 'chargeByTimeLaterCharge'", EditText.class);
    // The step rule list is bound as a plain ListView. No adapter is attached here.
    target.listView = Utils.findRequiredViewAsType(source, R.id.charge_step_time_rule, "field 'listView'", ListView.class);
    target.timeUnit = Utils.findRequiredViewAsType(source, R.id.charge_unit, "field 'timeUnit'", EditText.class);
    target.timeUnitFree = Utils.findRequiredViewAsType(source, R.id.charge_unit_free, "field 'timeUnitFree'", EditText.class);
    // Large, middle and small prices come in per-day, per-times and per-unit triples, each tied to
    // its own id. If two ids of the same type are swapped in the layout, the prices swap silently,
    // with no binding error.
    target.unitLargePricePerDay = Utils.findRequiredViewAsType(source, R.id.charge_unit_price_large_per_day, "field 'unitLargePricePerDay'", EditText.class);
    target.unitMiddlePricePerDay = Utils.findRequiredViewAsType(source, R.id.charge_unit_price_middle_per_day, "field 'unitMiddlePricePerDay'", EditText.class);
    target.unitSmallPricePerDay = Utils.findRequiredViewAsType(source, R.id.charge_unit_price_small_per_day, "field 'unitSmallPricePerDay'", EditText.class);
    target.unitLargePricePerTimes = Utils.findRequiredViewAsType(source, R.id.charge_unit_price_large_per_times, "field 'unitLargePricePerTimes'", EditText.class);
    target.unitMiddlePricePerTimes = Utils.findRequiredViewAsType(source, R.id.charge_unit_price_middle_per_times, "field 'unitMiddlePricePerTimes'", EditText.class);
    target.unitSmallPricePerTimes = Utils.findRequiredViewAsType(source, R.id.charge_unit_price_small_per_times, "field 'unitSmallPricePerTimes'", EditText.class);
    target.unitLargePrice = Utils.findRequiredViewAsType(source, R.id.charge_unit_price_large_per_unit, "field 'unitLargePrice'", EditText.class);
    target.unitMiddlePrice = Utils.findRequiredViewAsType(source, R.id.charge_unit_price_middle_per_unit, "field 'unitMiddlePrice'", EditText.class);
    target.unitSmallPrice = Utils.findRequiredViewAsType(source, R.id.charge_unit_price_small_per_unit, "field 'unitSmallPrice'", EditText.class);
    // The step_charge_as_ ids bound to the m-prefixed buttons below run parallel to these
    // charge_as_ ids.
    target.freeBtn = Utils.findRequiredViewAsType(source, R.id.charge_as_free, "field 'freeBtn'", RadioButton.class);
    target.preciseBtn = Utils.findRequiredViewAsType(source, R.id.charge_as_precise, "field 'preciseBtn'", RadioButton.class);
    target.unitBtn = Utils.findRequiredViewAsType(source, R.id.charge_as_unit, "field 'unitBtn'", RadioButton.class);
    target.mUnitStepFreeBtn = Utils.findRequiredViewAsType(source, R.id.step_charge_as_free, "field 'mUnitStepFreeBtn'", RadioButton.class);
    target.mUnitStepPreciseBtn = Utils.findRequiredViewAsType(source, R.id.step_charge_as_precise, "field 'mUnitStepPreciseBtn'", RadioButton.class);
    target.mUnitStepUnitBtn = Utils.findRequiredViewAsType(source, R.id.step_charge_as_unit, "field 'mUnitStepUnitBtn'", RadioButton.class);
    target.mStepUnit = Utils.findRequiredViewAsType(source, R.id.charge_step_unit, "field 'mStepUnit'", EditText.class);
    target.mStepFree = Utils.findRequiredViewAsType(source, R.id.charge_unit_step_free, "field 'mStepFree'", EditText.class);
    // Field names and ids do not line up here: mXTimeUnit is bound to a large-per-unit price id
    // and mXSmallCharge to charge_step_first_step. When tracing which input a field reads, go by
    // the id.
    target.mXTimeUnit = Utils.findRequiredViewAsType(source, R.id.charge_unit_step_price_large_per_unit, "field 'mXTimeUnit'", EditText.class);
    target.mXLargeCharge = Utils.findRequiredViewAsType(source, R.id.charge_first_step_price_large_per_unit, "field 'mXLargeCharge'", EditText.class);
    target.mXMiddleCharge = Utils.findRequiredViewAsType(source, R.id.charge_step_xprice_middle_per_unit, "field 'mXMiddleCharge'", EditText.class);
    target.mXSmallCharge = Utils.findRequiredViewAsType(source, R.id.charge_step_first_step, "field 'mXSmallCharge'", EditText.class);
    target.mYLargeCharge = Utils.findRequiredViewAsType(source, R.id.charge_second_step_price_large_per_unit, "field 'mYLargeCharge'", EditText.class);
    target.mYMiddleCharge = Utils.findRequiredViewAsType(source, R.id.charge_step_yprice_middle_per_unit, "field 'mYMiddleCharge'", EditText.class);
    target.mYSmallCharge = Utils.findRequiredViewAsType(source, R.id.charge_step_price_small_per_unit, "field 'mYSmallCharge'", EditText.class);
    target.mLargeStepTopDay = Utils.findRequiredViewAsType(source, R.id.charge_unit_step_price_large_per_day, "field 'mLargeStepTopDay'", EditText.class);
    target.mMiddleStepTopDay = Utils.findRequiredViewAsType(source, R.id.charge_step_price_middle_per_day, "field 'mMiddleStepTopDay'", EditText.class);
    target.mSmallStepTopDay = Utils.findRequiredViewAsType(source, R.id.charge_step_price_small_per_day, "field 'mSmallStepTopDay'", EditText.class);
    target.mLargeStepTopTime = Utils.findRequiredViewAsType(source, R.id.charge_unit_step_price_large_per_times, "field 'mLargeStepTopTime'", EditText.class);
    target.mMiddleStepTopTime = Utils.findRequiredViewAsType(source, R.id.charge_step_price_middle_per_times, "field 'mMiddleStepTopTime'", EditText.class);
    target.mSmallStepTopTime = Utils.findRequiredViewAsType(source, R.id.charge_step_price_small_per_times, "field 'mSmallStepTopTime'", EditText.class);
    target.mStepTopDayLayout = Utils.findRequiredViewAsType(source, R.id.layout_step_top_day, "field 'mStepTopDayLayout'", LinearLayout.class);
    target.mStepTopTimeLayout = Utils.findRequiredViewAsType(source, R.id.layout_step_top_time, "field 'mStepTopTimeLayout'", LinearLayout.class);
    // findRequiredView is used instead of the typed lookup because this view needs both a typed
    // field and a listener. castView then does the type check on its own.
    view = Utils.findRequiredView(source, R.id.activity_set_charge_method_btn, "field 'saveBtn' and method 'saveChargeSetting'");
    target.saveBtn = Utils.castView(view, R.id.activity_set_charge_method_btn, "field 'saveBtn'", Button.class);
    saveBtnView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls
    // saveChargeSetting once instead of saving twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveChargeSetting();
      }
    });
    target.onlyPCView = Utils.findRequiredViewAsType(source, R.id.only_pc_support, "field 'onlyPCView'", RelativeLayout.class);
    target.chargeTip = Utils.findRequiredViewAsType(source, R.id.activity_set_charge_tip, "field 'chargeTip'", TextView.class);
    // This view is bound only for its click, so the description names only the method and no
    // activity field is set.
    view = Utils.findRequiredView(source, R.id.charge_step_time_add, "method 'addChargeStepItem'");
    addStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addChargeStepItem();
      }
    });
    // Same pattern as the add button: listener only, with the reference kept in subtractiveView
    // for unbind.
    view = Utils.findRequiredView(source, R.id.charge_step_time_subtractive, "method 'subtractive'");
    subtractiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subtractive();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is nulled, so the rest of the method can still reach the
    // activity.
    SetChargeMethodActivity target = this.target;
    // A second unbind finds target already null and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field drops the activity's hold on the view tree. From here on, activity
    // code that reads these fields sees null.
    target.toolbar = null;
    target.toolbarBack = null;
    target.toolbarTile = null;
    target.help = null;
    target.niceSpinner = null;
    target.topDayLayout = null;
    target.topTimeLayout = null;
    target.container = null;
    target.chargeByTimeLayout = null;
    target.chargeAsMethod = null;
    target.chargeStepAsMethod = null;
    target.chargeByTimesLayout = null;
    target.chargeByUnit = null;
    target.chargeByStepUnit = null;
    target.chargeByTimesCharge = null;
    target.chargeByStepTimeLayout = null;
    target.chargeByTimeFreeTime = null;
    target.chargeByTimeFirstCharge = null;
    target.chargeByTimeLaterCharge = null;
    target.listView = null;
    target.timeUnit = null;
    target.timeUnitFree = null;
    target.unitLargePricePerDay = null;
    target.unitMiddlePricePerDay = null;
    target.unitSmallPricePerDay = null;
    target.unitLargePricePerTimes = null;
    target.unitMiddlePricePerTimes = null;
    target.unitSmallPricePerTimes = null;
    target.unitLargePrice = null;
    target.unitMiddlePrice = null;
    target.unitSmallPrice = null;
    target.freeBtn = null;
    target.preciseBtn = null;
    target.unitBtn = null;
    target.mUnitStepFreeBtn = null;
    target.mUnitStepPreciseBtn = null;
    target.mUnitStepUnitBtn = null;
    target.mStepUnit = null;
    target.mStepFree = null;
    target.mXTimeUnit = null;
    target.mXLargeCharge = null;
    target.mXMiddleCharge = null;
    target.mXSmallCharge = null;
    target.mYLargeCharge = null;
    target.mYMiddleCharge = null;
    target.mYSmallCharge = null;
    target.mLargeStepTopDay = null;
    target.mMiddleStepTopDay = null;
    target.mSmallStepTopDay = null;
    target.mLargeStepTopTime = null;
    target.mMiddleStepTopTime = null;
    target.mSmallStepTopTime = null;
    target.mStepTopDayLayout = null;
    target.mStepTopTimeLayout = null;
    target.saveBtn = null;
    target.onlyPCView = null;
    target.chargeTip = null;

    // Each anonymous listener captured target, so clearing it stops the views from keeping the
    // activity reachable.
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    addStepView.setOnClickListener(null);
    addStepView = null;
    subtractiveView.setOnClickListener(null);
    subtractiveView = null;
  }
}
