/*
 * Drives the sign-in screen that uses a phone number and a verification code. Every edit keeps
 * both buttons disabled until the phone is valid, and the sign-in button also needs a code of at
 * least four characters. Each button installs a LoginActivity activation callback, and only when
 * that callback fires is an encrypted request handed to the presenter: save for the code, load for
 * sign-in. onStep2 handles the code reply by starting a 60-second countdown. onStep1 decrypts and
 * stores the user record, then either moves on to history checking or keeps the record for
 * SetPswFragment.
 */
package com.mivevio.parkcharge.ui.frg;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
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
import com.mivevio.parkcharge.presenter.PairActionPresenter;
import com.mivevio.parkcharge.state.SimpleTextWatcher;
import com.mivevio.parkcharge.ui.activities.LoginActivity;
import com.mivevio.parkcharge.ui.view.OrderCallbackTwoB;
import com.mivevio.parkcharge.utils.ActivityStack;
import com.mivevio.parkcharge.utils.CountDownButton;
import com.mivevio.parkcharge.utils.JsonUtils;
import com.mivevio.parkcharge.utils.PreferenceUtil;
import com.mivevio.parkcharge.utils.RsaUtil;
import com.mivevio.parkcharge.utils.ViewShaker;

import java.util.Objects;

public class RegisterLoginFragment extends BaseFragment implements
		OrderCallbackTwoB {
	// 接口实例
	private PairActionPresenter presenter;
	private ParkInfoRepository dbManager;
	@BindView(R.id.phone_num)
	EditText phoneNum;
	@BindView(R.id.verification_code)
	EditText verifyCode;
	@BindView(R.id.get_verify_code)
	Button getVerifyCodeBtn;
	@BindView(R.id.register_btn)
	Button loginRegBtn;
	/**
	 * Phone number last read by getVerifyCode. The activation callback reads this field rather
	 * than a local copy, so calling getVerifyCode again before activation changes what is sent.
	 */
	private String phone;
	// 记录登录获得的用户信息
	private UserInfo userInfo;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_login_registe;
	}

	@Override
	public void attachContext(Context context) {
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Passes this fragment to the presenter, which keeps it until onDetach calls detachView.
		presenter = new PairActionPresenter(this);
		dbManager = new ParkInfoRepository();
	}

	@Override
	public void initViews(Bundle savedInstanceState, View v) {
		// Sets the starting state before any watcher exists, so with both fields empty both
		// buttons start disabled.
		updateButtonState();
		SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
			//按钮是否可点击
			@Override
			public void afterEdit(Editable s) {
				updateButtonState();
			}
		};
		// One shared watcher serves both fields, because each button's state depends on both
		// inputs.
		phoneNum.addTextChangedListener(textWatcher);
		verifyCode.addTextChangedListener(textWatcher);

		// Restores the number saved by register(). setText notifies the watchers added just above,
		// so the buttons are re-evaluated for the restored number.
		String rememberName = PreferenceUtil.getString2("remember_photo");
		phoneNum.setText(rememberName);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// 设置标题
			((LoginActivity) Objects.requireNonNull(getActivity())).setTitleText(R.string.login_register);
			// 显示或隐藏回退按钮
			((LoginActivity) Objects.requireNonNull(getActivity())).showBackButton(false);
		}
	}

	@Override
	public void onWidgetClick(View view) {
	}

	@OnClick(R.id.register_btn)
	public void register() {
		final String phone = phoneNum.getText().toString();
		final String verifyNum = verifyCode.getText().toString();
		// The exact mobile check is stricter than the simple check in getVerifyCode, so a number
		// accepted for a code can still be rejected here.
		if (TextUtils.isEmpty(phone) || !RegexUtils.isMobileExact(phone)) {  // 手机号为空或者不合法
			ViewShaker.shake(phoneNum);
			return;
		}
		// The code needs at least four characters: '123' shakes the field while '1234' passes, the
		// same bound updateButtonState uses.
		if (TextUtils.isEmpty(verifyNum) || verifyNum.length() < 4) { // 验证码为空或者不合法
			ViewShaker.shake(verifyCode);
			return;
		}
		// The number is saved before the request, so it is refilled next time even if sign-in
		// fails.
		PreferenceUtil.putString("remember_photo", phone);

		((LoginActivity) getActivity()).setActivateCallback(new LoginActivity.ActivateCallback() {
			@Override
			public void onActivated() {
				// Runs only once LoginActivity reports activation. The plain params feed the
				// header builder, while the body carries the token-encrypted form.
				String params = ParkApi.buildRegisterUserParams(phone, verifyNum);
				String reqBody = ParkApi.encryptWithToken(params);

				presenter.load(ParkApi.buildSignedHeadersForAction(params), ParkApi.buildFormBody(reqBody));
			}

			@Override
			public void onActivationFailed() {
				dismissProgress();
				ToastUtils.showShort(R.string.login_failure_tip);
			}
		});
		// This progress is cleared by onActivationFailed, onStep1 or onMessage.
		showProgress(R.string.logining, true);
	}

	@OnClick(R.id.get_verify_code)
	public void getVerifyCode(View view) {
		phone = phoneNum.getText().toString();
		if (TextUtils.isEmpty(phone) || !RegexUtils.isMobileSimple(phone)) {
			// 手机号为空或者不合法，震动输入框
			ViewShaker.shake(phoneNum);
			return;
		}
		((LoginActivity) getActivity()).setActivateCallback(new LoginActivity.ActivateCallback() {
			@Override
			public void onActivated() {
				String params = ParkApi.buildSmsCodeParams(phone);
				String reqBody = ParkApi.encryptWithToken(params);

				presenter.save(ParkApi.buildSignedHeadersForAction(params), ParkApi.buildFormBody(reqBody));
			}

			@Override
			public void onActivationFailed() {
				dismissProgress();
				// No progress is shown for this request. The toast tells a connected device that
				// still failed apart from one with no network.
				if (NetworkUtils.isConnected())
					ToastUtils.showShort(R.string.login_failure_tip);
				else
					ToastUtils.showShort(R.string.network_disconnect);
			}
		});
	}

	@Override
	public void onStep1(JsonObject object) {
		LogUtils.i("register code_" + object.toString());
		// Any state other than the string 'true', including 'false', takes the error branch.
		String isSuccess = object.get("state").getAsString();
		if ("true".equals(isSuccess)) {
			String result = object.get("result").getAsString();
			// result is decoded from Base64 and decrypted with the KeyCache private key. An empty
			// result shows the parse-failure toast.
			String potValue = RsaUtil.decryptFromBase64(result, KeyCache.getInstance().getPrivateKey());

			if (!TextUtils.isEmpty(potValue)) {
				NetUserInfo userInfos = JsonUtils.fromJson(potValue, NetUserInfo.class);
				UserRepository manager = new UserRepository();
				// A user who already has a password is marked with status 1 and saved. Otherwise
				// the record is saved unmarked and kept in userInfo for the set-password screen.
				if (userInfos.hasPsw()) {
					UserInfo info = userInfos.getUserInfo();
					info.setStatue(1);
					manager.saveUserInfo(info);
					((LoginActivity) getActivity()).checkHistoryData();
				} else {
					userInfo = userInfos.getUserInfo();
					manager.saveUserInfo(userInfo);
					((LoginActivity) getActivity()).showSetPswFragment();
				}

				if (NetworkUtils.isConnected())
					ToastUtils.showShort(R.string.register_login_success);
				else
					ToastUtils.showShort(R.string.get_data_failure);
			} else ToastUtils.showShort(R.string.parse_data_failure);
		} else {
			JsonObject errorObject = object.getAsJsonObject("error");
			if (errorObject != null) {
				try {
					String msg = errorObject.get("message").getAsString();
					String code = errorObject.get("code").getAsString();
					// These codes show the server's own message, server_error shows a retry text,
					// and other codes show a generic failure. A missing message or code throws and
					// is swallowed, so no toast appears.
					if ("pwd_error".equals(code) || "account_error".equals(code) || "account_disable".equals(code)
							|| "park_account_err".equals(code) || "park_code_error".equals(code)
							|| "code_error".equals(code) || "noauth_add".equals(code) || "account_expire".equals(code)) {
						ToastUtils.showShort(msg);
					} else if ("server_error".equals(code)) {
						ToastUtils.showShort(R.string.service_error_retry);
					} else {
						ToastUtils.showShort(R.string.login_failure);
					}
				} catch (Exception ignored) {
				}
			}
		}

		// Runs on each path that returns normally, including an error reply without an error
		// object.
		dismissProgress();
	}

	/**
	 * Stays null unless onStep1 took the no-password branch.
	 */
	public UserInfo getUserInfo() {
		return userInfo;
	}

	@Override
	public void onStep2(JsonObject object) {
		LogUtils.i("verify code_" + object.toString());
		String isSuccess = object.get("state").getAsString();
		if ("true".equals(isSuccess)) {
			// Counts down 60 × 1000 ms on the code button in 1000 ms steps, which is 60 steps.
			CountDownButton.startCountDown(60 * 1000L, 1000L, getVerifyCodeBtn);
		} else if ("false".equals(isSuccess)) {
			JsonElement errorObject = object.get("error");
			// The server message is used only when error is a JSON object; otherwise a fixed text
			// is shown.
			if (null != errorObject && errorObject.isJsonObject()) {
				ToastUtils.showShort(errorObject.getAsJsonObject().get("message").getAsString());
			} else ToastUtils.showShort(R.string.get_verify_code_failure);
		}
	}

	@Override
	public void onMessage(String error) {
		// The text depends on whether a network is connected, and the progress is cleared either
		// way.
		if (NetworkUtils.isConnected())
			ToastUtils.showShort(R.string.connect_service_failure);
		else
			ToastUtils.showShort(R.string.network_disconnect);
		dismissProgress();
	}

	@Override
	public void onDetach() {
		if (null != presenter) presenter.detachView();

		super.onDetach();
	}

	@OnClick(R.id.psw_user_login)
	public void pswAndUsernameLogin() {
		((LoginActivity) Objects.requireNonNull(getActivity())).showLoginFragment();
	}

	@Override
	public boolean isAvailable() {
		// Calls ActivityStack.finishAll and then returns true unconditionally.
		ActivityStack.finishAll();

		return true;
	}

	public void handleKeyEvent(int keyCode, KeyEvent event) {
		// Enter or F1 acts like the sign-in button and runs the same validation.
		if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_F1) {
			register();
		}
	}

	/**
	 * The code button needs only a valid phone. For example, a valid phone with the code '12'
	 * enables only the code button.
	 */
	private void updateButtonState() {
		String verifyNum = verifyCode.getText().toString();
		String phone = phoneNum.getText().toString();
		if (TextUtils.isEmpty(phone) || !RegexUtils.isMobileExact(phone)) {
			getVerifyCodeBtn.setEnabled(false);
			getVerifyCodeBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.grey));
			loginRegBtn.setEnabled(false);
		} else {
			getVerifyCodeBtn.setEnabled(true);
			getVerifyCodeBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
			if (!TextUtils.isEmpty(verifyNum) && verifyNum.length() >= 4) {
				loginRegBtn.setEnabled(true);
			} else {
				loginRegBtn.setEnabled(false);
			}
		}
	}
}
