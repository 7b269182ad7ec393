/*
 * Scans a QR code with a ZXing-backed camera view and hands the decoded text back to the launching
 * screen through setResult, choosing the result code from the launch flag read in initData. The
 * camera runs between onStart and onStop. Each decode arrives in onScanQRCodeSuccess, which either
 * returns a result and finishes or shows an error toast and keeps scanning. The toolbar's
 * right-hand text offers a result-only exit when the "qr_first" preference is false, and the
 * checkbox turns the flashlight on and off.
 */
package com.mivevio.parkcharge.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.blankj.utilcode.util.ToastUtils;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.config.AppState;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.utils.PreferenceUtil;

/**
 * 扫描二维码，根据启动参数 {@link AppState.IntentKeys#intentFlag}
 * 使用 {@link #setResult(int, Intent)} 返回扫描结果
 */

public class ScanActivity extends BaseActivity implements QRCodeView.Delegate {


    /**
     * Defaults to true when "qr_first" has never been stored, which keeps the toolbar's right-hand
     * text hidden.
     */
    private  boolean mShowGuide;
    private String mIntentMode;
    @BindView(R.id.default_toolbar)
    Toolbar toolbar;
    @BindView(R.id.default_toolbar_left)
    ImageView toolbarBack;
    @BindView(R.id.default_toolbar_title)
    TextView toolbarTile;
    @BindView(R.id.default_toolbar_right_text)
    TextView toolbarRightText;
    @BindView(R.id.checkbox)
    CheckBox flashSwitch;

    //二维码扫描控件
    @BindView(R.id.zxingview)
    ZXingView mZXingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 控制震动
     */
    private void vibrate() {
        // Vibrates for 200 ms as scan feedback; the null check skips it when no vibrator service
        // is returned.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }


    /**
     * 读取启动参数
     *
     * @param args 参数
     */
    @Override
    public void initData(Bundle args) {
        // Null when the launcher passes no flag, which sends every scan to the payment-code branch
        // in onScanQRCodeSuccess().
        mIntentMode=getIntent().getStringExtra(AppState.IntentKeys.intentFlag);
        mShowGuide = PreferenceUtil.getBoolean2("qr_first", true);
    }

    @Override
    public void initViews(Bundle args, View view) {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbarTile.setText(R.string.scan_qr);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(v -> finish());
        mZXingView.setDelegate(this);
        if (!mShowGuide) {
            toolbarRightText.setVisibility(View.VISIBLE);
            toolbarRightText.setText(R.string.qr_collect);
        }

        bindListeners();
    }

    private void bindListeners() {
        flashSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mZXingView.openFlashlight();
            } else {
                mZXingView.closeFlashlight();
            }
        });

        // Returns code 17 with an empty Intent, so the caller can tell this exit from an accepted
        // code in the fallback branch, which also uses 17 but carries a "qrcode" extra.
        toolbarRightText.setOnClickListener(v -> {
            setResult(17, new Intent());
            releaseCamera();
            finish();
        });
    }

    @Override
    public void attachContext(Context context) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan;
    }


    @Override
    public void onWidgetClick(View v) {
    }

    public void onRetry() {
    }


    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        Log.i("tag",result);
        // Restarts recognition at once, so a rejected code leaves the scanner running; the
        // accepting branches release the camera right after this anyway.
        mZXingView.startSpot();
        // Calling equals on the constant keeps a null mode harmless: null fails both checks and
        // reaches the marker test. For example, mode qrFlag returns code 18, wechatScanFlag
        // returns 16, and any other mode returns 17 once the text is accepted.
        if (AppState.IntentKeys.qrFlag.equals(mIntentMode)){
            Intent intent = new Intent();
            intent.putExtra("qrcode", result);
            setResult(18, intent);
            releaseCamera();
            finish();
        }else if (AppState.IntentKeys.wechatScanFlag.equals(mIntentMode)){
            Intent intent = new Intent();
            intent.putExtra("qrcode", result);
            setResult(16, intent);
            releaseCamera();
            finish();
        }else {
            // Accepted only when the text contains either marker substring; anything else shows a
            // toast, and scanning continues through the earlier startSpot.
            if (result.contains("ALIPAY") || result.contains("wxp")) {
                Intent intent = new Intent();
                intent.putExtra("qrcode", result);
                setResult(17, intent);
                releaseCamera();
                finish();
            } else {
                ToastUtils.showShort(R.string.error_qr_code);
            }
        }
    }

    /**
     * Called on each path that finishes with a result, stopping the preview and tearing down the
     * scan view before finish runs.
     */
    private void releaseCamera() {
        mZXingView.stopCamera();
        mZXingView.onDestroy();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    /**
     * Opens the camera each time the screen becomes visible, pairing with stopCamera in onStop, so
     * returning from the background resumes scanning with the frame shown.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera();
        super.onStop();
    }

    /**
     * Camera could not be opened: nothing can be scanned, so the screen closes without a result.
     */
    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("tag", "open camera error");
        finish();
    }

}
