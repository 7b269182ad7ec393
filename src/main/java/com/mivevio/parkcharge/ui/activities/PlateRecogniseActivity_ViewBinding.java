/*
 * Butter Knife view binding for PlateRecogniseActivity: the constructor finds each annotated view
 * under the given root and stores it in the matching activity field, and unbind sets those fields
 * back to null. findRequiredViewAsType throws when an id is absent or the view has another type,
 * so the layout must contain all eight ids.
 */
package com.mivevio.parkcharge.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.ui.view.CameraSurfaceView;

public class PlateRecogniseActivity_ViewBinding implements Unbinder {
  private PlateRecogniseActivity target;

  @UiThread
  public PlateRecogniseActivity_ViewBinding(PlateRecogniseActivity target, View source) {
    // The target is kept only so that unbind can clear the same fields later.
    this.target = target;

    target.toolbarTile = Utils.findRequiredViewAsType(source, R.id.default_toolbar_title, "field 'toolbarTile'", TextView.class);
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.default_toolbar_left, "field 'toolbarBack'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.plate_recognise_tip, "field 'tip'", TextView.class);
    target.takePic = Utils.findRequiredViewAsType(source, R.id.takePic, "field 'takePic'", ImageView.class);
    target.mCameraSurfaceView = Utils.findRequiredViewAsType(source, R.id.cameraSurfaceView, "field 'mCameraSurfaceView'", CameraSurfaceView.class);
    target.manualInput = Utils.findRequiredViewAsType(source, R.id.default_toolbar_right_text, "field 'manualInput'", TextView.class);
    target.openFlash = Utils.findRequiredViewAsType(source, R.id.flash, "field 'openFlash'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlateRecogniseActivity target = this.target;
    // The target reference is cleared on the first call, so a second unbind throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTile = null;
    target.toolbarBack = null;
    target.toolbar = null;
    target.tip = null;
    target.takePic = null;
    target.mCameraSurfaceView = null;
    target.manualInput = null;
    target.openFlash = null;
  }
}
