/*
 * Wires AppointmentDetailActivity's view fields to the widgets inside a given root view and clears
 * them again. The constructor looks up thirteen ids, casts each result to its widget type and
 * assigns it to the matching field. unbind nulls the same fields and drops its own reference to
 * the activity. The activity's fields are therefore usable between construction and one unbind
 * call.
 */
package com.mivevio.parkcharge.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.mivevio.parkcharge.R;

public class AppointmentDetailActivity_ViewBinding implements Unbinder {
  private AppointmentDetailActivity target;

  /**
   * Runs on the UI thread. A missing id, or a view of another type, makes the lookup throw, so the
   * layout must contain every id below with the stated type.
   */
  @UiThread
  public AppointmentDetailActivity_ViewBinding(AppointmentDetailActivity target, View source) {
    this.target = target;

    target.plate = Utils.findRequiredViewAsType(source, R.id.plate, "field 'plate'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", SuperTextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", SuperTextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", SuperTextView.class);
    target.predictArrive = Utils.findRequiredViewAsType(source, R.id.predict_arrive, "field 'predictArrive'", SuperTextView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", SuperTextView.class);
    target.truckSpaceNumber = Utils.findRequiredViewAsType(source, R.id.truck_space_number, "field 'truckSpaceNumber'", SuperTextView.class);
    target.showPlate = Utils.findRequiredViewAsType(source, R.id.show_plate, "field 'showPlate'", Button.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", Button.class);
    target.enter = Utils.findRequiredViewAsType(source, R.id.enter, "field 'enter'", Button.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
    // The title and exit widgets come from the shared default toolbar ids rather than from ids
    // specific to this screen.
    target.title = Utils.findRequiredViewAsType(source, R.id.default_toolbar_title, "field 'title'", TextView.class);
    target.exit = Utils.findRequiredViewAsType(source, R.id.default_toolbar_left, "field 'exit'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointmentDetailActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plate = null;
    target.createTime = null;
    target.money = null;
    target.status = null;
    target.predictArrive = null;
    target.remark = null;
    target.truckSpaceNumber = null;
    target.showPlate = null;
    target.confirm = null;
    target.enter = null;
    target.cancel = null;
    target.title = null;
    target.exit = null;
  }
}
