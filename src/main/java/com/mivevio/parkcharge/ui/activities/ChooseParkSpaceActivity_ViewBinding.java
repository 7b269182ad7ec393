/*
 * Connects the activity's view fields to views in the given root, looked up by id, and clears them
 * again. The constructor fills each field as a required view of its declared type. unbind nulls
 * those fields and the stored target, so it can run only once.
 */
package com.mivevio.parkcharge.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mivevio.parkcharge.R;

public class ChooseParkSpaceActivity_ViewBinding implements Unbinder {
  private ChooseParkSpaceActivity target;

  @UiThread
  public ChooseParkSpaceActivity_ViewBinding(ChooseParkSpaceActivity target, View source) {
    this.target = target;

    // Butterknife's findRequiredViewAsType fails if the id is absent or the view has another type;
    // the quoted field name appears in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.default_toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.default_toolbar_left, "field 'back'", ImageView.class);
    target.parkSpaceList = Utils.findRequiredViewAsType(source, R.id.activity_choose_park_space_list, "field 'parkSpaceList'", ListView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.default_spinner, "field 'spinner'", AppCompatSpinner.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.activity_choose_park_empty_view, "field 'emptyView'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_choose_park_space_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseParkSpaceActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every reference the activity holds to the bound views.
    target.toolbar = null;
    target.toolbarTitle = null;
    target.back = null;
    target.parkSpaceList = null;
    target.spinner = null;
    target.emptyView = null;
    target.mRefreshLayout = null;
  }
}
