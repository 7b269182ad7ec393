/*
 * Payment popup that shows either a QR code for a payment URL along with the amount, or a success
 * panel, chosen by setSuccessState. When a URL is given, an AsyncTask encodes it into a 400 by 400
 * bitmap off the main thread, and a scan area opens ScanActivity. Dismissing the popup cancels
 * that task. The finish and retry buttons go to one callback set by the caller, which tells them
 * apart by view id.
 */
package com.mivevio.parkcharge.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.config.AppState;
import com.mivevio.parkcharge.ui.activities.PayActivity;
import com.mivevio.parkcharge.ui.activities.ScanActivity;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.PopupUtils;
import com.mivevio.parkcharge.utils.QrCodeUtils;

import razerdp.basepopup.BasePopupWindow;

public class PayQrDialog extends BasePopupWindow implements View.OnClickListener {

    private Context context;
    private String url;
    private ImageView qrImage;
    private QrCodeTask qrTask;
    private LinearLayout collectLayout;
    private RelativeLayout successLayout;
    private OnClickCallback listener;
    private LinearLayout scanLayout;
    /**
     * Tracks which panel is visible; setSuccessState keeps it in step.
     */
    private boolean success;
    private Handler handler = new Handler();

    /**
     * title and confirmMessage are string resource ids, and a confirmMessage of 0 keeps the
     * layout's own text.
     */
    public PayQrDialog(Context context, String url, boolean isSuccess, int title, int confirmMessage, String amount) {
        super(context);
        this.context = context;

        ImageView backButton = (ImageView) findViewById(R.id.dialog_pay_close);
        TextView titleView = (TextView) findViewById(R.id.dialog_pay_title);
        TextView retryButton = (TextView) findViewById(R.id.dialog_get_pay_ret);
        qrImage = (ImageView) findViewById(R.id.dialog_pay_qr);
        scanLayout = (LinearLayout) findViewById(R.id.dialog_pay_san);
        TextView amountView = (TextView) findViewById(R.id.dialog_pay_amount);
        Button finishView = (Button) findViewById(R.id.dialog_pay_finish);

        titleView.setText(title);

        finishView.setOnClickListener(this);

        retryButton.setOnClickListener(this);

        // The amount string is followed by the yuan string, so an amount of 12.50 becomes 12.50
        // plus that suffix.
        amountView.setText(amount + getContext().getString(R.string.yuan));

        collectLayout = (LinearLayout) findViewById(R.id.dialog_pay_collect_layout);

        successLayout = (RelativeLayout) findViewById(R.id.dialog_pay_success_layout);

        TextView confirmView = (TextView) findViewById(R.id.dialog_pay_ret);

        this.url = url;

        // With an empty or null URL no QR code is generated, and the scan area gets no click
        // handler.
        if (!TextUtils.isEmpty(url))
            loadQrCode();

        success = isSuccess;

        backButton.setOnClickListener(v -> dismiss());

        // Picks the starting panel: the success layout when isSuccess is true, the collect layout
        // otherwise.
        setSuccessState(isSuccess);

        if (confirmMessage != 0)
            confirmView.setText(confirmMessage);
    }

    /**
     * Receives only the finish and retry buttons; the close icon dismisses directly.
     */
    @Override
    public void onClick(View view) {
        if (listener != null)
            listener.onClick(view);
    }

    public interface OnClickCallback {
        void onClick(View view);
    }

    public void setOnClickCallback(OnClickCallback callback) {
        this.listener = callback;
    }

    /**
     * After this call exactly one of the two panels is visible, and success records which one.
     */
    public void setSuccessState(boolean success) {
        this.successLayout.setVisibility(success ? View.VISIBLE : View.GONE);
        this.collectLayout.setVisibility(!success ? View.VISIBLE : View.GONE);
        this.success = success;
    }

    /**
     * The scan area starts ScanActivity for a result with request code 16 and the wechat scan
     * flag. The context is cast to PayActivity, so this path needs the popup to be hosted by that
     * activity.
     */
    private void loadQrCode() {
        /* 开启扫码 */
        scanLayout.setOnClickListener(view -> ActivityUtils.startActivityForResultWithExtra((PayActivity) context, ScanActivity.class, 16, AppState.IntentKeys.wechatScanFlag));
        /* 开启线程获取二维码图像 */
        qrTask = new QrCodeTask();
        // The task is started without arguments because it reads the url field itself.
        qrTask.execute();
    }


    @Override
    protected Animation initShowAnimation() {
        return getTranslateVerticalAnimation(1f, 0f, 500);
    }

    @Override
    protected Animation initExitAnimation() {
        return getTranslateVerticalAnimation(0f, 1f, 500);
    }

    @Override
    public View initAnimaView() {
        return getPopupWindowView().findViewById(R.id.dialog_pay_layout);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        PopupUtils.setBackgroundAlpha(1.0f, (Activity) context);
        // Cancelling the task means a pending encode no longer sets the bitmap after the popup is
        // gone, because a cancelled AsyncTask skips onPostExecute.
        if (qrTask != null && !qrTask.isCancelled())
            qrTask.cancel(true);
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        PopupUtils.setBackgroundAlpha(0.5f, (Activity) context);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.dialog_pay);
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView().findViewById(R.id.dialog_pay_container);
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * doInBackground runs the encoding on a worker thread, and onPostExecute sets the bitmap on
     * the main thread, where views may be touched.
     */
    class QrCodeTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String[] strings) {
            return createQrBitmap(strings);
        }

        @Override
        protected void onPostExecute(Bitmap qrBitmap) {
            showQrBitmap(qrBitmap);
        }

        protected Bitmap createQrBitmap(String... strings) {
            // Ignores its arguments and encodes the url field as a 400 by 400 pixel QR bitmap.
            return QrCodeUtils.encodeQrCode(url, 400, 400);
        }

        protected void showQrBitmap(Bitmap qrBitmap) {
            qrImage.setImageBitmap(qrBitmap);
        }
    }


}
