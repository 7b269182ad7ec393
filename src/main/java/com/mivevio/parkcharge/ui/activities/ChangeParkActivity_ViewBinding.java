/*
 * Assigns ChangeParkActivity's three toolbar views and two text fields by id from the given root
 * view. Clicks on the save view go to saveInfo through a DebouncingOnClickListener, which drops
 * clicks that arrive in quick succession after one it accepted. A missing id or wrong view type
 * fails at lookup. unbind nulls every field, removes the click listener and clears the target, and
 * calling it twice throws IllegalStateException.
 */
package com.mivevio.parkcharge.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivevio.parkcharge.R;

public class ChangeParkActivity_ViewBinding implements Unbinder {
  private ChangeParkActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View saveView;

  @UiThread
  public ChangeParkActivity_ViewBinding(final ChangeParkActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.default_toolbar_left, "field 'toolbarBack'", ImageView.class);
    target.toolbarTile = Utils.findRequiredViewAsType(source, R.id.default_toolbar_title, "field 'toolbarTile'", TextView.class);
    target.parkName = Utils.findRequiredViewAsType(source, R.id.activity_change_park_name, "field 'parkName'", EditText.class);
    target.parkAddress = Utils.findRequiredViewAsType(source, R.id.activity_change_park_address, "field 'parkAddress'", EditText.class);
    // A plain view lookup is enough here because only a click listener is attached. The string
    // names the handler for the error message.
    view = Utils.findRequiredView(source, R.id.activity_change_park_save, "method 'saveInfo'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeParkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarBack = null;
    target.toolbarTile = null;
    target.parkName = null;
    target.parkAddress = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
