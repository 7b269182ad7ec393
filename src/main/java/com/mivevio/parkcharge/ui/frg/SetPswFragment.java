/*
 * Lets a user who signed in without a password choose one. Both fields must hold at least eight
 * characters before the button is enabled. Submitting checks length and then equality, takes the
 * user record from the fragment tagged login_register_fragment, and sends an encrypted update
 * through UserPresenter. onConfirm marks that record with status 1, saves it and hands back to
 * LoginActivity's history check. onMessage only clears the progress.
 */
package com.mivevio.parkcharge.ui.frg;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.blankj.utilcode.util.ToastUtils;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.base.BaseFragment;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.presenter.UserPresenter;
import com.mivevio.parkcharge.state.SimpleTextWatcher;
import com.mivevio.parkcharge.ui.activities.LoginActivity;
import com.mivevio.parkcharge.ui.view.ConfirmListener;
import com.mivevio.parkcharge.utils.ViewShaker;

import java.util.Objects;

public class SetPswFragment extends BaseFragment implements ConfirmListener {
    @BindView(R.id.change_password_first)
    EditText mFirstPsw;
    @BindView(R.id.change_password_again)
    EditText mPswAgain;
    @BindView(R.id.change_psw_btn)
    Button btnOK;

    /**
     * Both values are overwritten by submitPsw on every attempt.
     */
    private String newPsw;
    private String confirmPsw;

    private UserPresenter presenter;
    /**
     * Fetched from RegisterLoginFragment on each request and then used by onConfirm. It stays null
     * until a request is made.
     */
    private UserInfo userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_psw;
    }

    @Override
    public void attachContext(Context context) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new UserPresenter(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState, View v) {
        // The listener is attached directly here and calls the same submitPsw that onWidgetClick
        // routes change_psw_btn to.
        btnOK.setOnClickListener(view -> submitPsw());
        updateButtonState();
        addTextWatchers();
    }

    private void addTextWatchers() {
        SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterEdit(Editable s) {
                updateButtonState();
            }
        };
        mFirstPsw.addTextChangedListener(textWatcher);
        mPswAgain.addTextChangedListener(textWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // 设置标题
            ((LoginActivity) getActivity()).setTitleText(R.string.set_psw);
            // 显示或隐藏回退按钮
            ((LoginActivity) Objects.requireNonNull(getActivity())).showBackButton(false);
        }
    }

    private void updateButtonState() {
        String s1 = mFirstPsw.getText().toString();
        String s2 = mPswAgain.getText().toString();

        // Only length gates the button, and matching is checked on submit. For example, '12345678'
        // and '87654321' enable it but then fail validatePsw.
        if (TextUtils.isEmpty(s1) || s1.length() < 8 || TextUtils.isEmpty(s2) || s2.length() < 8) {
            btnOK.setEnabled(false);
        } else {
            btnOK.setEnabled(true);
        }
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.change_psw_btn:
                submitPsw();
                break;
        }
    }

    private void submitPsw() {
        newPsw = mFirstPsw.getText().toString();
        confirmPsw = mPswAgain.getText().toString();

        if (validatePsw(newPsw, confirmPsw)) requestSetPsw(newPsw);
    }

    private void requestSetPsw(String psw) {
        // The cast and the getUserInfo call assume the sign-in fragment is still registered under
        // this tag.
        RegisterLoginFragment fragment = (RegisterLoginFragment) getFragmentManager().findFragmentByTag("login_register_fragment");
        userInfo = fragment.getUserInfo();

        // As in RegisterLoginFragment, the plain params feed the header builder while the body
        // carries the token-encrypted form.
        String params = ParkApi.buildUpdatePasswordParams(psw, userInfo);
        String reqBody = ParkApi.encryptWithToken(params);

        presenter.fetchUser(ParkApi.buildSignedHeadersForAction(params), ParkApi.buildFormBody(reqBody));
        showProgress(R.string.setting_psw, true);
    }

    private boolean validatePsw(String psw, String confirmPsw) {
        // Length is checked before equality, so a short first entry reports length even when the
        // two entries also differ.
        if (TextUtils.isEmpty(psw) || psw.length() < 8) {
            ViewShaker.shake(mFirstPsw);
            ToastUtils.showShort(R.string.psw_length_short);
            return false;
        }
        if (!psw.equals(confirmPsw)) {
            ViewShaker.shake(mPswAgain);
            ToastUtils.showShort(R.string.twice_input_not_same);
            return false;
        }
        return true;
    }


    @Override
    public void onMessage(String error) {
        dismissProgress();
    }

    @Override
    public void onConfirm(JsonObject object) {
        if ("true".equals(object.get("state").getAsString())) {
            ToastUtils.showShort(R.string.set_psw_success);
            // Status 1 is the same mark RegisterLoginFragment gives users who already have a
            // password.
            userInfo.setStatue(1);
            UserRepository manager = new UserRepository();
            manager.saveUserInfo(userInfo);
            ((LoginActivity) getActivity()).checkHistoryData();
        } else {
            // On failure the screen stays open for another try, and the progress is cleared below
            // in both cases.
            ToastUtils.showShort(R.string.set_psw_failure);
        }
        dismissProgress();
    }

    public void handleKeyEvent(int keyCode, KeyEvent event) {
        // Enter or F1 runs the same validation and request as the button.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_F1) {
            submitPsw();
        }
    }
}
