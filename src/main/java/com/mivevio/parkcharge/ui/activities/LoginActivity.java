/*
 * Runs the device login and first local data setup of the parking charge app. Three fragments
 * share one container and are switched by hiding and showing them. Public methods expose toolbar
 * changes, fragment switching, the token request and checkHistoryData to other code. Every server
 * request is built the same way: plain parameters are encrypted with the token, headers are signed
 * over the plain text, and a presenter sends the encrypted form body. The callbacks then chain the
 * setup: onStep1 stores the first park and leads to the zone request, either directly or after a
 * charge-rule upload that ends in onNoticeError. onStep2 stores zones and opens MainActivity, a
 * successful onStep3 renames the old database and reloads local data, and onStep4 saves the token.
 */
package com.mivevio.parkcharge.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mivevio.parkcharge.MainActivity;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.auth.TokenManager;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.bean.NetChargeBean;
import com.mivevio.parkcharge.bean.NetParkBean;
import com.mivevio.parkcharge.bean.NetParkZone;
import com.mivevio.parkcharge.bean.TokenBean;
import com.mivevio.parkcharge.bean.UploadBean;
import com.mivevio.parkcharge.bean.UploadCarInfo;
import com.mivevio.parkcharge.bean.UploadParkInfo;
import com.mivevio.parkcharge.bean.UploadParkSpaceInfo;
import com.mivevio.parkcharge.bean.UploadParkZoneInfo;
import com.mivevio.parkcharge.config.DataSettings;
import com.mivevio.parkcharge.db.helper.ParkDataExporter;
import com.mivevio.parkcharge.db.dao.CarInfoRepository;
import com.mivevio.parkcharge.db.dao.NotificationRepository;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkSpaceRepository;
import com.mivevio.parkcharge.db.dao.ParkZoneRepository;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.ParkInfo;
import com.mivevio.parkcharge.db.entity.ParkZoneInfo;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.presenter.MultiActionPresenter;
import com.mivevio.parkcharge.presenter.ParkSpacePresenter;
import com.mivevio.parkcharge.ui.frg.LoginFragment;
import com.mivevio.parkcharge.ui.frg.RegisterLoginFragment;
import com.mivevio.parkcharge.ui.frg.SetPswFragment;
import com.mivevio.parkcharge.ui.view.ErrorNoticeListener;
import com.mivevio.parkcharge.ui.view.OrderCallbackFour;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.JsonUtils;
import com.mivevio.parkcharge.utils.PreferenceUtil;
import com.mivevio.parkcharge.utils.RsaUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录活动。
 *
 * 管理注册登录、登录、设置密码三个Fragment的切换，
 * 负责获取Token、处理本地历史数据，并下载停车场信息和停车区域信息。
 */
public class LoginActivity extends BaseActivity implements ErrorNoticeListener, OrderCallbackFour {
    // ==================== Fragment UI组件 ====================

    private RegisterLoginFragment registerFragment;   // 注册登录碎片
    private SetPswFragment setPswFragment;            // 设置密码碎片
    private LoginFragment loginFragment;              // 登录碎片
    /**
     * Null until the first switchFragment call, which uses that to add all three fragments at
     * once; from then on it points at the fragment being shown.
     */
    private Fragment currentFragment;                  // 当前显示的碎片

    // ==================== Toolbar UI组件 ====================

    @BindView(R.id.default_toolbar)
    Toolbar toolbar;

    @BindView(R.id.default_toolbar_title)
    TextView toolbarTile;

    @BindView(R.id.default_toolbar_left)
    ImageView toolbarBack;

    // ==================== 业务逻辑组件 ====================

    private MultiActionPresenter accountPresenter;      // 账户相关的MVP展示器
    /**
     * Used only by uploadChargeBean to send a converted charge rule.
     */
    private ParkSpacePresenter chargeSyncPresenter;     // 收费模式上传的MVP展示器
    private UserRepository sessionStore;                  // 登录用户存储
    private ParkInfoRepository parkInfoDao;             // 停车场信息DAO
    private ParkZoneRepository parkZoneDao;             // 停车区域DAO
    private ParkSpaceRepository parkSpaceDao;           // 停车位DAO
    /**
     * Used only by initLocalData, which deletes all notifications through it along with the park
     * tables.
     */
    private NotificationRepository chargeRuleDao;
    private CarInfoRepository recordDao;                // 车辆记录DAO

    // ==================== 数据缓存 ====================

    private ParkInfo parkInfo;                         // 当前绑定的停车场信息

    // ==================== 回调接口 ====================

    public ActivateCallback activateCallback;          // 激活回调，外部可监听激活状态

    // ==================== Handler ====================

    private Handler handler3 = new Handler();          // 用于延迟重新初始化本地数据

    /**
     * Creates the presenters and repositories that every later step uses; both presenters are
     * given this activity.
     */
    @Override
    public void initData(Bundle b) {
        // 初始化MVP展示器
        accountPresenter = new MultiActionPresenter(this);
        // 初始化所有DAO
        parkInfoDao = new ParkInfoRepository();
        parkSpaceDao = new ParkSpaceRepository();
        parkZoneDao = new ParkZoneRepository();
        chargeRuleDao = new NotificationRepository();
        recordDao = new CarInfoRepository();
        sessionStore = new UserRepository();
        // 初始化收费同步展示器
        chargeSyncPresenter = new ParkSpacePresenter(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState, View contentView) {
        // 初始化Toolbar
        initToolbar();
        // A restored activity gets its three fragments back from the fragment manager, with the
        // shown one still shown, so they are taken over instead of added again.
        registerFragment = (RegisterLoginFragment) getSupportFragmentManager().findFragmentByTag("login_register_fragment");
        // Restoration is detected by the register fragment's tag alone; the other two are expected
        // alongside it, because switchFragment adds all three in one transaction.
        if (registerFragment != null) {
            setPswFragment = (SetPswFragment) getSupportFragmentManager().findFragmentByTag("set_psw_fragment");
            loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag("login_fragment");
            for (Fragment fragment : new Fragment[]{registerFragment, setPswFragment, loginFragment}) {
                // Normally exactly one fragment is visible, since switchFragment hides the others;
                // if more were visible, the last one in this order would win.
                if (!fragment.isHidden()) currentFragment = fragment;
            }
            // Skipping the fresh creation below keeps duplicate fragments from being added to the
            // container.
            return;
        }
        // 创建三个Fragment，通过hide/show切换
        registerFragment = new RegisterLoginFragment();
        setPswFragment = new SetPswFragment();
        loginFragment = new LoginFragment();
        // 默认显示注册登录碎片
        switchFragment(registerFragment);
    }

    /**
     * 初始化Toolbar
     * 清空标题并隐藏返回按钮
     */
    private void initToolbar(){
        // An empty title set before setSupportActionBar keeps the action bar from printing its own
        // title next to toolbarTile.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // 登录页面不显示返回按钮
        ImageView toolbarBackBtn = toolbarBack;
        toolbarBackBtn.setVisibility(View.GONE);
    }

    /**
     * 显示或隐藏返回按钮
     * 可由Fragment调用
     * @param visiable true显示，false隐藏
     * @return 返回按钮ImageView
     */
    public ImageView showBackButton(boolean visiable){
        // The view is returned so the caller can act on it further, for example by attaching click
        // handling.
        toolbarBack.setVisibility(visiable ? View.VISIBLE : View.GONE);
        return toolbarBack;
    }

    /**
     * 设置标题文本
     * @param id 字符串资源ID
     */
    public void setTitleText(int id)
    {
        toolbarTile.setText(id);
    }

    /**
     * 显示登录Fragment
     */
    public void showLoginFragment(){
        switchFragment(loginFragment);
    }

    /**
     * 显示注册Fragment
     */
    public void showRegisterFragment(){
        switchFragment(registerFragment);
    }

    /**
     * 显示设置密码Fragment
     */
    public void showSetPswFragment(){
        switchFragment(setPswFragment);
    }

    /**
     * 设置激活回调并开始请求Token
     * @param callback 激活回调
     */
    public void setActivateCallback(ActivateCallback callback){
        // The callback must be stored before the request goes out, because onStep4 and onMessage
        // report through it.
        this.activateCallback = callback;
        // 请求Token
        accountPresenter.fetch(ParkApi.buildKeyBody(true));
    }

    /**
     * 上传历史数据
     * 将打包好的历史数据加密后上传到服务器
     * @param params 历史数据的JSON字符串
     */
    public void submitLogin(String params){
        // 构建历史数据上传参数
        String plainText = ParkApi.buildHistoryUploadParams(params);

        // 使用Token加密请求数据
        String encrypted = ParkApi.encryptWithToken(plainText);

        // 构建请求体和请求头并发送
        java.util.Map<String, String> authToken = ParkApi.buildSignedHeadersForAction(plainText);
        // The headers are signed over plainText while the body carries its encrypted form, so both
        // must come from the same string. In the history upload path this method runs on the
        // worker thread started by uploadHistoryData.
        okhttp3.RequestBody contentType = ParkApi.buildFormBody(encrypted);
        accountPresenter.remove(authToken, contentType);
    }

    /**
     * 请求停车场信息
     */
    private void requestParkInfo()  {
        // Starts the download chain after initLocalData has wiped the tables. onStep1 decrypts the
        // reply as a park list.
        String plainJsonParams = ParkApi.buildGetAllParkParams();

        // 使用Token加密请求数据
        String encrypted = ParkApi.encryptWithToken(plainJsonParams);

        java.util.Map<String, String> jsonParam = ParkApi.buildSignedHeadersForAction(plainJsonParams);
        okhttp3.RequestBody jsonbody = ParkApi.buildFormBody(encrypted);
        accountPresenter.load(jsonParam, jsonbody);
    }

    /**
     * 根据停车场UUID获取停车区域信息
     * @param parkUUID 停车场UUID
     */
    private void loginByCode(String parkUUID) {
        // Called from onStep1 and onNoticeError with the UUID of the park saved in parkInfo.
        // onStep2 stores the zone list this request returns.
        String plainJsonParams = ParkApi.buildGetZoneParams(parkUUID);

        // 使用Token加密请求数据
        String encrypted = ParkApi.encryptWithToken(plainJsonParams);

        java.util.Map<String, String> jsonParam = ParkApi.buildSignedHeadersForAction(plainJsonParams);
        okhttp3.RequestBody jsonbody = ParkApi.buildFormBody(encrypted);
        accountPresenter.save(jsonParam, jsonbody);
    }

    /**
     * 上传收费模式配置
     * @param bean 收费配置Bean
     */
    private void uploadChargeBean(NetChargeBean bean) {
        // 构建消息JSON体
        String body = ParkApi.buildUpdateChargeModeParams(JsonUtils.toJson(bean));

        // 使用Token加密请求数据
        String encrypted = ParkApi.encryptWithToken(body);

        // 构建请求体和请求头并发送
        java.util.Map<String, String> autToken = ParkApi.buildSignedHeadersForAction(body);
        // The rule is first serialized to JSON and wrapped as update-charge-mode parameters. It is
        // then encrypted and signed like the other requests.
        okhttp3.RequestBody formBody = ParkApi.buildFormBody(encrypted);

        // 发送更新收费模式请求
        chargeSyncPresenter.fetchSpaces(autToken, formBody);
    }

    /**
     * 检查是否存在历史数据库
     * 存在时让用户选择上传或废弃（废弃需二次确认），
     * 不存在时直接初始化本地数据
     */
    public void checkHistoryData() {
        // 判断应用中是否存在备份数据
        File bacData = new File(DataSettings.StoragePaths.appRoot + File.separator + "parkCharge.db");

        // Neither dialog can be cancelled, so the user must choose. Discarding needs a second
        // confirmation, which still offers upload, before initLocalData wipes the tables without
        // sending the old database. The prompt keeps appearing until onStep3 renames parkCharge.db
        // after a successful upload.
        if (bacData.exists()) {
            // 存在备份数据，弹出处理提示框
            new AlertDialog.Builder(this).
                    setMessage(R.string.handle_history_data_tip).
                    setNegativeButton(
                            R.string.discard,
                            (dialog, which) -> {
                                // 第一次点击废弃，弹出确认对话框
                                new AlertDialog.Builder(this).
                                        setMessage(R.string.handle_history_data_tip_again).
                                        setNegativeButton(
                                                R.string.discard_again,
                                                (dialog1, which1) -> {
                                                    // 用户坚持废弃，直接初始化本地数据
                                                    initLocalData();
                                                })
                                        .setPositiveButton(
                                                R.string.upload_confirm,
                                                (dialog12, which12) -> uploadHistoryData())
                                        .setCancelable(false)
                                        .show();
                            })
                    .setPositiveButton(
                            R.string.upload,
                            (dialog, which) -> uploadHistoryData())
                    .setCancelable(false)
                    .show();
        } else {
            // 不存在备份数据，初始化本地数据
            initLocalData();
        }
    }

    /**
     * 上传历史数据
     * 将本地停车数据库中的所有数据打包上传到服务器
     * 数据包括：停车场信息、车辆信息、车位信息、区域信息
     */
    private void uploadHistoryData() {
        // The export runs on a plain thread so the database backup and reads stay off the UI
        // thread. The progress dialog stays up until a reply or the failure branch below closes
        // it.
        showProgress(R.string.data_uploading, false);

        new Thread() {
            @Override
            public void run() {
                // If the backup fails, nothing is uploaded: the failure is shown and the progress
                // dialog closes, as for a refused upload in onStep3.
                if (ParkDataExporter.backupDatabase()) {
                    // 获取所有数据
                    UploadParkInfo parkInfo = ParkDataExporter.getParkInfo();
                    List<UploadCarInfo> carRecord = ParkDataExporter.getCarInfos();
                    // Park spaces are exported for the park read just before, so that read must
                    // come first.
                    List<UploadParkSpaceInfo> parkSpaceInfo = ParkDataExporter.getParkSpaces(parkInfo);
                    List<UploadParkZoneInfo> parkZoneInfo = ParkDataExporter.getParkZones();

                    // 日志输出，便于调试
                    LogUtils.i(carRecord);
                    LogUtils.i(parkSpaceInfo);
                    LogUtils.i(parkZoneInfo);
                    LogUtils.i(parkInfo);

                    // 创建上传数据包
                    UploadBean uploadBean = new UploadBean();
                    uploadBean.setCarInfo(carRecord);
                    uploadBean.setParkInfo(parkInfo);
                    uploadBean.setParkSpaceInfo(parkSpaceInfo);
                    uploadBean.setParkZoneInfo(parkZoneInfo);

                    // 将对象转换为JSON字符串
                    String json = JsonUtils.toJson(uploadBean);

                    // 提交上传
                    submitLogin(json);
                } else {
                    // The toast and the dismissal touch UI, so they are posted to the UI thread
                    // from this worker.
                    runOnUiThread(() -> {
                        ToastUtils.showShort(R.string.upload_data_failure);
                        dismissProgress();
                    });
                }
            }
        }.start();
    }

    /**
     * 初始化本地数据
     * 清空所有本地数据，重新从服务器下载
     */
    private void initLocalData() {
        // Wipes five local stores (park, notification, zone, space and car) before the download,
        // so the server data replaces the old rows rather than merging with them. The deletes run
        // on the calling thread, which is the UI thread for the dialog clicks and for handler3.
        showProgress(R.string.data_init, false);

        // 删除所有本地数据
        parkInfoDao.deleteAllParkInfo();
        chargeRuleDao.deleteAllNotifications();
        parkZoneDao.deleteAllParkZones();
        parkSpaceDao.deleteAllParkSpaces();
        recordDao.deleteAllCars();

        // 重新获取停车场信息
        requestParkInfo();
    }

    /**
     * 停车场信息回调
     * 解密并保存停车场信息，必要时转换并上传旧版本收费规则
     * @param result 服务器返回的结果
     */
    @Override
    public void onStep1(JsonObject result) {
        // state arrives as a string, and only the exact text "true" counts as success. Any other
        // state, an empty result or an empty decrypted text ends in the failure lines at the end.
        String state = result.get("state").getAsString();
        LogUtils.i(result.toString());

        if ("true".equals(state)) {
            // 解析加密的结果数据
            String param = result.get("result").getAsString();

            if (!TextUtils.isEmpty(param)) {
                // 解密数据
                String parkJson = RsaUtil.decryptFromBase64(
                        param,
                        KeyCache.getInstance().getPrivateKey()
                );

                LogUtils.i(parkJson);

                if (!TextUtils.isEmpty(parkJson)) {
                    // 解析停车场信息
                    List<NetParkBean> netParkData =
                            JsonUtils.fromJsonList(parkJson, NetParkBean[].class);

                    if (netParkData.size() > 0) {
                        // 获取第一个停车场
                        NetParkBean netParkBean = netParkData.get(0);
                        // Kept in the field because onNoticeError needs its UUID after the
                        // charge-rule upload returns.
                        parkInfo = netParkBean.getParkInfo();
                        // 保存停车场信息到本地
                        parkInfoDao.insertPark(parkInfo);

                        // 处理收费模式
                        List<NetChargeBean> chargeRules = netParkBean.getMethod();
                        if (chargeRules.size() > 0) {
                            NetChargeBean chargeBean = chargeRules.get(0);
                            String msgVersion = chargeBean.getVersion();

                            // An empty version or one below 1 marks an old-format rule. For
                            // example, version "0" is converted and uploaded, and the zone request
                            // resumes in onNoticeError, while version "2" goes straight to
                            // loginByCode. If convertChargeRule returns null, the rule is left
                            // unchanged and the zone request follows at once.
                            if (TextUtils.isEmpty(msgVersion) || Integer.valueOf(msgVersion) < 1) {
                                // 旧版本收费规则，需要转换
                                NetChargeBean netChargeBean =
                                        ActivityUtils.convertChargeRule(chargeBean);
                                if (netChargeBean != null) {
                                    // 上传新格式的收费规则
                                    uploadChargeBean(netChargeBean);
                                    return;  // 等待上传结果回调
                                }
                            }
                        }

                        // 继续下一步：获取停车区域信息
                        loginByCode(parkInfo.getParkUUID());
                    } else {
                        // 没有停车场数据
                        dismissProgress();
                        // The current user's UUID is passed to GuideActivity as "user_id", and the
                        // user status is reset to 0 before this screen closes.
                        String deviceId = sessionStore.getCurrentUser().getUuid();
                        sessionStore.setStatus(0);

                        // 跳转到引导页面
                        ActivityUtils.startActivityWithExtra(
                                LoginActivity.this,
                                GuideActivity.class,
                                "user_id",
                                deviceId
                        );
                        finish();
                    }
                    // Returning here keeps a handled park list, empty or not, from also reaching
                    // the failure toast below.
                    return;
                }

                // An empty decrypted text falls through to the failure handling below.
                LogUtils.i(parkJson);
            }
        }
        // 请求失败: a refused request, an empty result or an empty decrypted text
        sessionStore.setStatus(0);
        ToastUtils.showShort(R.string.get_data_failure_retry);
        dismissProgress();
    }

    /**
     * 停车区域信息回调
     * 保存停车区域信息后进入主界面
     * @param b 服务器返回的结果，包含停车区域列表
     */
    @Override
    public void onStep2(JsonObject b) {
        LogUtils.i(b.toString());

        String state = b.get("state").getAsString();

        if ("true".equals(state)) {
            String parkJson = b.get("result").getAsString();

            // When state is "true" but the result or its decrypted text is empty, no screen opens
            // and the user status is left unchanged; only the progress dialog below closes.
            if (!TextUtils.isEmpty(parkJson)) {
                // 解密数据
                String param = RsaUtil.decryptFromBase64(
                        parkJson,
                        KeyCache.getInstance().getPrivateKey()
                );

                LogUtils.i(param);

                if (!TextUtils.isEmpty(param)) {
                    // 解析停车区域信息
                    List<NetParkZone> parkZones =
                            JsonUtils.fromJsonList(param, NetParkZone[].class);

                    // A null or empty zone list still leads to MainActivity, just without storing
                    // zones or showing the finished toast.
                    if (parkZones != null && parkZones.size() > 0) {
                        // 保存所有停车区域到本地
                        List<ParkZoneInfo> parkZoneInfos = new ArrayList<>();

                        for (NetParkZone zone : parkZones) {
                            // Each network zone is unwrapped to its ParkZoneInfo entity, so all
                            // zones go in with one batch insert.
                            parkZoneInfos.add(zone.getParkZone());
                        }

                        LogUtils.i(parkZoneInfos);

                        // 批量插入停车区域
                        parkZoneDao.insertParkZones(parkZoneInfos);
                        ToastUtils.showShort(R.string.data_init_finish);
                    }

                    // 跳转到主界面
                    ActivityUtils.startActivity(LoginActivity.this, MainActivity.class);
                    // finish removes the login screen, so Back from MainActivity does not return
                    // here.
                    finish();
                }
            }
        } else {
            // 请求失败
            sessionStore.setStatus(0);
            ToastUtils.showShort(R.string.get_data_failure_retry);
        }

        // Reached on every path, so this callback always closes the progress dialog.
        dismissProgress();
    }

    /**
     * 历史数据上传回调
     * 成功时2秒后重新初始化本地数据，并将历史数据库重命名为temp.db
     * @param b 服务器返回结果
     */
    @Override
    public void onStep3(JsonObject b) {
        String state = b.get("state").getAsString();

        if ("true".equals(state)) {
            // 上传成功，延迟2秒后重新初始化本地数据
            handler3.postDelayed(() -> {
                dismissProgress();
                initLocalData();
            }, 2000);

            // 将备份数据库重命名为temp.db
            File bacData = new File(DataSettings.StoragePaths.appRoot + File.separator + "parkCharge.db");
            // Renaming the file to temp.db means the next checkHistoryData finds no parkCharge.db
            // and skips the upload prompt. The rename happens at once, before the delayed
            // reinitialization runs.
            if (bacData.exists()) {
                bacData.renameTo(
                        new File(DataSettings.StoragePaths.appRoot + File.separator + "temp.db")
                );
            }
        } else {
            // 上传失败
            ToastUtils.showShort(R.string.upload_data_failure);
            dismissProgress();
        }
    }

    @Override
    public void onStep4(JsonObject result) {
        String state = result.get("state").getAsString();

        if ("true".equals(state)) {
            try {
                // 获取结果对象中的Token
                JsonObject data = result.getAsJsonObject("result");

                TokenBean tokenBean = new TokenBean();
                String appId = data.get("appId").getAsString();
                String token = data.get("access_token").getAsString();
                String key = data.get("key").getAsString();
                int valid = data.get("expires_in").getAsInt();

                tokenBean.setAccess_token(token);
                tokenBean.setApp_Id(appId);
                tokenBean.setKey(key);
                tokenBean.setExpires_in(valid);

                // 保存Token
                TokenManager.getInstance().saveToken(tokenBean);

                // 调用外部的激活成功回调
                activateCallback.onActivated();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort(R.string.parse_data_failure);
                // 调用外部的激活失败回调
                activateCallback.onActivationFailed();
            }
        } else {
            // 获取失败，本地标记为未激活
            PreferenceUtil.putInt("isActivate", 0);
            ToastUtils.showShort(R.string.get_data_failure);
            // 调用外部的激活失败回调
            activateCallback.onActivationFailed();
        }
    }

    /**
     * 错误回调
     * 关闭进度提示，重置用户状态并通知激活失败
     * @param msg 错误信息
     */
    @Override
    public void onMessage(String msg) {
        // Unlike the onStep failure branches, this does all three things: it closes progress,
        // resets the user status to 0 and reports failure through the activateCallback stored by
        // setActivateCallback.
        dismissProgress();
        sessionStore.setStatus(0);
        // 调用外部的激活失败回调
        activateCallback.onActivationFailed();
    }

    @Override
    public int getLayoutId() {
        // The layout must provide login_container, used by switchFragment, plus the three toolbar
        // ids bound by LoginActivity_ViewBinding.
        return R.layout.activity_login;
    }

    @Override
    public void onWidgetClick(View view) {
        // 无需处理点击事件
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清理presenter，防止内存泄漏
        if (accountPresenter != null) {
            accountPresenter.detachView();
        }
    }


    /**
     * 切换Fragment
     * 使用hide/show方式，而非replace，避免重复创建Fragment
     * @param targetFragment 目标Fragment
     */
    public void switchFragment(Fragment targetFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // The first call adds all three fragments under the tags that initViews looks up on
        // restore. Later switches only toggle visibility, so each fragment keeps its state.
        if (currentFragment == null) {
            // 首次添加，需要add所有Fragment
            ft.add(R.id.login_container, registerFragment, "login_register_fragment")
                    .add(R.id.login_container, setPswFragment, "set_psw_fragment")
                    .add(R.id.login_container, loginFragment, "login_fragment");

            // 全部先隐藏
            ft.hide(loginFragment).hide(registerFragment).hide(setPswFragment);
            // 显示目标
            ft.show(targetFragment).commitAllowingStateLoss();
        } else {
            // 隐藏当前Fragment，显示目标Fragment
            ft.hide(currentFragment).show(targetFragment).commitAllowingStateLoss();
        }

        // commitAllowingStateLoss schedules the change without throwing once state is saved, and
        // currentFragment is updated at once, before the transaction actually runs.
        currentFragment = targetFragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 将按键事件交给当前显示的Fragment处理
        if (currentFragment instanceof LoginFragment) {
            // The shown fragment sees each key first, but its handling does not consume the event:
            // super.onKeyDown runs for every key regardless.
            loginFragment.handleKeyEvent(keyCode, event);
        } else if (currentFragment instanceof RegisterLoginFragment) {
            registerFragment.handleKeyEvent(keyCode, event);
        } else if (currentFragment instanceof SetPswFragment) {
            setPswFragment.handleKeyEvent(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设备激活回调
     * 外部可以通过此接口监听激活状态
     */
    public interface ActivateCallback {
        /**
         * 激活成功，Token已保存
         */
        void onActivated();

        /**
         * 激活失败
         */
        void onActivationFailed();
    }

    /**
     * No state is taken from the context.
     */
    @Override
    public void attachContext(Context context) {
        // 无需特殊处理
    }

    /**
     * 收费规则上传后的回调
     * 继续获取停车区域信息
     * @param result 服务器返回结果
     */
    @Override
    public void onNoticeError(JsonObject result) {
        LogUtils.i(result);

        // The reply is only logged. The zone request follows whatever the charge-rule upload
        // returned, using the parkInfo saved in onStep1 before that upload started.
        loginByCode(parkInfo.getParkUUID());
    }
}
