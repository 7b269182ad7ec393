/*
 * First-run park setup: the user enters a park name, address and space count, and finish sends two
 * server requests in a chain. onFinishClicked builds a ParkInfo and sends an add-park request.
 * onPause2 handles the reply that carries a parkId: it stores the park locally, builds one zone
 * with every space free, and sends an add-zone request. onResume2 handles the reply that carries
 * park_zone_id: it decrypts it with the cached private key, stores the zone, clears first_in and
 * opens SetChargeMethodActivity. parkInfo, parkZone and parkSpaceCount are shared across these
 * steps, so each handler needs the step before it to have run.
 */
package com.mivevio.parkcharge.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkSpaceRepository;
import com.mivevio.parkcharge.db.dao.ParkZoneRepository;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.ParkInfo;
import com.mivevio.parkcharge.db.entity.ParkZoneInfo;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.presenter.SettingPresenter;
import com.mivevio.parkcharge.state.SimpleTextWatcher;
import com.mivevio.parkcharge.ui.view.PauseResumeListener;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.PreferenceUtil;
import com.mivevio.parkcharge.utils.RsaUtil;
import com.mivevio.parkcharge.utils.ViewShaker;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideActivity extends BaseActivity implements PauseResumeListener {
    @BindView(R.id.guide_park_name)
    EditText parkName;
    @BindView(R.id.guide_park_add)
    EditText parkAddr;
    @BindView(R.id.guide_park_space_num)
    EditText parkSpaceNum;
    @BindView(R.id.guide_finish)
    Button finish;
    @BindView(R.id.guide_park_space_layout)
    LinearLayout parkSpaceLayout;
    @BindView(R.id.guide_park_space_num_tip)
    TextView numberGuideText;

    private SettingPresenter presenter;
    private ParkInfoRepository parkInfoStore;
    private ParkSpaceRepository parkSpaceDao;
    private ParkZoneRepository zoneDao;
    private UserRepository userDao;
    private ParkInfo parkInfo;
    private ParkZoneInfo parkZone;

    /**
     * Set in onFinishClicked and reused in onPause2 as both the free and the total space count of
     * the zone.
     */
    private int parkSpaceCount;
    /**
     * Taken from the "user_id" extra. It is used to look up the local user and as the first
     * parameter of both requests, and it is null if the extra is missing.
     */
    private String userId;
    private boolean submitted = false;

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new SettingPresenter(this);
        parkInfoStore = new ParkInfoRepository();
        parkSpaceDao = new ParkSpaceRepository();
        zoneDao = new ParkZoneRepository();
        userDao = new UserRepository();
        userId = getIntent().getStringExtra("user_id");
    }

    @Override
    public void initViews(Bundle savedInstanceState, View contentView) {
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));
        initTextWatchers();
        // The button starts disabled; only the text watchers enable it, and only once all three
        // fields hold text.
        finish.setEnabled(false);
    }

    private void initTextWatchers() {
        // Name and address share one watcher because they only need the button state refreshed.
        SimpleTextWatcher mWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextEdited(Editable s) {
                updateFinishButton();
            }
        };
        parkAddr.addTextChangedListener(mWatcher);
        parkName.addTextChangedListener(mWatcher);
        parkSpaceNum.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextEdited(Editable s) {
                updateFinishButton();
                String text = s.toString();
                // Counts above 50 are replaced by 50 and a tip is shown. For example, typing 120
                // leaves "50". The setText call fires this watcher again with "50", which fails
                // the check, so there is no loop.
                if(!TextUtils.isEmpty(text) && Integer.valueOf(text) > 50) {
                    numberGuideText.setVisibility(View.VISIBLE);
                    numberGuideText.setText(R.string.park_space_limited);
                    parkSpaceNum.setText(String.valueOf(50));
                    // Moves the cursor to the end, because setText would otherwise put it back at
                    // the start.
                    parkSpaceNum.setSelection(parkSpaceNum.getText().length());
                }
            }
        });
    }

    /**
     * 更新完成按钮可用状态
     */
    private void updateFinishButton() {
        // All three fields must be non-empty; text made only of spaces still counts as filled.
        finish.setEnabled(!TextUtils.isEmpty(parkAddr.getText())
                && !TextUtils.isEmpty(parkName.getText())
                && !TextUtils.isEmpty(parkSpaceNum.getText()));
    }

    @Override
    public void onWidgetClick(View view) {
    }

    @Override
    public void onPause2(JsonObject result) {
        if(result != null) {
            // The state is compared as text; any value other than "true" shows the retry toast.
            String state = result.get("state").getAsString();
            LogUtils.i("save result--->" + result.toString());
            if(state.equals("true")) {
                // The local user's status is set to 1 only if a user with this account exists; a
                // missing user does not stop the flow.
                UserInfo userInfo = userDao.findUserByAccount(userId);
                if(userInfo != null) {
                    userInfo.setStatue(1);
                    userDao.updateUser(userInfo);
                }
                // The server's parkId becomes the park's UUID before the insert, so the local row
                // carries the server id.
                String id = result.getAsJsonObject("result").get("parkId").getAsString();
                parkInfo.setParkUUID(id);
                parkInfoStore.insertPark(parkInfo);
                LogUtils.i("decode result-->" + id);
                parkZone = new ParkZoneInfo();
                parkZone.setParkZoneName(parkInfo.getParkName());
                // A new zone starts fully free: a count of 30 gives 30 free of 30 total.
                parkZone.setFreeParkSpace(parkSpaceCount);
                parkZone.setTotalParkSpace(parkSpaceCount);
                parkZone.setInUse(1);
                parkZone.setParkInfo(parkInfo);
                // The local parkId is read back after the insert so that the zone is linked to the
                // stored park row.
                Long parkId = parkInfoStore.getPark().getParkId();
                parkZone.setParkId(parkId);
                //保存数据到服务器并记录返回的ID
                String params = ParkApi.buildAddZoneParams(userId, parkInfo.getParkName(), parkInfo.getParkUUID(), "1",
                        parkSpaceCount + "", "车位", "1");
                // The headers are built from the plain params and the body from the
                // token-encrypted copy.
                String paramKey = ParkApi.encryptWithToken(params);
                presenter.saveSettings(ParkApi.buildSignedHeadersForAction(params), ParkApi.buildFormBody(paramKey));
            } else {
                ToastUtils.showShort(R.string.save_failure_retry);
            }
            // The progress dialog is dismissed on both success and failure; after a success the
            // zone request is already sent.
            dismissProgress();
        }
    }

    @Override
    public void onResume2(JsonObject result) {
        if(result != null) {
            LogUtils.i("add zone-->" + result.toString());
            String state = result.get("state").getAsString();
            if(state.equals("true")) {
                // The result is a Base64 string decrypted with the cached private key. A null
                // decryption shows the parse-failure toast and the screen stays open.
                String jsonStr = result.get("result").getAsString();
                String resultStr = RsaUtil.decryptFromBase64(jsonStr, KeyCache.getInstance().getPrivateKey());
                LogUtils.i(resultStr);
                if(resultStr != null) {
                    // A JSON error only skips storing the zone; the flag update and navigation
                    // below still run.
                    try {
                        JSONObject object = new JSONObject(resultStr);
                        String id = object.getString("park_zone_id");
                        parkZone.setParkZoneUUID(id);
                        zoneDao.insertParkZone(parkZone);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Clearing first_in marks setup as done, and the next screen receives the flag
                    // "first_setting".
                    PreferenceUtil.putBoolean("first_in", false);
                    ActivityUtils.startActivityWithExtra(this, SetChargeMethodActivity.class, "flag", "first_setting");
                    finish();
                } else {
                    ToastUtils.showShort(R.string.parse_data_failure);
                }
            } else if(state.equals("false")) {
                ToastUtils.showShort(R.string.save_failure_retry);
            }
        }
        // Runs even for a null result, so the progress dialog always closes here.
        dismissProgress();
    }

    @Override
    public void onMessage(String info) {
        // Any presenter message ends the progress dialog and leaves the form open for another try.
        dismissProgress();
    }

    @OnClick(R.id.guide_finish)
    public void onFinishClicked(View view) {
        String parkNameStr = parkName.getText().toString();
        String addrName = parkAddr.getText().toString();
        String parkSpaceNumStr = parkSpaceNum.getText().toString();
        // Empty text becomes 0 spaces; otherwise the typed number is parsed.
        parkSpaceCount = TextUtils.isEmpty(parkSpaceNumStr) ? 0 : Integer.valueOf(parkSpaceNumStr);
        if(TextUtils.isEmpty(parkNameStr) )
            ViewShaker.shake(parkName);
        else if((TextUtils.isEmpty(parkSpaceNumStr) && Integer.valueOf(parkSpaceNumStr) > 5000))
            ViewShaker.shake(parkSpaceNum);
        // A fresh ParkInfo is created on every tap, and it replaces the one that onPause2 later
        // completes and stores.
        parkInfo = new ParkInfo();
        parkInfo.setParkName(parkNameStr);
        parkInfo.setParkLocation(addrName);

        //发送保存数据到服务器并记录UUID
        String params = ParkApi.buildAddParkParams(userId, parkNameStr, addrName);
        String paramKey = ParkApi.encryptWithToken(params);
        showProgress(getString(R.string.saving), true);
        presenter.fetchSettings(ParkApi.buildSignedHeadersForAction(params), ParkApi.buildFormBody(paramKey));
    }

    @Override
    protected void onDestroy() {
        if(presenter != null)
            presenter.detachView();
        super.onDestroy();
    }
}
