/*
 * Connects RegisterLoginFragment to its layout. The constructor finds each required view by id,
 * assigns the fragment fields, and attaches debouncing click listeners that forward to
 * getVerifyCode, register and pswAndUsernameLogin. It keeps its own references to the three
 * clicked views so that unbind can remove their listeners. unbind clears everything and may run
 * only once.
 */
package com.mivevio.parkcharge.ui.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivevio.parkcharge.R;

public class RegisterLoginFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private RegisterLoginFragment target;
    private View viewGetVerifyCode;
    private View viewRegister;
    private View viewPswUserLogin;

    @UiThread
    public RegisterLoginFragment_ViewBinding(final RegisterLoginFragment target, View source) {
        this.target = target;

        // A single local is reused: each button is looked up once, cast into its field, and then
        // given its listener.
        View view;
        target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", EditText.class);
        target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'verifyCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.get_verify_code, "field 'getVerifyCodeBtn' and method 'getVerifyCode'");
        target.getVerifyCodeBtn = Utils.castView(view, R.id.get_verify_code, "field 'getVerifyCodeBtn'", Button.class);
        viewGetVerifyCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getVerifyCode(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.register_btn, "field 'loginRegBtn' and method 'register'");
        target.loginRegBtn = Utils.castView(view, R.id.register_btn, "field 'loginRegBtn'", Button.class);
        viewRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.register();
            }
        });
        // This view gets only a click handler and no fragment field, so only the binding holds a
        // reference to it.
        view = Utils.findRequiredView(source, R.id.psw_user_login, "method 'pswAndUsernameLogin'");
        viewPswUserLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pswAndUsernameLogin();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterLoginFragment target = this.target;
        // A second call throws instead of clearing a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneNum = null;
        target.verifyCode = null;
        target.getVerifyCodeBtn = null;
        target.loginRegBtn = null;

        // Removing each listener drops the link from the view back to the fragment.
        viewGetVerifyCode.setOnClickListener(null);
        viewGetVerifyCode = null;
        viewRegister.setOnClickListener(null);
        viewRegister = null;
        viewPswUserLogin.setOnClickListener(null);
        viewPswUserLogin = null;
    }
}
