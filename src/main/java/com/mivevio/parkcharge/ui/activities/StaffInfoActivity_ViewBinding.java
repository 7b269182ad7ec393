/*
 * Links StaffInfoActivity's twelve view fields to required views under the given root by id and
 * wires two clicks: the more link calls showMore and the save button calls saveStaff. Both use
 * DebouncingOnClickListener, which drops repeat clicks that come too close together, so one quick
 * double tap on save does not send two requests. unbind nulls every field and removes both
 * listeners. The target is cleared first, so a second unbind throws IllegalStateException.
 */
package com.mivevio.parkcharge.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivevio.parkcharge.R;

public class StaffInfoActivity_ViewBinding implements Unbinder {
  private StaffInfoActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View viewMore;

  private View viewSave;

  @UiThread
  public StaffInfoActivity_ViewBinding(final StaffInfoActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.default_toolbar_left, "field 'toolbarBack'", ImageView.class);
    target.toolbarTile = Utils.findRequiredViewAsType(source, R.id.default_toolbar_title, "field 'toolbarTile'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.activity_staff_info_name, "field 'name'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.activity_staff_info_phone, "field 'phone'", EditText.class);
    target.psw = Utils.findRequiredViewAsType(source, R.id.activity_staff_info_psw, "field 'psw'", EditText.class);
    target.pswAgain = Utils.findRequiredViewAsType(source, R.id.activity_staff_info_psw_again, "field 'pswAgain'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.activity_staff_info_address, "field 'address'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.activity_staff_info_email, "field 'email'", EditText.class);
    target.position = Utils.findRequiredViewAsType(source, R.id.activity_staff_info_position, "field 'position'", EditText.class);
    // The more link is both a field and a click target, so it is looked up once, cast for the
    // field, and given the listener.
    view = Utils.findRequiredView(source, R.id.activity_staff_info_more, "field 'more' and method 'showMore'");
    target.more = Utils.castView(view, R.id.activity_staff_info_more, "field 'more'", TextView.class);
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMore();
      }
    });
    target.moreInfo = Utils.findRequiredViewAsType(source, R.id.activity_staff_info_more_info, "field 'moreInfo'", LinearLayout.class);
    // The save button has no field; it is held only in viewSave.
    view = Utils.findRequiredView(source, R.id.activity_staff_save, "method 'saveStaff'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveStaff();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StaffInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarBack = null;
    target.toolbarTile = null;
    target.name = null;
    target.phone = null;
    target.psw = null;
    target.pswAgain = null;
    target.address = null;
    target.email = null;
    target.position = null;
    target.more = null;
    target.moreInfo = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the activity.
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
