/*
 * Settings screen with on/off switches and a payment-preference row backed by the default shared
 * preferences, plus entries to other screens and a logout. initViews relies on initData having
 * loaded currentUser and ttsManager: the first decides whether the park-info row is shown, and the
 * second is consulted by the speech switch. initViews reads each stored flag and sets the switches
 * before it attaches any listener, so filling in the initial values writes nothing back. Each
 * ordinary switch writes its own key. The speech switch checks the engine first and may switch
 * itself back off. Logout clears stored users, posts an unsubscribe event, finishes every activity
 * and opens login.
 */
package com.mivevio.parkcharge.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.ToastUtils;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.bean.MessageEvent;
import com.mivevio.parkcharge.component.speech.SpeechManager;
import com.mivevio.parkcharge.config.AppState;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.service.DownloadService;
import com.mivevio.parkcharge.ui.widget.TextMenuDialog;
import com.mivevio.parkcharge.utils.ActivityStack;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.DialogHelper;
import com.mivevio.parkcharge.utils.PreferenceUtil;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class GeneralSettingActivity extends BaseActivity {
    @BindView(R.id.activity_origin_pic)
    SuperTextView saveOriginPic;
    @BindView(R.id.default_toolbar)
    Toolbar toolbar;
    @BindView(R.id.default_toolbar_title)
    TextView toolbarTile;
    @BindView(R.id.default_toolbar_left)
    ImageView toolbarBack;
    @BindView(R.id.activity_setting_boot)
    SuperTextView boot;
    @BindView(R.id.activity_setting_print)
    SuperTextView print;
    @BindView(R.id.activity_setting_plate_rec)
    SuperTextView plateRec;
    @BindView(R.id.activity_setting_park_info)
    SuperTextView changeParkInfo;
    @BindView(R.id.activity_setting_change_use_data)
    SuperTextView changePersonData;
    @BindView(R.id.activity_setting_pay_preference)
    SuperTextView payPreference;
    @BindView(R.id.activity_setting_version)
    SuperTextView version;
    @BindView(R.id.activity_setting_tts)
    SuperTextView ttsSetting;

    private UserRepository userDao;
    /**
     * Loaded once in initData and may be null when no user is stored; a null user leaves the
     * park-info row visible.
     */
    private UserInfo currentUser;

    private SpeechManager ttsManager;

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_general_setting;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        userDao = new UserRepository();
        currentUser = userDao.getCurrentUser();
        ttsManager = SpeechManager.getInstance();
        // Initialised on every creation of this screen; whatever getInstance returns is shared
        // with its other users.
        ttsManager.init();
    }

    @Override
    public void initViews(Bundle savedInstanceState, View contentView) {
        initToolbar();
        // The defaults decide first-run behaviour: a key that was never written reads as on for
        // printing, boot start, plate recognition and QR-first, and as off for speech and
        // original-picture saving.
        boolean canPrint = PreferenceUtil.getDefaultPreferences().getBoolean("is_print", true);
        boolean bootStart = PreferenceUtil.getDefaultPreferences().getBoolean("boot_start", true);
        boolean plateRec = PreferenceUtil.getDefaultPreferences().getBoolean("enable_plate_recognise", true);
        boolean isQrFirst = PreferenceUtil.getDefaultPreferences().getBoolean("qr_first", true);
        boolean enableTts = PreferenceUtil.getDefaultPreferences().getBoolean("tts", false);
        boolean originPic = PreferenceUtil.getDefaultPreferences().getBoolean("origin_pic", false);
        boot.setSwitchIsChecked(bootStart);
        print.setSwitchIsChecked(canPrint);
        this.plateRec.setSwitchIsChecked(plateRec);
        ttsSetting.setSwitchIsChecked(enableTts);
        saveOriginPic.setSwitchIsChecked(originPic);
        // This row shows a label instead of a switch: true shows the qr_first text and false shows
        // scan_first.
        updatePayPreference(isQrFirst);
        //账号等级为1时隐藏停车场信息入口
        changeParkInfo.setVisibility(currentUser != null && currentUser.getAccountLevel() == 1 ? View.GONE : View.VISIBLE);
        // Attached last so that the setSwitchIsChecked calls above, which only show stored values,
        // reach no listener.
        initSwitchListeners();
    }

    private void updatePayPreference(boolean isQrFirst) {
        payPreference.setRightString(getString(isQrFirst ? R.string.qr_first : R.string.scan_first));
    }

    private void initToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbarTile.setText(R.string.general_setting);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(v -> finish());
    }

    private void initSwitchListeners() {
        // Each toggle is persisted at once under the same key initViews reads, so the next visit
        // shows the saved state.
        print.setSwitchCheckedChangeListener((buttonView, isChecked) -> PreferenceUtil.putBoolean("is_print", isChecked));
        boot.setSwitchCheckedChangeListener((buttonView, isChecked) -> PreferenceUtil.putBoolean("boot_start", isChecked));
        plateRec.setSwitchCheckedChangeListener((buttonView, isChecked) -> PreferenceUtil.putBoolean("enable_plate_recognise", isChecked));
        saveOriginPic.setSwitchCheckedChangeListener((buttonView, isChecked) -> PreferenceUtil.putBoolean("origin_pic", isChecked));
        // Turning speech on tries the cases in order and writes "tts" true only in the third;
        // every other case resets the switch.
        ttsSetting.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked) {
                // Case one, no usable engine: the switch is reset and a dialog offers to start
                // DownloadService with a file name and a download address as extras.
                if(!ttsManager.isEngineAvailable()) {
                    ttsSetting.setSwitchIsChecked(false);
                    DialogHelper.showAlertDialogWithNegative(R.string.tts_not_found, R.string.go, (dialog, which) ->
                            {
                                Intent intent = new Intent(GeneralSettingActivity.this, DownloadService.class);
                                intent.putExtra("filename", "fly.apk");
                                intent.putExtra("url", "http://api.service.example/fly.apk");
                                startService(intent);
                            }
                            , this);
                }
                else if(SpeechManager.TtsState.NOT_INSTALL == ttsManager.getState() && !ttsManager.checkDefaultEngine()) {
                    ttsSetting.setSwitchIsChecked(false);
                    DialogHelper.showAlertDialogWithNegative(R.string.change_to_fly_tts, R.string.go, (dialog, which) ->
                            startActivityForResult(new Intent("com.android.settings.TTS_SETTINGS"), 16), this);
                }
                else if(SpeechManager.TtsState.SUCCESS == ttsManager.getState() || ttsManager.checkDefaultEngine()) {
                    ToastUtils.showShort(R.string.enable_success);
                    PreferenceUtil.putBoolean("tts", true);
                }
                else {
                    ToastUtils.showShort(R.string.enable_failure);
                    ttsSetting.setSwitchIsChecked(false);
                }
            }
            else {
                // Turning speech off always stores false, with no engine check.
                PreferenceUtil.putBoolean("tts", false);
            }

        });
    }

    @Override
    public void onWidgetClick(View view) {
        // Tapping a switch row flips that row's switch, so tapping the row label has the same
        // effect as tapping the switch itself.
        switch (view.getId()) {
            case R.id.activity_setting_logout:
                logout();
                break;
            case R.id.activity_setting_boot:
                boot.setSwitchIsChecked(!boot.getSwitchIsChecked());
                break;
            case R.id.activity_setting_print:
                print.setSwitchIsChecked(!print.getSwitchIsChecked());
                break;
            case R.id.activity_setting_plate_rec:
                plateRec.setSwitchIsChecked(!plateRec.getSwitchIsChecked());
                break;
            case R.id.activity_setting_park_info:
                ActivityUtils.startActivity(this, ChangeParkActivity.class);
                break;
            case R.id.activity_setting_version:
                ActivityUtils.startActivity(this, VersionActivity.class);
                break;
            case R.id.activity_setting_change_use_data:
                // Opens the staff editor with currentUser passed as a Serializable extra under the
                // editStaff key.
                ActivityUtils.startActivityWithSerializable(this, StaffInfoActivity.class, AppState.IntentKeys.editStaff, currentUser);
                break;
            case R.id.activity_setting_pay_preference:
                // The item order fixes the stored value: position 0 is QR-first and stores true,
                // position 1 stores false. For example, tapping the second item stores
                // qr_first=false and shows the scan_first label.
                String[] array = new String[]{getString(R.string.qr_first), getString(R.string.scan_first)};
                TextMenuDialog menuDialog = new TextMenuDialog(this, getString(R.string.wechat_preference), Arrays.asList(array));
                menuDialog.showPopupWindow();
                menuDialog.setOnItemClickListener((p, v, id) -> {
                    PreferenceUtil.putBoolean("qr_first", p == 0);
                    updatePayPreference(p == 0);
                    dismissProgress();
                });
                break;
        }
    }

    private void logout() {
        // Every step runs only after the user confirms the dialog; cancelling leaves stored users
        // and open screens untouched.
        DialogHelper.showOkDialog(R.string.exit_login_tip, (dialog, which) -> {
            // Users are deleted before the screens close, so a later getCurrentUser finds no
            // logged-in account.
            userDao.deleteAllUsers();
            EventBus.getDefault().post(new MessageEvent(MessageEvent.UNSUBSCRIBE_TOPIC));
            ActivityStack.finishAll();
            ActivityUtils.startActivityWithBundle(this, LoginActivity.class, null, null);
        }, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter or F1 opens the logout confirmation. The event is still passed to super
        // afterwards, so the default key handling also runs.
        if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_F1) {
            logout();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
