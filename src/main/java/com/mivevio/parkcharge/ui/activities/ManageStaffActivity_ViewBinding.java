/*
 * Connects ManageStaffActivity's view fields to views found by id in a source view, and sends
 * clicks on the add button to addStaff. Every lookup is required, so construction fails if the
 * layout lacks one of these ids. The add button is also kept in viewAddStaff, so unbind can still
 * detach its listener after the activity's fields have been cleared.
 */
package com.mivevio.parkcharge.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.mivevio.parkcharge.R;

public class ManageStaffActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value marks the bindings as already cleared.
   */
  private ManageStaffActivity target;

  /**
   * Separate handle to the add button, so unbind can remove its click listener.
   */
  private View viewAddStaff;

  @UiThread
  public ManageStaffActivity_ViewBinding(final ManageStaffActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_manage_staff_add, "field 'addBtn' and method 'addStaff'");
    target.addBtn = Utils.castView(view, R.id.activity_manage_staff_add, "field 'addBtn'", RelativeLayout.class);
    viewAddStaff = view;
    // Debounced, so a rapid double tap does not call addStaff twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addStaff(v);
      }
    });
    target.staffList = Utils.findRequiredViewAsType(source, R.id.activity_manage_staff_list, "field 'staffList'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_manage_staff_refresh, "field 'refreshLayout'", RefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.default_toolbar_left, "field 'toolbarBack'", ImageView.class);
    target.toolbarTile = Utils.findRequiredViewAsType(source, R.id.default_toolbar_title, "field 'toolbarTile'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageStaffActivity target = this.target;
    // A second unbind call fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addBtn = null;
    target.staffList = null;
    target.refreshLayout = null;
    target.toolbar = null;
    target.toolbarBack = null;
    target.toolbarTile = null;

    viewAddStaff.setOnClickListener(null);
    viewAddStaff = null;
  }
}
