/*
 * Lets the user register two payment QR codes and shows the saved ones; a code can be scanned with
 * ScanActivity or decoded from one image picked from the gallery. Picked images go through
 * DecodeImageTask, which reads the QR text from the file and passes it to SaveQRCodeTask, while
 * scanned text goes straight to SaveQRCodeTask. SaveQRCodeTask stores the text in default
 * preferences under "alipay" or "wechat", redraws it as a 500 by 500 QR bitmap and saves it under
 * a fixed file name. loadSavedQRCodes then reloads both images. The shared loadingDialog is shown
 * before a task starts and dismissed when the flow ends.
 */
package com.mivevio.parkcharge.ui.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.blankj.utilcode.util.ToastUtils;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.config.DataSettings;
import com.mivevio.parkcharge.utils.DialogHelper;
import com.mivevio.parkcharge.utils.ImageFileUtils;
import com.mivevio.parkcharge.utils.PreferenceUtil;
import com.mivevio.parkcharge.utils.QrCodeUtils;

import java.io.File;
import java.util.List;

public class SetQRCodeActivity extends BaseActivity {

    /**
     * Filled in by SetQRCodeActivity_ViewBinding. These fields are usable only between binding and
     * unbind.
     */
    @BindView(R.id.default_toolbar)
    Toolbar toolbar;
    @BindView(R.id.default_toolbar_title)
    TextView toolbarTile;
    @BindView(R.id.default_toolbar_left)
    ImageView toolbarBack;
    @BindView(R.id.set_qr_scan)
    ImageView scan;
    @BindView(R.id.set_qr_upload)
    ImageView upload;
    @BindView(R.id.set_qr_alipay)
    ImageView alipayQR;
    @BindView(R.id.set_qr_wechat)
    ImageView wechatQR;

    /**
     * Progress dialog shared by both tasks. Each new save request replaces it, and whichever task
     * ends the flow dismisses it.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_qrcode;
    }

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public void initViews(Bundle savedInstanceState, View rootView) {
        // Clearing the toolbar's own title leaves toolbarTile as the only visible title text.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbarTile.setText(R.string.set_charge_qrcode);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(v -> {
            finish();
        });
        // Shows any codes saved earlier as soon as the screen opens.
        loadSavedQRCodes();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @OnClick({R.id.set_qr_scan})
    public void scanEvent(View view) {
        Intent intent = new Intent(this, ScanActivity.class);
        // Request code 17 marks scan results in onActivityResult.
        startActivityForResult(intent, 17);
    }

    @OnClick({R.id.set_qr_upload})
    public void uploadEvent(View view) {
        openPhotoPicker();
    }

    private void openPhotoPicker() {
        File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
        BGAPhotoPickerActivity.IntentBuilder builder = new BGAPhotoPickerActivity.IntentBuilder(this);
        // Opens the picker for a single photo and asks for the result under request code 18.
        startActivityForResult(builder.maxChooseCount(1).selectedPhotos(null).pauseOnScroll(false).build(), 18);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results count only with RESULT_OK. Just the first path is used, which matches the
        // one-photo limit.
        if (resultCode == RESULT_OK && requestCode == 18 && data != null) {
            List<String> outList = BGAPhotoPickerPreviewActivity.getSelectedPhotos(data);
            if (outList != null) {
                String outUrl = outList.get(0);
                if (TextUtils.isEmpty(outUrl)) {
                    ToastUtils.showShort(R.string.get_data_failure);
                } else {
                    loadingDialog = DialogHelper.showLoadingDialog(this, getString(R.string.save_qr_tip), false);
                    new DecodeImageTask()
                            .execute(outUrl);
                }
            } else {
                ToastUtils.showShort(R.string.get_data_failure);
            }
        }
        // Scan results are taken whenever data is non-null, with no resultCode check. The text is
        // read from the "qrcode" extra.
        if (requestCode == 17 && data != null) {
            String content = data.getStringExtra("qrcode");
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShort(R.string.get_data_failure);
            } else {
                Log.i("tag", "receive content: -->" + content);
                loadingDialog = DialogHelper.showLoadingDialog(this, getString(R.string.save_qr_tip), false);
                new SaveQRCodeTask().execute(content);
            }
        }
    }

    /**
     * Decodes the QR text from the picked image path in doInBackground. On success it starts a new
     * SaveQRCodeTask, which then owns dismissing loadingDialog. If decoding yields empty text, it
     * shows a toast and closes the dialog itself. It returns false in every case and has no
     * onPostExecute.
     */
    class DecodeImageTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            String imgPath = strings[0];
            if (!TextUtils.isEmpty(imgPath)) {
                String content = QRCodeDecoder.syncDecodeQRCode(imgPath);
                if (!TextUtils.isEmpty(content)) {
                    new SaveQRCodeTask().execute(content);
                } else {
                    ToastUtils.showShort(R.string.analysis_qr_failure);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
            return false;
        }
    }

    class SaveQRCodeTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Set in doInBackground and read in onSaveResult. Text matching neither marker leaves it
         * false, so the WeChat messages are shown and the file name stays "0xo".
         */
        private boolean isAlipay;

        @Override
        protected Boolean doInBackground(String... strings) {
            String content = strings[0];
            String fileName = "0xo";
            // "ALIPAY" is checked first, so text containing both markers is stored only as the
            // Alipay code.
            if (content.contains("ALIPAY")) {
                SharedPreferences.Editor editor = PreferenceUtil.getDefaultPreferences().edit();
                editor.putString("alipay", content);
                editor.apply();
                fileName = "a54sdkja745adkknad3m";

                isAlipay = true;
            } else if (content.contains("wxp")) {
                isAlipay = false;
                SharedPreferences.Editor editor = PreferenceUtil.getDefaultPreferences().edit();
                editor.putString("wechat", content);
                editor.apply();
                fileName = "w0xoowsjii8732xnjs5dt";
            }
            // The stored image is redrawn from the text rather than copied from the source
            // picture, so a scan and a picked photo of the same code give the same image.
            Bitmap qrBitmap = QrCodeUtils.encodeQrCode(content, 500, 500);
            File qrFile = new File(DataSettings.StoragePaths.imageDir + File.separator + fileName);
            // Any earlier file at this path is deleted first. If encoding then fails,
            // loadSavedQRCodes finds no old image there.
            if (qrFile.exists()) {
                qrFile.delete();
            }
            if (qrBitmap != null) {
                return ImageFileUtils.saveBitmap(qrBitmap, fileName, 100);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onSaveResult(result);
        }

        /**
         * Reached through onPostExecute on the main thread. On success it reloads the previews so
         * the new code appears at once.
         */
        protected void onSaveResult(Boolean result) {
            if (result) {
                if (isAlipay) {
                    ToastUtils.showShort(R.string.alipay_qr_save_success);
                } else {
                    ToastUtils.showShort(R.string.wechat_qr_save_success);
                }
                loadSavedQRCodes();
            } else {
                if (isAlipay) {
                    ToastUtils.showShort(R.string.alipay_qr_save_failure);
                } else {
                    ToastUtils.showShort(R.string.wechat_qr_save_failure);
                }
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Only files that exist are drawn, so a preview keeps its layout image until that code is
     * saved. These names must match the ones SaveQRCodeTask writes.
     */
    public void loadSavedQRCodes() {
        String wechatPath = DataSettings.StoragePaths.imageDir + File.separator + "w0xoowsjii8732xnjs5dt";
        String alipayPath = DataSettings.StoragePaths.imageDir + File.separator + "a54sdkja745adkknad3m";
        File alipayFile = new File(alipayPath);
        File wechatFile = new File(wechatPath);

        if (alipayFile.exists()) {
            alipayQR.setImageBitmap(BitmapFactory.decodeFile(alipayPath));
        }
        if (wechatFile.exists()) {
            wechatQR.setImageBitmap(BitmapFactory.decodeFile(wechatPath));
        }
    }
}
