/*
 * Connects AboutActivity's annotated fields to views in the inflated layout and sends clicks on
 * the debug and update buttons to its onClick. Each required lookup throws when the view id is
 * absent or has the wrong type. unbind later detaches the click listeners and clears every field.
 */
package com.mivevio.parkcharge.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivevio.parkcharge.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * Kept only so that unbind can remove the listeners set in the constructor.
   */
  private View viewDebugSetting;

  private View viewCheckUpdate;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    View view;
    target.textView = Utils.findRequiredViewAsType(source, R.id.about_text, "field 'textView'", TextView.class);
    target.toolbarTile = Utils.findRequiredViewAsType(source, R.id.default_toolbar_title, "field 'toolbarTile'", TextView.class);
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.default_toolbar_left, "field 'toolbarBack'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
    target.miniProgramInfo = Utils.findRequiredViewAsType(source, R.id.mini_program_info, "field 'miniProgramInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.debug_setting, "field 'debugSetting' and method 'onClick'");
    target.debugSetting = Utils.castView(view, R.id.debug_setting, "field 'debugSetting'", Button.class);
    viewDebugSetting = view;
    // DebouncingOnClickListener ignores a second tap that arrives in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.debugInfo = Utils.findRequiredViewAsType(source, R.id.debug_info, "field 'debugInfo'", TextView.class);
    // check_update has no field in the activity, only the click method, so it is looked up without
    // a cast.
    view = Utils.findRequiredView(source, R.id.check_update, "method 'onClick'");
    viewCheckUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.toolbarTile = null;
    target.toolbarBack = null;
    target.toolbar = null;
    target.miniProgramInfo = null;
    target.debugSetting = null;
    target.debugInfo = null;

    // Listeners are cleared so the views no longer hold references back to the activity.
    viewDebugSetting.setOnClickListener(null);
    viewDebugSetting = null;
    viewCheckUpdate.setOnClickListener(null);
    viewCheckUpdate = null;
  }
}
