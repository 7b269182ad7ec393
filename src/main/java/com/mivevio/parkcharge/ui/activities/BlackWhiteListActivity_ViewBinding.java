/*
 * Connects BlackWhiteListActivity's list, type selector, refresh layout and back button to the
 * widgets under a given root view, each found by id and cast to its expected type. unbind nulls
 * the four fields and its own target reference, so it can run only once; a second call throws
 * IllegalStateException.
 */
package com.mivevio.parkcharge.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mivevio.parkcharge.R;

public class BlackWhiteListActivity_ViewBinding implements Unbinder {
  private BlackWhiteListActivity target;

  /**
   * initViews and initListeners use these fields, so they rely on every lookup below having found
   * a view of the stated type; otherwise construction throws.
   */
  @UiThread
  public BlackWhiteListActivity_ViewBinding(BlackWhiteListActivity target, View source) {
    this.target = target;

    target.blackWhiteList = Utils.findRequiredViewAsType(source, R.id.activity_black_white_list, "field 'blackWhiteList'", RecyclerView.class);
    target.blackWhiteSelector = Utils.findRequiredViewAsType(source, R.id.activity_black_white_selector, "field 'blackWhiteSelector'", RadioGroup.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_black_white_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.activity_black_white_back, "field 'back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackWhiteListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blackWhiteList = null;
    target.blackWhiteSelector = null;
    target.refreshLayout = null;
    target.back = null;
  }
}
