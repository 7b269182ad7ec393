/*
 * Assigns ChangePswActivity's three toolbar views and three text fields by id from the given root
 * view. Clicks on the change button go to ChangePsw through a DebouncingOnClickListener, which
 * drops clicks that arrive in quick succession after one it accepted. Each lookup fails if its id
 * is missing or of the wrong view type, so the layout must hold all of them. unbind nulls every
 * field, removes the listener and clears the target, and a second call throws
 * IllegalStateException.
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

public class ChangePswActivity_ViewBinding implements Unbinder {
  private ChangePswActivity target;

  private View changePswView;

  @UiThread
  public ChangePswActivity_ViewBinding(final ChangePswActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.default_toolbar_left, "field 'toolbarBack'", ImageView.class);
    target.toolbarTile = Utils.findRequiredViewAsType(source, R.id.default_toolbar_title, "field 'toolbarTile'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.username, "field 'phone'", EditText.class);
    target.newPsw = Utils.findRequiredViewAsType(source, R.id.modify_psw_new_psw, "field 'newPsw'", EditText.class);
    target.newPswAgain = Utils.findRequiredViewAsType(source, R.id.modify_psw_again, "field 'newPswAgain'", EditText.class);
    // Only the button's click is bound, so the untyped lookup is used; the string names the
    // handler for the error message.
    view = Utils.findRequiredView(source, R.id.modify_psw_btn, "method 'ChangePsw'");
    changePswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ChangePsw();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePswActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarBack = null;
    target.toolbarTile = null;
    target.phone = null;
    target.newPsw = null;
    target.newPswAgain = null;

    // Removing the listener stops a late click from reaching the unbound activity.
    changePswView.setOnClickListener(null);
    changePswView = null;
  }
}
