/*
 * Assigns SetPswFragment's two password fields and its button from the layout by id, and the
 * lookup fails if any of them is missing. unbind nulls them once and throws on a second call. No
 * click listeners are set here, because the fragment attaches its own.
 */
package com.mivevio.parkcharge.ui.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivevio.parkcharge.R;

public class SetPswFragment_ViewBinding implements Unbinder {
  private SetPswFragment target;

  @UiThread
  public SetPswFragment_ViewBinding(SetPswFragment target, View source) {
    this.target = target;

    target.mFirstPsw = Utils.findRequiredViewAsType(source, R.id.change_password_first, "field 'mFirstPsw'", EditText.class);
    target.mPswAgain = Utils.findRequiredViewAsType(source, R.id.change_password_again, "field 'mPswAgain'", EditText.class);
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.change_psw_btn, "field 'btnOK'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPswFragment target = this.target;
    // target is null after the first unbind, which is the state this check catches.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstPsw = null;
    target.mPswAgain = null;
    target.btnOK = null;
  }
}
