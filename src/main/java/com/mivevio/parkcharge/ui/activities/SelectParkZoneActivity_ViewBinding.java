/*
 * Connects SelectParkZoneActivity's four view fields to its layout and routes clicks on the
 * toolbar back arrow to closeActivity. The constructor looks each view up by id, failing when one
 * is missing or of another type. unbind nulls the fields, detaches the click listener and makes
 * any later unbind throw.
 */
package com.mivevio.parkcharge.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivevio.parkcharge.R;

public class SelectParkZoneActivity_ViewBinding implements Unbinder {
  private SelectParkZoneActivity target;

  private View backClickListenerView;

  @UiThread
  public SelectParkZoneActivity_ViewBinding(final SelectParkZoneActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.default_toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.default_toolbar_left, "field 'back' and method 'closeActivity'");
    target.back = Utils.castView(view, R.id.default_toolbar_left, "field 'back'", ImageView.class);
    // Kept so unbind can remove the listener installed next.
    backClickListenerView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a double tap calls closeActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeActivity(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.add_park_zone_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectParkZoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.back = null;
    target.recyclerView = null;

    // Detaching the listener stops a later click from calling closeActivity on the released
    // activity.
    backClickListenerView.setOnClickListener(null);
    backClickListenerView = null;
  }
}
