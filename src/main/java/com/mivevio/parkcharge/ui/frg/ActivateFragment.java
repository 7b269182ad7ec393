/*
 * Shows the device identifier and lets the user request activation of this device, then acts on
 * the server's reply. Each button shows a progress indicator and sends a request through
 * UploadCarPresenter. The presenter answers through the RecordListener callbacks: onRecord with
 * the parsed JSON reply, or onMessage on connection failure. Both callbacks dismiss the progress.
 * A "true" reply stores the token, sets activate_type to 2 and moves on to LoginActivity. An
 * "unauthorized" error sets activate_type to 0.
 */
package com.mivevio.parkcharge.ui.frg;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.aries.ui.util.StatusBarUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.auth.TokenManager;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.presenter.UploadCarPresenter;
import com.mivevio.parkcharge.ui.activities.LoginActivity;
import com.mivevio.parkcharge.ui.view.RecordListener;
import com.mivevio.parkcharge.utils.ActivityStack;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.DeviceUtil;
import com.mivevio.parkcharge.utils.PreferenceUtil;

import java.util.Objects;

public class ActivateFragment extends com.mivevio.parkcharge.base.BaseFragment implements RecordListener {

    @BindView(R.id.activate_close)
    ImageView exit;
    @BindView(R.id.activated)
    Button activated;
    @BindView(R.id.activated_free)
    Button activatedFree;
    @BindView(R.id.device_info)
    TextView deviceInfo;
    /**
     * Created in initData and detached in onDestroy; it sends its replies to this fragment through
     * onRecord and onMessage.
     */
    private UploadCarPresenter presenter;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_activate;
    }

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new UploadCarPresenter(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState, View v) {
        String imei = getString(R.string.you_imei_) + DeviceUtil.getDeviceId(Utils.getApp());
        deviceInfo.setText(imei);
        StatusBarUtil.setStatusBarLightMode(getActivity());
        isRapidClick();
    }

    private void isRapidClick() {
        // The close icon finishes every activity in ActivityStack, not just the host activity.
        exit.setOnClickListener(v -> ActivityStack.finishAll());
        // Both buttons show progress first. Only onRecord or onMessage dismiss it, so each request
        // needs one of those callbacks to clear the indicator.
        activated.setOnClickListener(v -> {
            showProgress(R.string.querying,true);
            presenter.uploadCarIn(ParkApi.buildRegisterBody(true));
        });

        activatedFree.setOnClickListener(v -> {
            showProgress(R.string.waiting,true);
            presenter.uploadCarOut(ParkApi.buildKeyBody(true));
        });

    }

    @Override
    public void onWidgetClick(View v) {


    }

    @Override
    public boolean isAvailable() {
        ActivityStack.finishAll();
        return true;
    }

    /**
     * A null reply shows the generic error toast. With state "false", error code "unauthorized"
     * resets activate_type to 0 and any other code shows the generic error; a "false" reply with
     * no error object shows nothing. With state "true", the whole reply is handed to TokenManager,
     * activate_type becomes 2, LoginActivity opens and the host activity finishes.
     */
    @Override
    public void onRecord(JsonObject object) {
        PreferenceUtil.getDefaultPreferences();
        if (object == null) {
            ToastUtils.showShort(R.string.get_activate_statue_error);
        } else {
            String state = object.get("state").getAsString();
            if ("false".equals(state)) {
                JsonElement error = object.get("error");
                if (error != null) {
                    String code = error.getAsJsonObject().get("code").getAsString();
                    if ("unauthorized".equals(code)) {
                        PreferenceUtil.putInt("activate_type", 0);
                        ToastUtils.showLong(R.string.device_not_activate);
                    } else {
                        ToastUtils.showShort(R.string.get_activate_statue_error);
                    }
                }
            }
            if ("true".equals(state)) {
                TokenManager.getInstance().saveTokenFromJson(object.toString());
                PreferenceUtil.putInt("activate_type", 2);
                ActivityUtils.startActivity(getActivity(), LoginActivity.class);
                Objects.requireNonNull(getActivity()).finish();
            }
        }
        // Runs on every path, including after the host activity has been asked to finish.
        dismissProgress();
    }

    @Override
    public void onMessage(String errorMsg) {
        // errorMsg is ignored; the user always sees the same connection-failure text.
        ToastUtils.showShort(R.string.connect_service_failure);
        dismissProgress();
    }

    @Override
    public void onDestroy() {
        // presenter is null if initData never ran.
        if (presenter != null)
            presenter.detachView();
        super.onDestroy();
    }
}
