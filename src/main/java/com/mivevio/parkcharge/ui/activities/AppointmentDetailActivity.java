/*
 * Shows one appointment and the actions allowed for its type number. Types 0 and 1 let the user
 * pick a space and then confirm or cancel through the presenter. Type 2 allows entering the car or
 * sending the plate to a display, and types 3 and 4 offer no actions. Results arrive in
 * onPlateResult, which updates the appointment, flags the list screen for refresh and redraws.
 * Sending to a display scans its Bluetooth address from a QR code, connects over BLE and writes an
 * encoded frame to the first writable characteristic found.
 */
package com.mivevio.parkcharge.ui.activities;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.ToastUtils;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.bean.AppointmentInfo;
import com.mivevio.parkcharge.bean.NetParkSpaceBean;
import com.mivevio.parkcharge.component.display.DisplayFrame;
import com.mivevio.parkcharge.component.print.BluetoothHelper;
import com.mivevio.parkcharge.config.AppState;
import com.mivevio.parkcharge.presenter.LoginPresenter;
import com.mivevio.parkcharge.ui.view.PlateResultListener;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.HexUtils;

import java.util.Iterator;

public class AppointmentDetailActivity extends BaseActivity implements PlateResultListener {
    @BindView(R.id.plate)
    TextView plate;
    @BindView(R.id.create_time)
    SuperTextView createTime;
    @BindView(R.id.money)
    SuperTextView money;
    @BindView(R.id.status)
    SuperTextView status;
    @BindView(R.id.predict_arrive)
    SuperTextView predictArrive;
    @BindView(R.id.remark)
    SuperTextView remark;

    @BindView(R.id.truck_space_number)
    SuperTextView truckSpaceNumber;

    @BindView(R.id.default_toolbar_title)
    TextView title;
    @BindView(R.id.default_toolbar_left)
    ImageView exit;

    @BindView(R.id.show_plate)
    Button showPlate;

    @BindView(R.id.confirm)
    Button confirm;

    @BindView(R.id.cancel)
    Button cancel;

    @BindView(R.id.enter)
    Button enter;

    /**
     * When null, only the toolbar is set up, since updateView stops before filling any field.
     */
    AppointmentInfo appointment;

    /**
     * Set only by the space picker result; confirm is refused until it is non-null.
     */
    private NetParkSpaceBean selectedSpace;

    private LoginPresenter presenter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The bundle must be non-null and hold the appointment under "appoint_data", since it is
        // read without a check.
        appointment = (AppointmentInfo) savedInstanceState.getSerializable("appoint_data");
        presenter = new LoginPresenter(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState, View rootView) {
        // initViews runs again after each presenter result, so these listeners are simply set
        // again.
        cancel.setOnClickListener(this);
        showPlate.setOnClickListener(this);
        confirm.setOnClickListener(this);
        enter.setOnClickListener(this);
        updateView();
    }

    private void updateView() {
        title.setText(R.string.appoint_detail);
        exit.setOnClickListener(v -> finish());
        exit.setVisibility(View.VISIBLE);
        if (appointment == null) {
            return;
        }
        plate.setText(appointment.getPlateNumber());
        createTime.getRightTextView().setText(appointment.getEstablish_time());

        // Text fields are overwritten only when the new value is non-empty, so an empty value
        // keeps whatever was shown before.
        if (!TextUtils.isEmpty(appointment.getMoney())) {
            money.getRightTextView().setText(appointment.getMoney());
        }
        if (!TextUtils.isEmpty(appointment.getTypename())) {
            status.getRightTextView().setText(appointment.getTypename());
        }
        if (!TextUtils.isEmpty(appointment.getPredict_arrive_time())) {
            predictArrive.getRightTextView().setText(appointment.getPredict_arrive_time());
        }
        if (!TextUtils.isEmpty(appointment.getRemark())) {
            remark.getRightTextView().setText(appointment.getRemark());
        }
        if (!TextUtils.isEmpty(appointment.getTruckspaceNumber())) {
            truckSpaceNumber.getRightTextView().setText(appointment.getTruckspaceNumber());
        }
        // Type 0 or 1 replaces any space number shown above with the assign prompt and makes that
        // row clickable. Any other type number leaves the buttons as the layout declares them.
        switch (appointment.getType()) {
            case 0:
            case 1:
                truckSpaceNumber.setOnClickListener(this);
                truckSpaceNumber.getRightTextView().setText("点击分配车位");
                truckSpaceNumber.setBackgroundResource(R.color.white);
                enter.setVisibility(View.GONE);
                showPlate.setVisibility(View.GONE);
                confirm.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
                break;
            case 2:
                showPlate.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                confirm.setVisibility(View.GONE);
                enter.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 4:
                cancel.setVisibility(View.GONE);
                showPlate.setVisibility(View.GONE);
                confirm.setVisibility(View.GONE);
                enter.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.show_plate:
                // Request code 18 marks the display QR scan and 291 the space picker;
                // onActivityResult tells them apart by these numbers.
                ActivityUtils.startActivityForResultWithExtra(this, ScanActivity.class,
                        18, AppState.IntentKeys.qrFlag);
                break;
            case R.id.truck_space_number:
                ActivityUtils.startActivityForResultWithExtra(this, ChooseParkSpaceActivity.class,
                        291, "appointment_space");
                break;
            case R.id.confirm:
                // Confirm needs a space from the picker; cancel below does not.
                if (selectedSpace == null) {
                    ToastUtils.showShort(R.string.set_space_first);
                    return;
                }
                // "2" confirms with the chosen space and "3" below cancels with no space;
                // onPlateResult switches on these same codes.
                presenter.login(appointment.getID(), "2", selectedSpace.getId());
                showProgress(R.string.confirming, true);
                break;
            case R.id.cancel:
                presenter.login(appointment.getID(), "3", "");
                showProgress(R.string.canceling, true);
                break;
            case R.id.enter:
                Intent intent = new Intent(AppointmentDetailActivity.this, EnterActivity.class);
                // The entry screen receives the plate as its recognition result, together with the
                // appointment id.
                intent.putExtra("recRet", appointment.getPlateNumber());
                intent.putExtra("appoint_id", appointment.getID());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onPlateResult(JsonObject retValue, String requestCode) {
        // retValue must hold a boolean "state" and requestCode must be numeric, or these lines
        // throw.
        boolean state = retValue.get("state").getAsBoolean();
        int code = Integer.valueOf(requestCode);
        // Reset first, so a failed call clears any earlier refresh flag; only a success sets it
        // again.
        AppointmentListActivity.needRefresh = false;
        switch (code) {
            case 2:
                ToastUtils.showShort(state ? R.string.confirm_success : R.string.confirm_failure);
                if (state) {
                    AppointmentListActivity.needRefresh = true;
                    // After a successful confirm, type 2 makes the redraw show the plate and enter
                    // buttons and hide confirm and cancel.
                    appointment.setType(2);
                    appointment.setTypename("已确认");
                }
                break;
            case 3:
                ToastUtils.showShort(state ? R.string.cancel_success : R.string.cancel_failure);
                if (state) {
                    AppointmentListActivity.needRefresh = true;
                    appointment.setTypename("预约失败");
                    // Type 3 hides every action button on redraw.
                    appointment.setType(3);
                }
                break;
        }
        // 刷新界面
        initViews(null, null);
        // The progress shown when the request was sent is dismissed only after the redraw.
        dismissProgress();
    }

    @Override
    public void onMessage(String message) {
        // A plain message from the presenter ends the progress display without changing the
        // appointment.
        dismissProgress();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Created on every result, only to check the Bluetooth adapter and request it if needed.
        BluetoothHelper helper = new BluetoothHelper(this);
        // The space pick needs no Bluetooth. The display's QR result is handled only while
        // Bluetooth is on; otherwise the user is asked to enable it and the result is discarded.
        if (requestCode == 291) {
            if (data != null) {
                // A missing extra leaves the earlier choice and row text in place.
                selectedSpace = (NetParkSpaceBean) data.getSerializableExtra("parkSpaceData");
                if (selectedSpace != null) {
                    truckSpaceNumber.getRightTextView().setText(selectedSpace.getName());
                }
            }
        } else if (helper.isEnabled()) {
            // Any other request code while Bluetooth is on is ignored, as is a scan with no data.
            if (requestCode == 18 && data != null) {
                String address = data.getStringExtra("qrcode");
                // The scanned code must be a MAC of six two-hex-digit groups joined by ':' or '-'.
                if (TextUtils.isEmpty(address) || !address.matches("^([0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}$")) {
                    ToastUtils.showShort(R.string.error_format);
                    return;
                }
                // Uppercased and colon-separated before use as the device address.
                address = address.toUpperCase().replace('-', ':');
                // The display text is a fixed prefix followed by the plate number.
                String message = " 预约车位:" + appointment.getPlateNumber();
                DisplayFrame df = new DisplayFrame.DisplayFrameBuilder(message)
                        .setEffect((byte) 0)
                        .setMode((byte) 5)
                        .build();
                // The progress display covers only the connection; both connect outcomes dismiss
                // it.
                showProgress(R.string.connecting, true);
                // Encoded once, so the hex logged below is exactly what gets written.
                byte[] data1 = df.encode();
                Log.i("Tag", "data send: " + HexUtils.bytesToHex(data1));
                com.clj.fastble.BleManager.getInstance().connect(address, new com.clj.fastble.callback.BleGattCallback() {
                    @Override
                    public void onConnectFail(BleDevice bleDevice, com.clj.fastble.exception.BleException exception) {
                        ToastUtils.showShort(R.string.connect_failure);
                        dismissProgress();
                    }

                    @Override
                    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                        // Progress is dismissed as soon as the link is up; the write result is
                        // reported by a toast.
                        dismissProgress();
                        serviceLoop:
                        for (BluetoothGattService service : gatt.getServices()) {
                            BluetoothGattCharacteristic characteristic;
                            for (Iterator iterator = service.getCharacteristics().iterator(); iterator.hasNext(); ) {
                                characteristic = (BluetoothGattCharacteristic) iterator.next();
                                // Bit 0x8 is BluetoothGattCharacteristic.PROPERTY_WRITE, so the
                                // first characteristic accepting writes with response is chosen,
                                // searching services in order.
                                if ((characteristic.getProperties() & 0x8) > 0) {
                                    Log.i("TAG", "find write service " + characteristic.getUuid().toString());
                                    com.clj.fastble.BleManager.getInstance().write(bleDevice, characteristic.getService()
                                            .getUuid().toString(),
                                            characteristic.getUuid().toString(),
                                            data1, new BleWriteCallback() {
                                                @Override
                                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                                    ToastUtils.showShort(R.string.send_success);
                                                    // The device is disconnected 3000 ms after a
                                                    // successful write.
                                                    new Handler().postDelayed(()->com.clj.fastble.BleManager.getInstance()
                                                            .disconnect(bleDevice), 3000L);
                                                }
                                                @Override
                                                public void onWriteFailure(com.clj.fastble.exception.BleException exception) {
                                                    ToastUtils.showShort(R.string.send_failure);
                                                }
                                            });
                                    // The labelled break leaves both loops, so the frame goes to
                                    // one characteristic only; if none qualifies, nothing is
                                    // written.
                                    break serviceLoop;
                                }
                            }
                        }
                    }

                    @Override
                    public void onDisConnected(boolean success, BleDevice bleDevice, BluetoothGatt gatt, int status) {

                    }

                    @Override
                    public void onStartConnect() {
                    }
                });
            }
        } else {
            helper.requestEnable();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_appointment_detail;
    }

    @Override
    public void attachContext(Context mContext) {

    }

}
