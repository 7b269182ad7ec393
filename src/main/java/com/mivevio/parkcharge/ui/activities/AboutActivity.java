/*
 * Shows the app name and version and starts an update check. In local-server mode it also shows
 * the current server and push addresses, with a dialog to change them. Saving new addresses
 * rewrites ServerConfig, deletes every stored user, disconnects the push service, closes all
 * activities and opens the login screen.
 */
package com.mivevio.parkcharge.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.tencent.bugly.beta.Beta;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.config.ServerConfig;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.service.push.PushManager;
import com.mivevio.parkcharge.utils.ActivityStack;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.DialogHelper;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity {

    @BindView(R.id.about_text)
    TextView textView;

    @BindView(R.id.default_toolbar_title)
    TextView toolbarTile;
    @BindView(R.id.default_toolbar_left)
    ImageView toolbarBack;
    @BindView(R.id.default_toolbar)
    Toolbar toolbar;

    @BindView(R.id.mini_program_info)
    LinearLayout miniProgramInfo;

    @BindView(R.id.debug_setting)
    Button debugSetting;

    @BindView(R.id.debug_info)
    TextView debugInfo;


    /**
     * Created in initData and used only when the debug dialog saves new addresses.
     */
    UserRepository db;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        LogUtils.i(DeviceUtils.getModel());
        db = new UserRepository();
    }

    @Override
    public void attachContext(Context mContext) {

    }

    @Override
    public void initViews(Bundle savedInstanceState, View rootView) {
        // Name and version are joined with no separator.
        textView.setText(getString(R.string.app_name) + AppUtils.getAppVersionName());
        initToolbar();
        // The debug controls appear only in local-server mode; otherwise the layout's own
        // visibility applies.
        if (ServerConfig.useLocalServer) {
            miniProgramInfo.setVisibility(View.GONE);
            debugSetting.setVisibility(View.VISIBLE);
            debugInfo.setVisibility(View.VISIBLE);
            debugInfo.append("服务器地址：" + ServerConfig.baseUrl + "\n");
            debugInfo.append("推送地址：" + ServerConfig.pushSocketUrl + "\n");
        }
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    @OnClick({R.id.check_update, R.id.debug_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_update:
                // Asks Bugly Beta for an update check.
                Beta.checkUpgrade(true, false);
                break;
            case R.id.debug_setting:
                // Builds a two-field dialog; initDialogView fills its fields before
                // onDialogButtonClick reads them.
                new DialogHelper() {

                    MaterialEditText serverEdit;
                    MaterialEditText pushEdit;

                    @Override
                    public void onDialogButtonClick(View v, DialogInterface dialog, int id) {
                        String serverUrl = serverEdit.getText().toString();
                        String pushUrl = pushEdit.getText().toString();

                        // Both fields are required. If either is empty, the click does nothing and
                        // the old addresses stay.
                        if (TextUtils.isEmpty(serverUrl) || TextUtils.isEmpty(pushUrl)) {
                            return;
                        }
                        ServerConfig.setBaseUrl(serverUrl);
                        // The server list is emptied and left holding only the new address.
                        ServerConfig.serverList.clear();
                        ServerConfig.serverList.add(serverUrl);
                        ServerConfig.pushSocketUrl = pushUrl;
                        ToastUtils.showShort("更新完成，请重新登陆");
                        // Runs after ServerConfig is updated, so the login screen started below
                        // reads the new addresses. Stored users are deleted and the push
                        // connection closed first.
                        db.deleteAllUsers();
                        PushManager.getInstance().disconnect();
                        ActivityStack.finishAll();
                        ActivityUtils.startActivityWithBundle((Activity) AboutActivity.this, LoginActivity.class,
                                (String) null, (Bundle) null);
                    }

                    @Override
                    public void initDialogView(View v) {
                        // Both fields are pre-filled with the current addresses, so the user edits
                        // them rather than retyping.
                        serverEdit = (MaterialEditText) v.findViewById(R.id.dialog_edittext_1);
                        pushEdit = (MaterialEditText) v.findViewById(R.id.dialog_edittext_2);
                        serverEdit.setText(ServerConfig.baseUrl);
                        serverEdit.setHint("服务器地址");
                        pushEdit.setHint("推送服务器地址");
                        pushEdit.setText(ServerConfig.pushSocketUrl);
                    }
                }.createCustomDialog(R.layout.dialog_two_edittext, "Modify URL", this, true);

                break;
        }
    }

    private void initToolbar() {
        // An empty title keeps the action bar from showing a title of its own alongside
        // toolbarTile.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener((View v) -> finish());
        toolbarTile.setText(R.string.about);
    }
}
