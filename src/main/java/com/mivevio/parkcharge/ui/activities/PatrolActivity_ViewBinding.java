/*
 * Binds PatrolActivity's single inputView field to the view with its id, and sets it back to null
 * in unbind.
 */
package com.mivevio.parkcharge.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.parkingwang.keyboard.view.InputView;
import com.mivevio.parkcharge.R;

public class PatrolActivity_ViewBinding implements Unbinder {
  private PatrolActivity target;

  @UiThread
  public PatrolActivity_ViewBinding(PatrolActivity target, View source) {
    this.target = target;

    // Construction fails if the layout lacks this id or the view is not an InputView.
    target.inputView = Utils.findRequiredViewAsType(source, R.id.activity_patrol_input_view, "field 'inputView'", InputView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatrolActivity target = this.target;
    // Calling unbind twice throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputView = null;
  }
}
