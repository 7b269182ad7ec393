/*
 * Connects ScanActivity's six view fields to views in its inflated layout and clears them again.
 * The constructor looks each view up by id and casts it to the field's type, failing with an
 * exception when one is missing or of another type. unbind nulls every field and drops the
 * activity reference.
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

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.mivevio.parkcharge.R;

public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  @UiThread
  public ScanActivity_ViewBinding(ScanActivity target, View source) {
    // Kept only so unbind can reach the same activity's fields later.
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.default_toolbar_left, "field 'toolbarBack'", ImageView.class);
    target.toolbarTile = Utils.findRequiredViewAsType(source, R.id.default_toolbar_title, "field 'toolbarTile'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.default_toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.mZXingView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mZXingView'", ZXingView.class);
    target.flashSwitch = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'flashSwitch'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanActivity target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarBack = null;
    target.toolbarTile = null;
    target.toolbarRightText = null;
    target.mZXingView = null;
    target.flashSwitch = null;
  }
}
