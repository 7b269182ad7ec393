/*
 * Shows one parking record in detail and lets the operator act on it: correct its plate, mark the
 * car as having left, send it to exit payment, or print it. initData reads the record and an
 * optional car key from the launch bundle. When a key is present it also asks the server for fresh
 * details, which onStep3 decodes and redraws. Rename and mark-left go to the server when the
 * device is online; otherwise they write only to the local database, flagged for later upload.
 * pendingPlate and pendingMark carry the entered value from the request to its reply handler, and
 * RecordFragment.needsRefresh is cleared on entry and set only after a server-confirmed change.
 */
package com.mivevio.parkcharge.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.bean.CarKeyInfo;
import com.mivevio.parkcharge.bean.NetCarInfo;
import com.mivevio.parkcharge.bean.NetUpdatePlate;
import com.mivevio.parkcharge.component.print.PrintManager;
import com.mivevio.parkcharge.db.dao.CarInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkZoneRepository;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.ParkRecord;
import com.mivevio.parkcharge.db.entity.ParkZoneInfo;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.presenter.TripleActionPresenter;
import com.mivevio.parkcharge.ui.frg.RecordFragment;
import com.mivevio.parkcharge.ui.view.DashedEdgeDrawable;
import com.mivevio.parkcharge.ui.view.OrderCallbackThree;
import com.mivevio.parkcharge.ui.widget.StampView;
import com.mivevio.parkcharge.ui.widget.ImageDialog;
import com.mivevio.parkcharge.utils.RsaUtil;
import com.mivevio.parkcharge.utils.NumberFormatUtil;
import com.mivevio.parkcharge.utils.DateTimeUtils;
import com.mivevio.parkcharge.utils.QrCodeUtils;
import com.mivevio.parkcharge.utils.ViewShaker;
import com.mivevio.parkcharge.utils.DialogHelper;
import com.mivevio.parkcharge.utils.ImageFileUtils;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.JsonUtils;

import java.util.List;

/**
 * Implements OrderCallbackThree so the presenter's three reply callbacks land in onStep1
 * (mark-left reply), onStep2 (rename reply) and onStep3 (detail reply).
 */
public class RecordDetailActivity extends BaseActivity implements OrderCallbackThree {
    @BindView(R.id.default_toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_record_detail_img)
    ImageView carImg;
    @BindView(R.id.default_toolbar_left)
    ImageView toolbarBack;
    @BindView(R.id.default_toolbar_title)
    TextView toolbarTile;
    @BindView(R.id.activity_record_detail_total_income_layout)
    LinearLayout totalIncomeLayout;
    @BindView(R.id.activity_record_plate)
    SuperTextView plateTextView;
    //已缴
    @BindView(R.id.activity_record_detail_actual_in)
    SuperTextView actualIncome;
    @BindView(R.id.activity_record_detail_income_layout)
    LinearLayout detailIncomeLayout;
    //应收
    @BindView(R.id.activity_record_detail_should_in)
    SuperTextView shouldIncome;
    //预付金额
    @BindView(R.id.activity_record_detail_pre_pay)
    SuperTextView prePay;


    @BindView(R.id.activity_record_detail_enterT)
    SuperTextView enterTime;
    @BindView(R.id.activity_record_detail_exitT)
    SuperTextView exitTime;
    @BindView(R.id.activity_record_detail_last)
    SuperTextView parkLast;
    @BindView(R.id.activity_record_detail_car_type)
    SuperTextView carType;
    @BindView(R.id.activity_record_detail_zone)
    SuperTextView parkZone;
    @BindView(R.id.activity_record_detail_space)
    SuperTextView parkSpace;
    //收费员
    @BindView(R.id.activity_record_detail_collector)
    SuperTextView tollCollector;
    @BindView(R.id.activity_record_detail_mark)
    SuperTextView mark;
    @BindView(R.id.activity_record_detail_print)
    Button print;
    @BindView(R.id.activity_record_detail_exit)
    Button outPark;
    @BindView(R.id.activity_record_detail_mark_exit)
    Button markLeft;
    @BindView(R.id.activity_record_detail_stamp)
    StampView stampView;
    @BindView(R.id.qr_code)
    ImageView qrCode;

    @BindView(R.id.activity_record_dot_1)
    View dot1;
    @BindView(R.id.activity_record_dot_2)
    View dot2;
    @BindView(R.id.activity_record_dot_3)
    View dot3;

    /**
     * Record on screen; it comes from the launch bundle, is replaced by the server copy in
     * onStep3, and its plate is overwritten by renameLocal.
     */
    private ParkRecord carRecord;
    /**
     * Plate currently shown; it is also what the exit button hands to PayActivity, so it must
     * follow any rename.
     */
    private String carNo;
    private TripleActionPresenter presenter;
    private UserInfo operator;
    /**
     * Local car-record store; rows are looked up by plate, which is why renameLocal reads the row
     * before changing the plate.
     */
    private CarInfoRepository recordDao;
    /**
     * Zone store whose free-space count grows by one when a car is marked as left.
     */
    private ParkZoneRepository statDao;
    /**
     * Kept only so onDestroy can cancel the most recent QR task; an earlier task started by a
     * second showRecord call is no longer referenced.
     */
    private QrCodeTask qrTask;
    /**
     * Plate typed in the rename dialog, held until onStep2 learns whether the server accepted it.
     */
    private String pendingPlate;
    /**
     * Reason typed in the mark-left dialog, held until onStep1 applies it locally.
     */
    private String pendingMark;

    @Override
    public int getLayoutId() {
        return R.layout.activity_record_detail;
    }

    @Override
    public void attachContext(Context context) {
    }

    @Override
    public void initViews(Bundle bundle, View convertView) {
        initToolbar();
        dot1.setBackground(new DashedEdgeDrawable());
        dot2.setBackground(new DashedEdgeDrawable());
        dot3.setBackground(new DashedEdgeDrawable());
        // The record may be null here when the bundle carried none; the screen then stays empty
        // until onStep3 supplies one.
        if (carRecord != null) {
            showRecord(carRecord);
        }
    }

    @Override
    public void initData(Bundle bundle) {
        // Raw bundle lookup with a cast; a missing key yields null, which showRecord and initViews
        // tolerate.
        carRecord = (ParkRecord) bundle.get("car_detail");
        presenter = new TripleActionPresenter(this);
        // Loaded before addCarKey runs below, because that request reads the operator's parent id.
        operator = new UserRepository().getCurrentUser();
        recordDao = new CarInfoRepository();
        statDao = new ParkZoneRepository();
        carKeyInfo = (CarKeyInfo) bundle.getSerializable("car_key_info");
        if (carKeyInfo != null) {
            // Starts the server detail request; its reply arrives in onStep3 and may replace the
            // record read above.
            addCarKey(carKeyInfo.getId(), carKeyInfo.getCarNo(), carKeyInfo.getType());
        }
        // Cleared on entry so the list is reloaded only when a server-confirmed change happens on
        // this screen.
        RecordFragment.needsRefresh = false;
    }

    /**
     * Online, it sends the old plate with the new one as ucarNo and leaves local data untouched
     * until onStep2 confirms. Offline, it renames locally at once with upload status 1 and reports
     * success without a server round trip.
     */
    private void renamePlate(String newPlate) {
        pendingPlate = newPlate;
        boolean networkAvailable = NetworkUtils.isConnected();

        if (networkAvailable) {
            NetUpdatePlate updatePlate = new NetUpdatePlate();
            updatePlate.setCarNo(carRecord.getCarNo());
            updatePlate.setId(carRecord.getCarInfoUUID());
            updatePlate.setPark_zone_id(carRecord.getParkZoneUUID());
            updatePlate.setUcarNo(newPlate);
            updatePlate.setImages("");
            String json = JsonUtils.toJson(updatePlate);
            String params = ParkApi.buildUpdateCarNoParams(json);
            // The plain parameters are signed into the headers, while the body carries the
            // token-encrypted form of the same parameters.
            String body = ParkApi.encryptWithToken(params);
            presenter.save(ParkApi.buildSignedHeadersForAction(params), ParkApi.buildFormBody(body));
        } else {
            renameLocal(newPlate, false);
            ToastUtils.showShort(R.string.rename_success);
        }
    }

    /**
     * isBlacklist and isPursue are 0/1 flags built from the dialog's check boxes. With no current
     * operator the online branch sends nothing and the screen stays open.
     */
    private void markLeft(String reason, int isBlacklist, int isPursue) {
        pendingMark = reason;
        boolean networkAvailable = NetworkUtils.isConnected();

        if (networkAvailable) {
            if (operator != null) {
                String params = ParkApi.buildCarSignOutParams(
                        carRecord.getCarInfoUUID(), carRecord.getCarNo(), operator.getUuid(),
                        reason, isBlacklist, isPursue);
                String body = ParkApi.encryptWithToken(params);
                presenter.load(ParkApi.buildSignedHeadersForAction(params), ParkApi.buildFormBody(body));
            }
        } else {
            markLeftLocal(reason, false);
            ToastUtils.showShort(R.string.mark_left_success);
            // Offline there is no reply to wait for, so the screen closes right after the local
            // write.
            finish();
        }
    }

    /**
     * The local row is found by the record's current plate. The in-memory record receives the
     * reason even if no row exists, but the exit is saved and a space freed only when one does.
     */
    private void markLeftLocal(String reason, boolean uploaded) {
        ParkRecord existing = recordDao.findByCarNo(carRecord.getCarNo());
        carRecord.setExitMark(reason);
        if (existing != null) {
            // Saved with status ParkRecord.MARKED_LEFT and the reason as exit mark.
            saveExit(existing, uploaded, ParkRecord.MARKED_LEFT, reason);
            // One space is freed per call, online or offline.
            statDao.adjustFreeSpaces(1);
        }
    }

    private void renameLocal(String newPlate, boolean uploaded) {
        // Must run before the next line overwrites the plate, since the row is found by the old
        // plate.
        ParkRecord existing = recordDao.findByCarNo(carRecord.getCarNo());
        carRecord.setCarNo(newPlate);
        carNo = newPlate;
        if (existing != null) {
            existing.setCarNo(newPlate);
            // 0 means the server already holds the change; 1 means it still has to be uploaded.
            existing.setUploadStatue(uploaded ? 0 : 1);
            recordDao.updateCarInfo(existing);
        }
    }

    /**
     * This stamps the exit with the current clock time and the current operator. With no current
     * operator, the exit operator is left empty.
     */
    private void saveExit(ParkRecord existing, boolean uploaded, int statue, String exitMark) {
        if (existing == null) return;
        // Wall-clock milliseconds, the same unit as the enter time that showRecord subtracts from.
        long now = System.currentTimeMillis();
        existing.setExitTime(now);
        existing.setStatue(statue);
        existing.setExitOperatorUUID(operator == null ? null : operator.getUuid());
        existing.setExitMark(exitMark);
        existing.setUploadStatue(uploaded ? 0 : 1);
        // Writes the row back only if the store still holds it.
        recordDao.updateIfExists(existing);
    }

    /**
     * The parameter shadows the field of the same name; callers pass the field itself.
     */
    private void showRecord(ParkRecord carRecord) {
        if (carRecord == null) return;
        carNo = carRecord.getCarNo();
        long enterT = carRecord.getEnterTime();
        long exitT = carRecord.getExitTime();
        //停车时长
        long parkT = exitT - enterT;
        int statue = carRecord.getStatue();
        String carTypeName = ActivityUtils.getCarTypeName(carRecord.getCarType());
        String zone = carRecord.getParkZoneName();
        String position = carRecord.getParkSpaceName();
        String payQR = carRecord.getPayQR();
        // A null charge status becomes -1, so neither stamp branch runs and the stamp keeps its
        // layout state.
        Integer chargeStatue = carRecord.getChargeStatue() == null ? -1 : carRecord.getChargeStatue();
        String inComment = carRecord.getEnterMark();
        String outComment = carRecord.getExitMark();
        String inCollector = carRecord.getEnterOperator();
        String outCollector = carRecord.getExitOperator();
        double fee = carRecord.getDebt();
        double realFee = carRecord.getParkingCharge();
        double prePayAmount = carRecord.getPrepaidAmount();
        // Amount collected in total; for example a charge of 5.0 and a prepaid 10.0 show 15.0 when
        // there is no debt.
        double totalIncome = realFee + prePayAmount;

        if (chargeStatue == 1) {
            stampView.setVisibility(View.VISIBLE);
            stampView.setText(getString(R.string.charged));
            stampView.setColor(ContextCompat.getColor(this, R.color.wechat_color));
        } else if (chargeStatue == 0) {
            stampView.setVisibility(View.VISIBLE);
            stampView.setText(getString(R.string.uncharged));
            stampView.setColor(ContextCompat.getColor(this, R.color.grey));
        }
        // Fallback zone name from the local zone table, used only when the record carries no zone
        // name.
        ParkZoneInfo parkZoneInfo = new ParkZoneRepository().findParkZoneByUuid(carRecord.getParkZoneUUID());

        String recordName = parkZoneInfo == null ? "" : parkZoneInfo.getParkZoneName();
        // status 1: car is still parked
        if (statue == 1) {
            totalIncomeLayout.setVisibility(View.GONE);
            parkLast.setVisibility(View.GONE);
            shouldIncome.setVisibility(View.GONE);
            plateTextView.setRightIcon(R.drawable.ic_edit);
            // Only a car still parked gets the edit icon, so a plate can be renamed only before
            // exit.
            plateTextView.getRightIconIV().setOnClickListener(v -> {
                showRenameDialog();
            });
            // Still-parked records show the entry mark and entry operator; finished ones show the
            // exit values instead.
            if (!TextUtils.isEmpty(inComment)) mark.setRightString(inComment);
            if (!TextUtils.isEmpty(inCollector)) tollCollector.setRightString(inCollector);
            outPark.setVisibility(View.VISIBLE);
            markLeft.setVisibility(View.VISIBLE);
        } else {
            outPark.setVisibility(View.GONE);
            markLeft.setVisibility(View.GONE);
            // A positive debt replaces the collected total with the owed amount and a red label
            // under it.
            if (fee > 0) {
                actualIncome.setCenterString(NumberFormatUtil.formatDecimal(fee));
                actualIncome.setCenterBottomString("欠费金额");
                actualIncome.getCenterBottomTextView().setTextColor(Color.RED);
            } else {
                actualIncome.setCenterString(NumberFormatUtil.formatDecimal(totalIncome));
            }
            // A negative charge is shown as its absolute value plus the refund suffix; for example
            // -3 shows the formatted 3 followed by that text.
            shouldIncome.setRightString(realFee >= 0 ? NumberFormatUtil.formatDecimal(realFee) : NumberFormatUtil.formatDecimal(Math.abs(realFee)) + getString(R.string._refund_));
            parkLast.setRightString(DateTimeUtils.formatDuration(parkT, false));
            // A single-space exit mark counts as empty, so the field keeps its layout text.
            if (!TextUtils.isEmpty(outComment) && !" ".equals(outComment)) {
                mark.setRightString(outComment);
            }
            if (!TextUtils.isEmpty(outCollector)) tollCollector.setRightString(outCollector);
        }
        // An exit time of zero or less is treated as not yet set.
        if (exitT > 0) {
            exitTime.setRightString(DateTimeUtils.formatDateTime(exitT, "yyyy-MM-dd HH:mm:ss"));
        }
        plateTextView.setRightString(carNo);
        prePay.setRightString(NumberFormatUtil.formatDecimal(prePayAmount));
        enterTime.setRightString(DateTimeUtils.formatDateTime(enterT, "yyyy-MM-dd HH:mm:ss"));

        carType.setRightString(carTypeName);
        if (!TextUtils.isEmpty(position)) {
            parkSpace.setRightString(position);
        }
        if (!TextUtils.isEmpty(zone)) {
            parkZone.setRightString(zone);
        } else if (!TextUtils.isEmpty(recordName)) {
            parkZone.setRightString(recordName);
        }
        if (!TextUtils.isEmpty(carRecord.getResUrl())) {
            carImg.setVisibility(View.VISIBLE);
            // resUrl holds comma-separated URLs; the first is shown inline, and a second one, if
            // present, opens in an enlarged dialog on tap.
            String[] split = carRecord.getResUrl().split(",");

            RequestOptions options =
                    new RequestOptions().placeholder(R.drawable.ic_park_holder).error(R.drawable.ic_park_holder).dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

            Glide.with(this).load(split[0]).apply(options).into(carImg);

            if (split.length > 1) {
                carImg.setOnClickListener(v -> {
                    new ImageDialog(this, split[1]).showPopupWindow();
                });
            }
        } else if (!TextUtils.isEmpty(carRecord.getResPath())) {
            // A local file is used only when there is no URL; a failed decode leaves the image
            // unchanged.
            Bitmap bitmap = ImageFileUtils.loadBitmap(carRecord.getResPath());
            if (bitmap != null) {
                carImg.setImageBitmap(bitmap);
                carImg.setVisibility(View.VISIBLE);
            }
        } else {
            // With no image source at all, the divider above the image area is hidden.
            dot1.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(payQR)) {
            qrCode.setVisibility(View.VISIBLE);
            // QR encoding runs off the main thread; a new task starts on each call that has a
            // payment QR.
            qrTask = new QrCodeTask();
            qrTask.execute(payQR);
        }

        print.setVisibility(View.VISIBLE);
    }

    /**
     * Inner class, so it holds the activity and writes straight into its qrCode view once encoding
     * finishes.
     */
    class QrCodeTask extends AsyncTask<String, Integer, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... strings) {
            return generateQr(strings);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showQrCode(bitmap);
        }

        protected Bitmap generateQr(String... text) {
            // Encodes only the first argument, at 350 by 350 pixels.
            return QrCodeUtils.encodeQrCode(text[0], 350, 350);
        }

        protected void showQrCode(Bitmap bitmap) {
            qrCode.setImageBitmap(bitmap);
        }
    }
    private void initToolbar() {
        //去除默认标题
        toolbar.setTitle("");
        // The title is cleared first so the action bar does not draw its own next to the custom
        // title view.
        setSupportActionBar(toolbar);
        toolbarTile.setText(R.string.car_detail);
        toolbarBack.setVisibility(View.VISIBLE);
        // The toolbar back arrow simply closes the screen.
        toolbarBack.setOnClickListener(v -> finish());
    }


    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.activity_record_detail_exit:
                //出场
                ActivityUtils.startActivityWithSerializable(this, PayActivity.class, "exitWithPlate", carNo);
                this.finish();
                break;
            case R.id.activity_record_detail_mark_exit:
                showMarkLeftDialog();
                break;
            case R.id.activity_record_detail_print:
                // Prints whichever record is held at the moment, including one replaced by
                // onStep3.
                PrintManager.getInstance().printRecord(carRecord);
                break;
        }
    }
    private void showMarkLeftDialog() {
        new DialogHelper() {
            EditText mark;
            CheckBox blackList, isPursue;

            @Override
            public void onDialogButtonClick(View v, DialogInterface dialogInterface, int which) {
                String userMark = mark.getText().toString();
                // Blacklisting requires a reason: an empty reason shakes the field and leaves the
                // dialog open.
                if (blackList.isChecked() && TextUtils.isEmpty(userMark)) {
                    ViewShaker.shake(mark);
                    return;
                }
                markLeft(userMark, blackList.isChecked() ? 1 : 0, isPursue.isChecked() ? 1 : 0);
                dialogInterface.dismiss();
            }

            @Override
            public void initDialogView(View rootView) {
                mark = rootView.findViewById(R.id.dialog_mark);
                mark.setHint(R.string.input_mark_left_reason);
                blackList = rootView.findViewById(R.id.dialog_ad_black_list);
                isPursue = rootView.findViewById(R.id.dialog_is_pursue);
                // Ticking or unticking blacklist sets pursue to the same state; pursue can still
                // be changed on its own afterwards.
                blackList.setOnCheckedChangeListener((buttonView, isChecked) -> isPursue.setChecked(isChecked));
            }
        }.createCustomDialogById(R.layout.dialog_mark_left, R.string.marked_left, this, true);
    }

    private void showRenameDialog() {
        new DialogHelper() {
            EditText editText;

            @Override
            public void onDialogButtonClick(View v, DialogInterface dialogInterface, int which) {
                String newCarNo = editText.getText().toString();
                // Accepts 7 or 8 characters; for example 6 or 9 characters shake the field and
                // show a format error.
                if (!TextUtils.isEmpty(newCarNo) && newCarNo.length() >= 7) {
                    if (newCarNo.length() > 8) {
                        editText.startAnimation(AnimationUtils.loadAnimation(RecordDetailActivity.this, R.anim.shake));
                        editText.setError(getString(R.string.error_format));
                        return;
                    }
                    // Resubmitting the current plate is refused with a toast and the dialog stays
                    // open.
                    if (newCarNo.equals(carRecord.getCarNo())) {
                        ToastUtils.showShort(R.string.same_plate);
                        return;
                    }
                    renamePlate(newCarNo);
                    dialogInterface.dismiss();
                } else {
                    editText.startAnimation(AnimationUtils.loadAnimation(RecordDetailActivity.this, R.anim.shake));
                    editText.setError(getString(R.string.error_format));
                }
            }

            @Override
            public void initDialogView(View rootView) {
                editText = rootView.findViewById(R.id.simple_edittext1);
                editText.setHint(R.string.input_plate);
                // Limits lines, not characters; length is checked only on submit.
                editText.setMaxLines(8);
                editText.setText(carRecord.getCarNo());
                // Prefills the current plate with the cursor placed at its end.
                editText.setSelection(carRecord.getCarNo().length());
            }
        }.createCustomDialogById(R.layout.dialog_simple_edittext, R.string.rename_plate, this, true);
    }

    @Override
    public void onMessage(String msg) {
    }

    @Override
    protected void onDestroy() {
        // Detaches from the presenter before teardown so that it stops holding this screen.
        if (presenter != null) presenter.detachView();
        if (qrTask != null) {
            if (qrTask.getStatus() != AsyncTask.Status.FINISHED) {
                // cancel(true) stops a pending QR task, and AsyncTask then skips onPostExecute, so
                // the destroyed view is not touched.
                qrTask.cancel(true);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onStep1(JsonObject data) {
        // The server reply counts as success only when its state field reads the string true.
        if ("true".equals(data.get("state").getAsString())) {
            ToastUtils.showShort(R.string.mark_left_success);
            // Applied locally only after the server accepted it, so the row is saved with upload
            // status 0.
            markLeftLocal(pendingMark, true);
            RecordFragment.needsRefresh = true;
            finish();
        } else {
            ToastUtils.showShort(R.string.mark_left_failure);
        }
    }

    @Override
    public void onStep2(JsonObject data) {
        if ("true".equals(data.get("state").getAsString())) {
            ToastUtils.showShort(R.string.rename_success);
            // Renames the local row with upload status 0, then updates the plate field, which is
            // not redrawn otherwise.
            renameLocal(pendingPlate, true);
            plateTextView.setRightString(pendingPlate);
            RecordFragment.needsRefresh = true;
        } else {
            ToastUtils.showShort(R.string.rename_failure);
        }
    }

    /**
     * Sends the car id, plate, type and the operator's parent id as a detail request; the decoded
     * answer is handled in onStep3.
     */
    private void addCarKey(String carInfoId, String carNo, String type) {
        String params = ParkApi.buildCarDetailsParams(carInfoId, carNo, type, operator.getParentId());
        String body = ParkApi.encryptWithToken(params);
        presenter.remove(ParkApi.buildSignedHeadersForAction(params), ParkApi.buildFormBody(body));
    }

    /**
     * Key read from the launch bundle; when present it triggers the server detail request.
     */
    private CarKeyInfo carKeyInfo;

    @Override
    public void onStep3(JsonObject data) {
        if ("true".equals(data.get("state").getAsString())) {
            // The result is Base64 text decrypted with the cached private key; the decrypted JSON
            // is an array of car entries.
            String decryptedData = RsaUtil.decryptFromBase64(data.get("result").getAsString(), KeyCache.getInstance().getPrivateKey());
            if (!TextUtils.isEmpty(decryptedData)) {
                List<NetCarInfo> netCarInfo = JsonUtils.fromJsonList(decryptedData, NetCarInfo[].class);
                if (netCarInfo.size() > 0) {
                    // Only the first entry is used, and its record replaces the one from the
                    // bundle before the screen is redrawn.
                    carRecord = netCarInfo.get(0).getCarInfo();
                    showRecord(carRecord);
                }
            }
            // Logs the decrypted text whenever the state is true, even when it is empty.
            LogUtils.i(decryptedData);
        }
    }


}
