/*
 * Changes the signed-in user's password. The phone field shows the current user's number from the
 * local UserRepository. The button handler, also run by Enter or key code 131, requires a new
 * password of at least 8 characters that matches the repeat field. It then sends the encrypted,
 * signed request through UserPresenter. onConfirm reads "state" and on "true" toasts success and
 * closes; otherwise it toasts failure and stays.
 */
package com.mivevio.parkcharge.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.config.AppState;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.presenter.UserPresenter;
import com.mivevio.parkcharge.ui.view.ConfirmListener;
import com.mivevio.parkcharge.utils.ViewShaker;

public class ChangePswActivity extends BaseActivity implements ConfirmListener {
    @BindView(R.id.default_toolbar)
    Toolbar toolbar;
    @BindView(R.id.default_toolbar_left)
    ImageView toolbarBack;
    @BindView(R.id.default_toolbar_title)
    TextView toolbarTile;

    @BindView(R.id.username)
    EditText phone;
    @BindView(R.id.modify_psw_new_psw)
    EditText newPsw;
    @BindView(R.id.modify_psw_again)
    EditText newPswAgain;

    UserPresenter pswPresenter;
    private String accountPhone;
    /**
     * Read in initData and used by initViews to fill the phone field, so a current user must
     * exist.
     */
    private UserInfo userEntity;

    @Override
    public void initData(Bundle savedInstanceState) {
        accountPhone = getIntent().getStringExtra(AppState.IntentKeys.intentFlag);
        pswPresenter = new UserPresenter(this);
        UserRepository userRepository = new UserRepository();
        userEntity = userRepository.getCurrentUser();
    }

    @Override
    public void initViews(Bundle savedInstanceState, View contentView) {
        setupToolbar();
        phone.setText(userEntity.getTel());
    }

    @Override
    public void onWidgetClick(View view) {

    }


    private void setupToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbarTile.setText(R.string.chang_psw);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(v -> finish());
    }


    @Override
    public void onConfirm(JsonObject jsonObject) {
        String state = jsonObject.get("state").getAsString();
        if ("true".equals(state)) {
            ToastUtils.showShort(R.string.chang_psw_success);
            finish();
        } else {
            ToastUtils.showShort(R.string.chang_psw_failure);
        }
    }


    @Override
    public void onMessage(String text) {
        LogUtils.i(text);
    }

    private void requestChangePsw(String newPsw) {
        String accountPswPayload = ParkApi.buildCurrentUserPasswordParams(newPsw);
        String requestBody = ParkApi.encryptWithToken(accountPswPayload);
        pswPresenter.fetchUser(ParkApi.buildSignedHeadersForAction(accountPswPayload), ParkApi.buildFormBody(requestBody));
    }

    /**
     * Example: "abc1234" (7 characters) fails the length check, while "abc12345" passes. Then the
     * repeat must be equal, case-sensitively, so sending the repeat value sends the same text.
     * Only the first failing field is shaken.
     */
    @OnClick(R.id.modify_psw_btn)
    public void ChangePsw() {
        String newPswStr = newPsw.getText().toString();
        String newPswAgainStr = newPswAgain.getText().toString();

        if (TextUtils.isEmpty(newPswStr) || newPswStr.length() < 8) {
            ToastUtils.showShort(R.string.psw_length_short);
            ViewShaker.shake(newPsw);
            return;
        }

        if (TextUtils.isEmpty(newPswAgainStr) || !newPswStr.equals(newPswAgainStr)) {
            ToastUtils.showShort(R.string.twice_input_not_same);
            ViewShaker.shake(newPswAgain);
            return;
        }

        requestChangePsw(newPswAgainStr);
    }

    @Override
    protected void onDestroy() {
        // Detaching the presenter keeps a late reply from reaching this destroyed activity.
        if (pswPresenter != null) {
            pswPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is still passed to super, so default handling runs after the submit attempt.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 131) {
            ChangePsw();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_psw;
    }

    @Override
    public void attachContext(Context context) {

    }
}
