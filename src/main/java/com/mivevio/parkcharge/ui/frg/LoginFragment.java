/*
 * Runs the phone-and-password login screen: it checks the input, saves the phone number, and waits
 * for the hosting LoginActivity to report activation. Only then does it send an encrypted, signed
 * form through SingleFormPresenter. The presenter answers through onStep1 with the server's JSON,
 * or through onMessage when the request fails. Text watchers enable the login button only while
 * both fields pass their checks. login() disables the button for the whole request, and each
 * outcome path turns it back on. On success the RSA-decrypted user info is saved, and the activity
 * is asked to check history data.
 */
package com.mivevio.parkcharge.ui.frg;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.base.BaseFragment;
import com.mivevio.parkcharge.bean.NetUserInfo;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.presenter.SingleFormPresenter;
import com.mivevio.parkcharge.ui.activities.LoginActivity;
import com.mivevio.parkcharge.ui.view.OrderCallbackOne;
import com.mivevio.parkcharge.utils.JsonUtils;
import com.mivevio.parkcharge.utils.PreferenceUtil;
import com.mivevio.parkcharge.utils.RsaUtil;

import java.util.Objects;

public class LoginFragment extends BaseFragment implements OrderCallbackOne{


    @BindView(R.id.phone_num) EditText phoneNum;
    @BindView(R.id.phone_layout) RelativeLayout phoneLayout;
    @BindView(R.id.psw_layout) RelativeLayout pswLayout;
    @BindView(R.id.password) EditText psw;
    @BindView(R.id.login_btn) Button loginBtn;

    /**
     * These three are created in initData and used by login() and onStep1.
     */
    SingleFormPresenter singleFormPresenter;
    UserRepository userInfoDao;
    ParkInfoRepository configDao;


    RegisterLoginFragment registerFragment;
    VerifyCodeLoginFragment verifyCodeFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void attachContext(Context context) { }

    @Override
    public void initData(Bundle parameter) {

        singleFormPresenter = new SingleFormPresenter(this);
        userInfoDao = new UserRepository();
        configDao = new ParkInfoRepository();
    }

    @Override
    public void initViews(Bundle outState, View root) {

        registerFragment = new RegisterLoginFragment();
        verifyCodeFragment = new VerifyCodeLoginFragment();

        bindTextWatchers();
        // Fills in the phone number that login() stored under the "remember_photo" key.
        String account = PreferenceUtil.getString2("remember_photo");
        phoneNum.setText(account);

        // The watchers fire only on later edits, so this call matches the button to the prefilled
        // text.
        updateLoginButtonState();
    }

    //绑定文本输入监听器
    private void bindTextWatchers() {
        // Each field gets its own watcher instance, and both call updateLoginButtonState.
        psw.addTextChangedListener(this.new InputTextWatcher());
        phoneNum.addTextChangedListener(this.new InputTextWatcher());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the title is reset and the back button is rewired to
        // isAvailable, which switches to the register fragment.
        if(!hidden){
            ((LoginActivity)Objects.requireNonNull(getActivity())).setTitleText(R.string.login);
            ((LoginActivity)Objects.requireNonNull(getActivity())).showBackButton(true)
                    .setOnClickListener(v -> isAvailable());
        }
    }


    @Override
    public void onWidgetClick(View view) {}

    @Override
    public void onStep1(JsonObject response) {
        // login() disabled the button, so it is turned back on before the reply is handled.
        loginBtn.setEnabled(true);
        LogUtils.i(response.toString());
        // State is compared as a string, so a value other than "false" or "true" shows no toast
        // and only dismisses the progress dialog.
        String state = response.get("state").getAsString();
        if(state.equals("false")){
            // An error field that is present but JSON null gets the generic failure toast.
            if(response.get("error") instanceof JsonNull){
                ToastUtils.showShort(R.string.login_failure);
            }else{
                JsonObject errorObj = response.getAsJsonObject("error");
                if(errorObj!=null){
                    String msg = errorObj.get("message").getAsString();
                    String code = errorObj.get("code").getAsString();
                    // For these account and password codes the server's own message is shown.
                    // "server_error" maps to a retry prompt, and any other code gets the generic
                    // failure text.
                    if("pwd_error".equals(code) || "account_error".equals(code) || "account_disable".equals(code)
                            || "park_account_err".equals(code) || "park_account_unregistered".equals(code)
                            || "noauth_add".equals(code) || "account_expire".equals(code)){
                        ToastUtils.showShort(msg);
                    }else if("server_error".equals(code)){
                        ToastUtils.showShort(R.string.service_error_retry);
                    }else{
                        ToastUtils.showShort(R.string.login_failure);
                    }
                }
            }
        }else if("true".equals(state)){
            ToastUtils.showShort(R.string.login_success);
            String resultVal = response.get("result").getAsString();
            // The result is decrypted with the private key held by KeyCache, and an empty result
            // skips saving entirely.
            String res = RsaUtil.decryptFromBase64(resultVal, KeyCache.getInstance().getPrivateKey());
            if(!TextUtils.isEmpty(res)) {
                LogUtils.i(res);
                NetUserInfo info = JsonUtils.fromJson(res, NetUserInfo.class);
                UserInfo userInfo = info.getUserInfo();
                // The user is stored with statue 1 before the history check is started.
                userInfo.setStatue(1);
                userInfoDao.saveUserInfo(userInfo);
                if(NetworkUtils.isConnected())
                    ((LoginActivity)getActivity()).checkHistoryData();
                else{
                    ToastUtils.showShort(R.string.get_data_failure);
                    // When offline, the same record is saved again with statue 0, so it ends up at
                    // 0.
                    userInfo.setStatue(0);
                    userInfoDao.saveUserInfo(userInfo);
                }
            }
        }
        // Runs on every path through this method, including unrecognised states.
        dismissProgress();
    }


    @Override
    public void onStop() {
        super.onStop();
        phoneNum.clearFocus();
        psw.clearFocus();
    }

    @Override
    public void onMessage(String message) {

        // This handles failures outside a normal reply. An empty message shows no toast, but the
        // button and progress dialog are still reset.
        loginBtn.setEnabled(true);
        if(!TextUtils.isEmpty(message)){
            Log.i("tag", message);
            // The toast depends on connectivity: a service failure when connected, a disconnect
            // notice otherwise.
            if(NetworkUtils.isConnected()) ToastUtils.showShort(R.string.connect_service_failure);
            else ToastUtils.showShort(R.string.network_disconnect);
        }
        dismissProgress();
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the fragment is torn down.
        if(singleFormPresenter !=null) singleFormPresenter.detachView();
        super.onDestroy();
    }

    @OnClick(R.id.login_btn)
    public void login() {
        final String phone = phoneNum.getText().toString();
        final String password = psw.getText().toString();
        // An empty phone number, or one failing the simple mobile pattern, shakes the phone row
        // with no toast and sends nothing.
        if (TextUtils.isEmpty(phone) || !RegexUtils.isMobileSimple(phone)) {
            phoneLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
            return;
        }
        // The password needs at least 8 characters, so a 7-character password shakes the row and
        // shows the length toast.
        if(TextUtils.isEmpty(password) || password.length() < 8){
            pswLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
            ToastUtils.showShort(R.string.psw_length_short);
            return;
        }

        // The phone number is saved before the request, so it is remembered even if the login then
        // fails.
        PreferenceUtil.putString("remember_photo", phone);
        showProgress(R.string.logining, true);
        // Disabled to block repeat submits. It is re-enabled in onStep1, onMessage or
        // onActivationFailed.
        loginBtn.setEnabled(false);

        ((LoginActivity)getActivity()).setActivateCallback(new LoginActivity.ActivateCallback() {
            @Override
            public void onActivated() {
                // The headers are signed over the plain body, while the form carries the
                // token-encrypted body.
                String body = ParkApi.buildLoginParams(phone, password);
                String encryptBody = ParkApi.encryptWithToken(body);
                singleFormPresenter.submit(ParkApi.buildSignedHeadersForAction(body), ParkApi.buildFormBody(encryptBody));
            }

            @Override
            public void onActivationFailed() {
                // On activation failure the progress dialog is closed and the button re-enabled;
                // the toast depends on connectivity.
                dismissProgress();
                if(NetworkUtils.isConnected()) ToastUtils.showShort(R.string.login_failure_tip);
                else ToastUtils.showShort(R.string.network_disconnect);
                loginBtn.setEnabled(true);
            }
        });

    }

    @Override
    public boolean isAvailable() {
        ((LoginActivity)getActivity()).showRegisterFragment();
        return true;
    }

    public void handleKeyEvent(int keycode, KeyEvent event) {
        //判断是否按下的是回车键
        if (keycode == KeyEvent.KEYCODE_ENTER || keycode == 131) {
            login();
        }
    }

    private class InputTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void afterTextChanged(Editable editable) { updateLoginButtonState(); }
    }

    /**
     * Enabled only for a non-empty number matching the exact mobile pattern plus a password of at
     * least 8 characters. An 8-character password passes, a 7-character one does not.
     */
    private void updateLoginButtonState() {
        String account = phoneNum.getText().toString();
        String psw = this.psw.getText().toString();
        if(!TextUtils.isEmpty(account) && RegexUtils.isMobileExact(account) && !TextUtils.isEmpty(psw)
        && psw.length() >= 8) {
            loginBtn.setEnabled(true);
        }else{
            loginBtn.setEnabled(false);
        }
    }
}
