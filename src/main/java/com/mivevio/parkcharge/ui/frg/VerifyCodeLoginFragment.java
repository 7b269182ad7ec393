/*
 * Shows the phone-number and verification-code login form inside LoginActivity. It sets that
 * activity's title and creates a ParkMonthPresenter, which is detached again when the fragment
 * leaves its activity. Clicks on the get-code and login buttons arrive through ButterKnife-bound
 * handlers.
 */
package com.mivevio.parkcharge.ui.frg;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.base.BaseFragment;
import com.mivevio.parkcharge.presenter.ParkMonthPresenter;
import com.mivevio.parkcharge.ui.activities.LoginActivity;
import com.mivevio.parkcharge.ui.view.EmptyAlertListener;

import java.util.Objects;

public class VerifyCodeLoginFragment extends BaseFragment implements EmptyAlertListener {
    @BindView(R.id.verification_code)
    EditText verifyCode;
    @BindView(R.id.phone_num)
    EditText phoneNum;
    private ParkMonthPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_verification_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new ParkMonthPresenter(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState, View parentView) {
        // requireNonNull throws when the fragment has no activity, and the cast requires the host
        // to be LoginActivity.
        LoginActivity loginActivity = (LoginActivity) Objects.requireNonNull(getActivity());
        loginActivity.setTitleText(R.string.login);
    }

    @Override
    public void onDetach() {
        // presenter is null if initData never ran; otherwise it is detached before the fragment
        // leaves its activity.
        if (presenter != null)
            presenter.detachView();
        super.onDetach();
    }

    @OnClick(R.id.get_verify_code)
    public void getVerifyCode(View view) {
    }

    @OnClick(R.id.login)
    public void doLogin(View view) {
        String phoneNum = this.phoneNum.getText().toString();
        String verifyCode = this.verifyCode.getText().toString();
    }

    @Override
    public void attachContext(Context context) {
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onWidgetClick(View view) {
    }
}
