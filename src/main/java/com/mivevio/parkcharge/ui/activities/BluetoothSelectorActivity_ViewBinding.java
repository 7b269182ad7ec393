/*
 * Looks up BluetoothSelectorActivity's four toolbar views and both ListViews by id in the given
 * root and assigns them to its @BindView fields. findRequiredViewAsType fails when an id is
 * missing or has another view type, so the layout must hold all six. unbind nulls the fields and
 * the stored target, and a second unbind throws IllegalStateException.
 */
package com.mivevio.parkcharge.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivevio.parkcharge.R;

public class BluetoothSelectorActivity_ViewBinding implements Unbinder {
  private BluetoothSelectorActivity target;

  @UiThread
  public BluetoothSelectorActivity_ViewBinding(BluetoothSelectorActivity target, View source) {
    this.target = target;

    // Each quoted string names the field, used in the error raised when the view is absent or of
    // the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.default_toolbar_left, "field 'toolbarBack'", ImageView.class);
    target.toolbarTile = Utils.findRequiredViewAsType(source, R.id.default_toolbar_title, "field 'toolbarTile'", TextView.class);
    target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.default_toolbar_right_text, "field 'toolbarRight'", TextView.class);
    target.boundedList = Utils.findRequiredViewAsType(source, R.id.activity_bluetooth_paired_list, "field 'boundedList'", ListView.class);
    target.searchList = Utils.findRequiredViewAsType(source, R.id.activity_bluetooth_search_list, "field 'searchList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BluetoothSelectorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarBack = null;
    target.toolbarTile = null;
    target.toolbarRight = null;
    target.boundedList = null;
    target.searchList = null;
  }
}
