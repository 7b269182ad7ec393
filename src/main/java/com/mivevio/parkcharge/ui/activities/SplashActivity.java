/*
 * Shows the app version, gets the runtime permissions, and then, after a delay, opens the login,
 * guide or main screen depending on the stored user and park. initData creates a DirectPresenter
 * and asks it to load defaults. Its reply comes back either in onVehicle, which fills
 * ServerConfig's server list, base URL and push socket URL, or in onMessage, which reports a
 * failure and moves on. initViews starts the permission request, and once every permission is held
 * onPermissionsGranted sets the access token, posts an MQTT connect event, routes and starts
 * background initialisation. The permission path and the failure path can both call
 * routeToNextPage, and the navigated flag limits it to one navigation.
 */
package com.mivevio.parkcharge.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mivevio.parkcharge.MainActivity;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.config.AppState;
import com.mivevio.parkcharge.config.ServerConfig;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.bean.MessageEvent;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.ParkInfo;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.presenter.DirectPresenter;
import com.mivevio.parkcharge.ui.view.VehicleListener;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.AppInitializer;
import com.mivevio.parkcharge.utils.DeviceUtil;
import com.mivevio.parkcharge.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends BaseActivity implements VehicleListener {

    @BindView(R.id.splash_version)
    TextView version;

    @BindView(R.id.splash_tips)
    TextView splashTip;

    /**
     * Set by the first call to routeToNextPage, so a later call from the other path does not
     * schedule a second delayed navigation.
     */
    private boolean navigated = false;
    /**
     * Set in onPermissionsGranted; onMessage routes only when it is true, so a server failure that
     * arrives before the grant leaves routing to the permission path.
     */
    private boolean permissionsGranted = false;
    private DirectPresenter presenter;
    private boolean firstIn;
    /**
     * Kept so onDestroy can dismiss the dialog if it is still showing when the activity goes away.
     */
    AlertDialog permissionDialog;

    @Override
    public void initData(Bundle savedInstanceState) {
        int activateType = PreferenceUtil.getInt2("activate_type", 0);
        firstIn = PreferenceUtil.getBoolean2("first_in", true);
        // The presenter gets this activity as its listener; its results arrive in onVehicle and
        // onMessage.
        presenter = new DirectPresenter(this);
        checkServer();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public void initViews(Bundle savedInstanceState, View contentView) {
        version.setText(AppUtils.getAppVersionName());
        // The flow ends either at once, when nothing is missing, or later in
        // onRequestPermissionsResult.
        requestPermissions();
    }

    private void requestPermissions() {

        // Runtime permissions exist only from API 23; on older devices the install-time grant
        // counts, so the flow continues straight away.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> mPermissionList = new ArrayList<>();
            String[] needRequestPermissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_FINE_LOCATION,
            };
            // Only permissions not yet granted are collected, so an empty list means all four are
            // held and the flow continues without a system prompt.
            for (String permission : needRequestPermissions) {
                if (ContextCompat.checkSelfPermission(this,
                        permission) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permission);
                }
            }

            if (mPermissionList.size() > 0) {
                // Request code 16 must match the check in onRequestPermissionsResult, or the
                // result is ignored.
                ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[]{}),
                        16);
            } else {
                onPermissionsGranted();
            }
        } else {
            onPermissionsGranted();
        }
    }

    /**
     * 延迟跳转各界面
     *
     * @param clazz 跳转的界面
     * @param tag   标识
     * @param data  传递的数据
     */
    private void navigateDelayed(Class<?> clazz, String tag, String data) {
        // The Handler is created on the main thread, so the task runs there 3000 ms later. It
        // starts the target with the tag and data pair and then finishes the splash, so Back does
        // not return to it.
        new Handler().postDelayed(() -> {
            ActivityUtils.startActivityWithExtra(SplashActivity.this, clazz,
                    tag, data);
            finish();
        }, 3000);
    }

    private void routeToNextPage() {
        if (navigated) {
            return;
        }
        navigated = true;
        UserInfo userInfo;
        //根据已登录标志及登录用户信息判断，跳转至不同界面
        UserRepository userDao = new UserRepository();
        ParkInfoRepository parkInfoDao = new ParkInfoRepository();
        userInfo = userDao.getCurrentUser();
        ParkInfo park = parkInfoDao.getPark();
        // The checks run in this order: no user sends to login; a user without a park sends to the
        // guide with the user's uuid under "user_id"; a user with a park sends to the main screen.
        if (userInfo == null) {
            //未有登录用户，跳转到登录界面
            navigateDelayed(LoginActivity.class, null, null);
        } else if (park == null) {
            //有登录用户但是停车场为空，跳转到引导界面
            navigateDelayed(GuideActivity.class, "user_id", userInfo.getUuid());
        } else {
            //都存在，跳转至主界面
            navigateDelayed(MainActivity.class, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initAppData() {
        // AppInitializer runs on its own thread so the splash UI is not blocked while it works; it
        // gets the application context.
        new Thread() {
            @Override
            public void run() {
                AppInitializer.init(getApplicationContext());
            }
        }.start();
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Each denied result builds and shows the settings dialog, and each granted result
        // increments handledNum. onPermissionsGranted runs only when handledNum equals the result
        // count. For example, with three requested and three granted it fires at the last index;
        // with one denial the count stops at two and routing never starts from here.
        if (permsRequestCode == 16) {
            int handledNum = 0;
            for (int index = 0; index < grantResults.length; index++) {
                if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                    //拒绝授予权限
                    permissionDialog = new AlertDialog.Builder(this).setMessage(R.string.permission_denied_alert)
                            .setPositiveButton(R.string.go, (dialog, which) -> {
                                // Opens the system app-details settings page for this package so
                                // the user can grant the permissions there; the splash is then
                                // finished.
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                                dialog.dismiss();
                                finish();
                            }).setCancelable(false).setNegativeButton(R.string.cancel, (dialog, which) -> {
                                dialog.dismiss();
                                finish();
                            }).show();
                } else if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    //已授予权限
                    handledNum++;
                    if (grantResults.length == handledNum) {
                        onPermissionsGranted();
                    }
                }
            }
        }
    }

    private void onPermissionsGranted() {
        //获取token
        AppState.accessToken = DeviceUtil.getAndroidId(this);
        permissionsGranted = true;
        // Posted on the default EventBus for whichever subscriber handles CONNECT_MQTT.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.CONNECT_MQTT));
        routeToNextPage();
        initAppData();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed first.
        if (permissionDialog != null && permissionDialog.isShowing())
            permissionDialog.dismiss();
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish of this activity gets the fade transition, including those from
        // navigateDelayed and the permission dialog.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void checkServer() {
        presenter.loadDefault();
    }

    @Override
    public void onWidgetClick(View view) {
    }

    @Override
    public void onVehicle(JsonObject json) {
        LogUtils.i(json);
        // Only a reply whose "state" is the string "true" is used. "serverPath" is split on
        // commas; for "a,b" the list becomes [a, b] and the base URL becomes a. Empty values leave
        // the current config unchanged. This method does not route.
        String state = json.get("state").getAsString();
        if ("true".equals(state)) {
            JsonObject jsonObject = json.get("result").getAsJsonObject();
            String urls = jsonObject.get("serverPath").getAsString();
            String pushUrl = jsonObject.get("pushServerPath").getAsString();
            if (!TextUtils.isEmpty(urls)) {
                String[] serverUrls = urls.split(",");
                ServerConfig.serverList.clear();
                ServerConfig.serverList.addAll(Arrays.asList(serverUrls));
                ServerConfig.setBaseUrl(serverUrls[0]);
            }
            if (!TextUtils.isEmpty(pushUrl)) {
                ServerConfig.pushSocketUrl = pushUrl;
            }
        }
    }

    @Override
    public void onMessage(String json) {
        // Routing still happens on failure, but only once permissions are granted; otherwise the
        // permission path routes later.
        ToastUtils.showShort(R.string.connect_service_failure);
        if (permissionsGranted) {
            routeToNextPage();
        }
    }
}
