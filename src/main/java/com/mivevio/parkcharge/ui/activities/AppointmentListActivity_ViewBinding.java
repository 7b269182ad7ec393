/*
 * Connects AppointmentListActivity's filter menu, toolbar title and toolbar back icon to the
 * widgets in a given root view, and clears them in unbind. A missing id or a mismatched type makes
 * construction throw. unbind may run once; a second call throws because the target reference is
 * already null.
 */
package com.mivevio.parkcharge.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yyydjk.library.DropDownMenu;
import com.mivevio.parkcharge.R;

public class AppointmentListActivity_ViewBinding implements Unbinder {
  private AppointmentListActivity target;

  @UiThread
  public AppointmentListActivity_ViewBinding(AppointmentListActivity target, View source) {
    this.target = target;

    // This id must hold a DropDownMenu, since initFilterMenu installs both filter panels on it.
    target.filterMenu = Utils.findRequiredViewAsType(source, R.id.appointment_menu, "field 'filterMenu'", DropDownMenu.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.default_toolbar_title, "field 'title'", TextView.class);
    target.exitBtn = Utils.findRequiredViewAsType(source, R.id.default_toolbar_left, "field 'exitBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointmentListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterMenu = null;
    target.title = null;
    target.exitBtn = null;
  }
}
