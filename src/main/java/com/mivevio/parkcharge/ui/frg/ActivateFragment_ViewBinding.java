/*
 * Connects ActivateFragment's four annotated view fields to the views in its inflated layout and
 * clears them again. The constructor looks up each id in source and writes the view straight into
 * the fragment's package-private fields. unbind sets the same fields back to null.
 */
package com.mivevio.parkcharge.ui.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivevio.parkcharge.R;

public class ActivateFragment_ViewBinding implements Unbinder {
  private ActivateFragment target;

  @UiThread
  public ActivateFragment_ViewBinding(ActivateFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or its view has another
    // class, so a renamed id or a changed widget type fails here at bind time.
    target.deviceInfo = Utils.findRequiredViewAsType(source, R.id.device_info, "field 'deviceInfo'", TextView.class);
    target.exit = Utils.findRequiredViewAsType(source, R.id.activate_close, "field 'exit'", ImageView.class);
    target.activated = Utils.findRequiredViewAsType(source, R.id.activated, "field 'activated'", Button.class);
    target.activatedFree = Utils.findRequiredViewAsType(source, R.id.activated_free, "field 'activatedFree'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivateFragment target = this.target;
    // A second unbind call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceInfo = null;
    target.exit = null;
    target.activated = null;
    target.activatedFree = null;
  }
}
