/*
 * Connects LoginFragment's view fields to a root view and wires the login button to login();
 * unbind reverses this. The constructor looks up each required view by id and casts it to the
 * field's type. It also attaches a debouncing click listener to the button. unbind nulls the
 * fields and the listener, and only one unbind per binding is allowed.
 */
package com.mivevio.parkcharge.ui.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivevio.parkcharge.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View loginBtnView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", EditText.class);
    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'phoneLayout'", RelativeLayout.class);
    target.pswLayout = Utils.findRequiredViewAsType(source, R.id.psw_layout, "field 'pswLayout'", RelativeLayout.class);
    target.psw = Utils.findRequiredViewAsType(source, R.id.password, "field 'psw'", EditText.class);
    View view;
    // The button view is kept in loginBtnView so unbind can remove its listener after the field is
    // cleared.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'login'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling login().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNum = null;
    target.phoneLayout = null;
    target.pswLayout = null;
    target.psw = null;
    target.loginBtn = null;

    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
  }
}
