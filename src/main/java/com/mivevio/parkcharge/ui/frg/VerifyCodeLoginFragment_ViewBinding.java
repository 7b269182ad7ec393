/*
 * Binds VerifyCodeLoginFragment's two input fields by id and routes clicks on the get-code and
 * login buttons to getVerifyCode and doLogin through debounced listeners. The fragment has no
 * field for either button, so their views are kept here only so unbind can clear their listeners.
 */
package com.mivevio.parkcharge.ui.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivevio.parkcharge.R;

public class VerifyCodeLoginFragment_ViewBinding implements Unbinder {
  private VerifyCodeLoginFragment target;

  private View getVerifyCodeView;

  private View loginView;

  @UiThread
  public VerifyCodeLoginFragment_ViewBinding(final VerifyCodeLoginFragment target, View source) {
    this.target = target;

    View view;
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'verifyCode'", EditText.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", EditText.class);
    // The button must exist in the layout even though the fragment holds no field for it; the
    // quoted text names the method in the error thrown when it is missing.
    view = Utils.findRequiredView(source, R.id.get_verify_code, "method 'getVerifyCode'");
    getVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerifyCode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'doLogin'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLogin(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyCodeLoginFragment target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verifyCode = null;
    target.phoneNum = null;

    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
