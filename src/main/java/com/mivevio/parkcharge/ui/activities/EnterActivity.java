/*
 * Runs a vehicle check-in screen. The plate comes from a recognized plate passed in the bundle, or
 * from a remembered two-character prefix, and the operator edits it on a popup plate keyboard. The
 * operator also picks a car type, an optional space, a prepay amount and a remark. The view setup
 * reads state that initData gathers, such as park, parkZone and the bundle extras. confirmEnter
 * validates the input, saveRecord fills a network request and a local ParkRecord side by side, and
 * the confirm dialog's tryEnter either posts the request or, offline, stores the record locally.
 * Server replies arrive in onOpen, onNotify, onMessage and onCancel; a stored entry lowers the
 * zone's free-space count and then opens payment or prints a ticket before finishing.
 */
package com.mivevio.parkcharge.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.parkingwang.keyboard.view.InputView;
import com.parkingwang.keyboard.view.OnKeyboardChangedListener;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.bean.CarType;
import com.mivevio.parkcharge.bean.NetEnterParkBean;
import com.mivevio.parkcharge.bean.NetEnterResponse;
import com.mivevio.parkcharge.bean.NetImageBean;
import com.mivevio.parkcharge.bean.NetParkSpaceBean;
import com.mivevio.parkcharge.bean.NetUpdatePlate;
import com.mivevio.parkcharge.bean.Pursue;
import com.mivevio.parkcharge.component.print.PrintManager;
import com.mivevio.parkcharge.component.speech.SpeechManager;
import com.mivevio.parkcharge.config.AppState;
import com.mivevio.parkcharge.config.DataSettings;
import com.mivevio.parkcharge.db.dao.CarInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkSpaceRepository;
import com.mivevio.parkcharge.db.dao.ParkZoneRepository;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.ParkInfo;
import com.mivevio.parkcharge.db.entity.ParkRecord;
import com.mivevio.parkcharge.db.entity.ParkSpaceInfo;
import com.mivevio.parkcharge.db.entity.ParkZoneInfo;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.presenter.ParkZonePresenter;
import com.mivevio.parkcharge.presenter.PaymentPresenter;
import com.mivevio.parkcharge.ui.view.CancelListener;
import com.mivevio.parkcharge.ui.view.NoticeListener;
import com.mivevio.parkcharge.ui.widget.ListDialog;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.DateTimeUtils;
import com.mivevio.parkcharge.utils.DialogHelper;
import com.mivevio.parkcharge.utils.ImageFileUtils;
import com.mivevio.parkcharge.utils.JsonUtils;
import com.mivevio.parkcharge.utils.NumberFormatUtil;
import com.mivevio.parkcharge.utils.PreferenceUtil;
import com.mivevio.parkcharge.utils.RsaUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class EnterActivity extends BaseActivity implements CancelListener, NoticeListener {

    private CarInfoRepository enterRecordDao;
    private ParkZoneRepository parkZoneDao;
    private UserRepository operatorDao;
    /**
     * Plate text from the bundle key "recRet". When it is non-empty it prefills the keyboard and
     * enables the plate-correction upload in onChanged.
     */
    private String recognizedPlate;
    private String imageName;
    private PaymentPresenter socketClient;
    private ParkZonePresenter requestSender;
    @BindView(R.id.activity_enter_input_view)
    InputView inputView;
    @BindView(R.id.activity_enter_check_box)
    CheckBox checkBox;
    @BindView(R.id.activity_enter_pre_amount)
    EditText editText;
    @BindView(R.id.activity_enter_car_type)
    RadioGroup carTypeGroup;
    @BindView(R.id.activity_enter_ic)
    ImageView img;
    @BindView(R.id.default_toolbar)
    Toolbar toolbar;
    @BindView(R.id.default_toolbar_left)
    ImageView toolbarBack;
    @BindView(R.id.default_toolbar_title)
    TextView toolbarTile;
    @BindView(R.id.activity_enter_confirm_enter)
    Button enterBtn;
    @BindView(R.id.activity_enter_mark)
    EditText mark;
    private CheckBox printCheckBox;
    /**
     * Set once uploadPlate has been sent, so later complete-plate edits don't send it again.
     * onCancel resets it to false.
     */
    private boolean enterSubmitted = false;
    @BindView(R.id.activity_enter_select_pos)
    RelativeLayout selectPosAction;
    @BindView(R.id.activity_enter_select_pos_text)
    TextView selectPosText;
    private List<CarType> carTypes;
    /**
     * Request sent to the server and the record stored in the local database for the same entry.
     * saveRecord fills both together, and onOpen links them by giving the record the server id.
     */
    NetEnterParkBean enterParkRequest;
    ParkRecord enterRecord;
    ParkInfo park;
    /**
     * Set in saveRecord to imagePath plus the suffix "-origin". onKeyDown deletes it together with
     * the main image.
     */
    private String originImagePath;
    com.parkingwang.keyboard.PopupKeyboard keyboard;
    /**
     * Zone marked in use, or else the first listed zone. While it is null, confirmEnter shows a
     * dialog instead of saving and onChanged never uploads.
     */
    private ParkZoneInfo parkZone;
    private int pageSize = 15;
    private List<NetParkSpaceBean> parkSpaces;
    private UserInfo operator;
    private int spacePageCount;
    /**
     * First two characters of the last confirmed plate, saved by confirmEnter. It prefills the
     * input only when no recognized plate was passed.
     */
    private String oftenPlate;
    /**
     * Comes from the bundle key "enterWithParkSpace" or from the space chooser's result. Its id
     * becomes park_space_id and its name shows on the confirm text.
     */
    private NetParkSpaceBean selectedParkSpace;
    private AlertDialog confirmDialog;
    private String appointmentId;
    private SpeechManager ttsManager;
    private boolean ttsEnabled;
    /**
     * Full path of the captured image. It is set in initPhoto only when imageName is non-empty and
     * stays null otherwise.
     */
    private String imagePath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_enter;
    }

    @Override
    public void initData(Bundle bundle) {
        socketClient = new PaymentPresenter(this);
        requestSender = new ParkZonePresenter(this);
        enterRecordDao = new CarInfoRepository();
        ttsManager = SpeechManager.getInstance();
        ttsManager.init();
        ttsEnabled = PreferenceUtil.getBoolean2("tts", false);
        ParkInfoRepository parkRoom = new ParkInfoRepository();
        parkSpaces = new ArrayList<>();
        operatorDao = new UserRepository();
        parkZoneDao = new ParkZoneRepository();
        // When no zone is in use, the first listed zone is used. With an empty list parkZone stays
        // null.
        parkZone = parkZoneDao.getInUseParkZone();
        if (parkZone == null) {
            List<ParkZoneInfo> zones = parkZoneDao.listParkZones();
            parkZone = zones.size() > 0 ? zones.get(0) : null;
        }
        park = parkRoom.getPark();
        enterParkRequest = new NetEnterParkBean();
        enterRecord = new ParkRecord();
        if (bundle != null) {
            recognizedPlate = bundle.getString("recRet");
            imageName = bundle.getString("imgName");
            selectedParkSpace = (NetParkSpaceBean) bundle.getSerializable("enterWithParkSpace");
            appointmentId = bundle.getString("appoint_id");
        }
        // Checks the recognized plate at once. The check only acts offline, and only when a local
        // record for that plate exists.
        warnCarExists(recognizedPlate);
        oftenPlate = PreferenceUtil.getString2("often_plate");
        operator = operatorDao.getCurrentUser();
    }

    @Override
    public void initViews(Bundle bundle, View view) {
        initToolbar();
        initPhoto();
        initKeyboard();
        updateEnterButton();
        loadCarTypes();
    }

    private void loadCarTypes() {
        // The park's car types are stored as a JSON array. If that string is empty, no radios are
        // added and carTypes stays null, which buildConfirmText handles separately.
        String carTypesJson = park.getCarType();
        if (!TextUtils.isEmpty(carTypesJson)) {
            carTypes = JsonUtils.fromJsonList(carTypesJson, CarType[].class);
            for (CarType type : carTypes) {
                RadioButton radio = new RadioButton(this);
                // The type with id 1 starts checked. If no type has id 1, nothing is checked and
                // the group's checked id is -1, which saveRecord then sends as the car type.
                if (type.getId() == 1) {
                    radio.setChecked(true);
                }
                radio.setText(type.getCarTypeName());
                // The radio id equals the car type id, so getCheckedRadioButtonId yields the type
                // id directly in saveRecord and buildConfirmText.
                radio.setId(type.getId());
                radio.setButtonDrawable(ContextCompat.getDrawable(this, R.drawable.checkboc_bg));
                radio.setGravity(Gravity.CENTER);
                // Weight 1 on every radio splits the group's width evenly among the types.
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                radio.setLayoutParams(params);
                carTypeGroup.addView(radio);
            }
        }
    }

    private void initToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbarTile.setText(R.string.enter_park);
        toolbarBack.setVisibility(View.VISIBLE);
        // The back arrow deletes the captured image before closing, so an abandoned entry leaves
        // no image file behind.
        toolbarBack.setOnClickListener(view -> {
            ImageFileUtils.deleteFile(imagePath);
            finish();
        });
    }

    private void initPhoto() {
        // A space preselected by the caller is labelled before the photo is loaded.
        if (selectedParkSpace != null) {
            refreshSelectedSpace();
        }
        if (!TextUtils.isEmpty(imageName)) {
            imagePath = DataSettings.StoragePaths.imageDir + File.separator + imageName;
            // The image is shown only if the named file exists in the image directory; otherwise
            // the ImageView keeps its layout visibility.
            if (ImageFileUtils.fileExists(imagePath)) {
                img.setVisibility(View.VISIBLE);
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                img.setImageBitmap(bitmap);
            }
        }
    }

    private void refreshSelectedSpace() {
        // The name is shown only when a zone also exists. With no zone the label keeps its text,
        // but selectedParkSpace is still kept and later submitted.
        if (selectedParkSpace != null && parkZone != null) {
            selectPosText.setText(selectedParkSpace.getName());
        }
    }

    private void initKeyboard() {
        keyboard = new com.parkingwang.keyboard.PopupKeyboard(this);
        keyboard.attach(inputView, this);
        // Selecting a plate field hides the system soft keyboard and clears focus from the amount
        // field.
        inputView.addOnFieldViewSelectedListener(text -> {
            hideKeyboard();
        });
        // A recognized plate takes priority over the remembered prefix.
        if (!TextUtils.isEmpty(recognizedPlate)) {
            inputView.updateNumber(recognizedPlate);
        } else if (!TextUtils.isEmpty(oftenPlate)) {
            inputView.updateNumber(oftenPlate);

        }
        keyboard.getController().addOnInputChangedListener(new com.parkingwang.keyboard.OnInputChangedListener() {
            @Override
            public void onChanged(String plate, boolean complete) {
                LogUtils.i(plate + "  " + complete);
                // The correction upload needs a recognized plate, a zone, an existing image file,
                // a complete plate and no earlier upload. For example, once the operator finishes
                // a full plate after recognition, the upload is sent a single time.
                if (!TextUtils.isEmpty(recognizedPlate) && parkZone != null) {
                    if (!TextUtils.isEmpty(imagePath) && ImageFileUtils.fileExists(imagePath) && complete && !enterSubmitted)
                    {
                        // 仅车牌图片存在，车牌、车区均不空时才传车牌识别请求到服务器
                        uploadPlate(plate);
                        enterSubmitted = true;
                    }
                }
                // Re-evaluated on every edit, so the enter button is enabled exactly while the
                // plate has at least 7 characters.
                updateEnterButton();

            }

            @Override
            public void onCompleted(String plate, boolean complete) {
                LogUtils.i(plate + "  " + complete);
                // A complete plate closes the keyboard. The offline duplicate check then runs for
                // the typed plate whether or not the plate is complete.
                if (complete) {
                    if (keyboard.isShown()) {
                        keyboard.dismiss(EnterActivity.this);
                    }
                }
                warnCarExists(plate);
            }
        });
        // Turns off debug output and switch verification, and keeps checkBox's checked state in
        // step with the controller's number-type changes.
        keyboard.getController().setDebugEnabled(false).setSwitchVerify(false).bindLockTypeProxy(new com.parkingwang.keyboard.KeyboardInputController.ButtonProxyImpl(checkBox) {
            @Override
            public void onNumberTypeChanged(boolean isChecked) {
                checkBox.setChecked(isChecked);
            }
        });
        keyboard.getKeyboardView().addKeyboardChangedListener(new OnKeyboardChangedListener() {
            @Override
            public void onConfirmKey() {
                // 键盘完成键按下
                if (inputView.isCompleted()) {
                    confirmEnter();
                    keyboard.dismiss(EnterActivity.this);
                } else {
                    keyboard.dismiss(EnterActivity.this);
                }
            }

            @Override
            public void onDeleteKey() {
            }

            @Override
            public void onKeyboardChanged(com.parkingwang.keyboard.engine.KeyboardEntry newKey) {
            }

            @Override
            public void onTextKey(String newEnergy) {
            }
        });
        // Shows the keyboard after 200 ms when the prefilled plate is empty or shorter than 7
        // characters, for example when only the two-character prefix was filled in.
        if (TextUtils.isEmpty(inputView.getNumber()) || inputView.getNumber().length() < 7) {
            new Handler().postDelayed(() -> keyboard.show(this), 200);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the popup keyboard. Only a back press with the keyboard hidden leaves
        // the screen.
        if (keyboard != null && keyboard.isShown()) {
            keyboard.dismiss(this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sends the recognized plate as carNo and the corrected plate as ucarNo, with the image, for
     * the current zone. The JSON is signed into the headers, and its token-encrypted form becomes
     * the body. The caller must make sure imagePath and parkZone are set, which onChanged does.
     */
    public void uploadPlate(String plateNo) {

        NetUpdatePlate netUpdatePlate = new NetUpdatePlate();
        netUpdatePlate.setCarNo(recognizedPlate);
        netUpdatePlate.setId("");
        netUpdatePlate.setPark_zone_id(parkZone.getParkZoneUUID());
        netUpdatePlate.setUcarNo(plateNo);
        String filePath = imagePath;
        netUpdatePlate.setImages(ImageFileUtils.bitmapToUrlEncodedBase64(filePath));
        // The file name is the text after the last '/': "/a/b/p.jpg" gives "p.jpg". Without any
        // '/', lastIndexOf gives -1 and the whole path is used.
        netUpdatePlate.setFileName(filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length()));
        String json = ParkApi.buildUpdateCarNoParams(JsonUtils.toJson(netUpdatePlate));
        String encrypt = ParkApi.encryptWithToken(json);
        requestSender.fetchZones(ParkApi.buildSignedHeadersForAction(json), ParkApi.buildFormBody(encrypt));

    }

    @Override
    public void attachContext(Context context) {

    }

    private void warnCarExists(String carNo) {
        // Online, nothing is checked here. Offline, a local record for the plate brings up a
        // non-cancelable alert whose button opens ExitActivity with the plate under "recRet".
        if (!NetworkUtils.isConnected()) {
            if (hasLocalRecord(carNo)) {
                DialogHelper.showAlertDialog(R.string.car_exist_tip, this, (dialog, which) -> {
                    ActivityUtils.startActivityWithExtra(EnterActivity.this, ExitActivity.class, "recRet", carNo);
                }, false);
            }
        }
    }

    @OnClick(R.id.activity_enter_confirm_enter)
    public void confirmEnter() {
        String carNo = inputView.getNumber();
        String pre_amount = editText.getText().toString();
        // The plate needs at least 7 characters. The amount may be empty or must match digits with
        // an optional point and up to two decimals: "12.50" and "12." pass, while "12.505" and
        // ".5" show a toast and stop.
        if (isPlateValid(carNo) && isAmountValid(pre_amount)) {
            // The prefix is stored before the park and zone checks, so it is remembered even when
            // the entry is then blocked.
            PreferenceUtil.putString("often_plate", carNo.substring(0, 2));
            if (park == null) {
                ToastUtils.showShort(R.string.park_not_set);
            } else if (parkZone == null) {
                new AlertDialog.Builder(EnterActivity.this)
                        .setMessage(R.string.set_park_zone)
                        .setPositiveButton(R.string.ok,
                                (dialog, which) -> {
                                    ActivityUtils.startActivity(EnterActivity.this, ManageParkZoneActivity.class);
                                }).setCancelable(false).show();
            } else {
                // Both beans are filled before the dialog is built, because buildConfirmText reads
                // the plate, amount and car type from enterParkRequest.
                saveRecord(carNo, pre_amount);
                showConfirmDialog();
            }
        }
    }

    private boolean isAmountValid(String amount) {
        if (!TextUtils.isEmpty(amount) && !amount.matches("\\d+\\.?\\d{0,2}")) {
            ToastUtils.showShort(getString(R.string.wrong_amount));
            return false;
        }
        return true;
    }

    private boolean isPlateValid(String carNo) {
        return !TextUtils.isEmpty(carNo) && carNo.length() >= 7;
    }

    private void saveRecord(String carNo, String pre_amount) {
        // The current user must not be null; its uuid is used both as enter_user and as the
        // record's operator.
        UserInfo currentUser = operatorDao.getCurrentUser();
        String remark = mark.getText().toString();
        enterParkRequest.setCar_remarks(TextUtils.isEmpty(remark) ? "" : remark);
        enterRecord.setEnterMark(remark);
        enterParkRequest.setPark_zone_id(parkZone.getParkZoneUUID());
        enterRecord.setParkZoneUUID(parkZone.getParkZoneUUID());
        enterRecord.setParkZoneID(parkZone.getParkZoneId());
        // An empty amount becomes "0", so the later Double.valueOf calls always receive a number.
        enterParkRequest.setCar_amount(TextUtils.isEmpty(pre_amount) ? "0" : pre_amount);
        enterParkRequest.setCarno(carNo);
        enterParkRequest.setAppointmentId(appointmentId);
        enterRecord.setCarNo(carNo);
        enterRecord.setEnterTime(System.currentTimeMillis());
        // A fresh local id. onOpen replaces it with the server id when the online entry succeeds;
        // entries stored offline keep it.
        enterRecord.setCarInfoUUID(UUID.randomUUID().toString());
        enterParkRequest.setEnter_user(currentUser.getUuid());
        enterRecord.setEnterOperatorUUID(currentUser.getUuid());
        enterRecord.setStatue(ParkRecord.IN_PARK);
        enterParkRequest.setPark_id(park.getParkUUID());
        // The numeric park id comes from a new repository read, while park_id uses the park loaded
        // in initData.
        ParkInfo p=new ParkInfoRepository().getPark();
        enterRecord.setParkID(p.getParkId());
        // The chosen space's id is also the lookup code in the local space table. The local
        // numeric id is set only if a match is found, but the space UUID is set either way.
        if (selectedParkSpace != null && !TextUtils.isEmpty(selectedParkSpace.getId())) {
            enterParkRequest.setPark_space_id(selectedParkSpace.getId());
            ParkSpaceInfo parkSpaceInfo = new ParkSpaceRepository().findParkSpaceByCode(selectedParkSpace.getId());
            if (parkSpaceInfo != null)
            {
                enterRecord.setParkSpaceID(parkSpaceInfo.getParkSpaceId());
            }
            enterRecord.setParkSpaceUUID(selectedParkSpace.getId());
        } else {
            enterParkRequest.setPark_space_id("");
        }
        // The checked radio id, that is a car type id, or -1 when nothing is checked.
        enterParkRequest.setCar_type("" + carTypeGroup.getCheckedRadioButtonId());
        enterRecord.setCarType(carTypeGroup.getCheckedRadioButtonId());
        List<NetImageBean> netImageBeanList = new ArrayList<>();
        // The main image, when present, is attached and recorded as the record's resource path. A
        // companion file with the "-origin" suffix, if it exists, is attached as a second image.
        if (!TextUtils.isEmpty(imagePath) && ImageFileUtils.fileExists(imagePath)) {
            NetImageBean netImageBean = new NetImageBean();
            String imgData = ImageFileUtils.bitmapToUrlEncodedBase64(imagePath);
            LogUtils.i("img->" + "data:image/jpg;base64," + imgData);
            netImageBean.setImages(imgData);
            netImageBean.setFileName(imagePath.substring(imagePath.lastIndexOf("/") + 1, imagePath.length()));
            netImageBeanList.add(netImageBean);
            enterRecord.setResPath(imagePath);
        }
        originImagePath = imagePath+"-origin";
        if (!(TextUtils.isEmpty(originImagePath)) && ImageFileUtils.fileExists(originImagePath)) {
            NetImageBean netImageBean = new NetImageBean();
            String imgData = ImageFileUtils.bitmapToUrlEncodedBase64(originImagePath);
            netImageBean.setImages(imgData);
            netImageBean.setFileName(originImagePath.substring(originImagePath.lastIndexOf("/") + 1, originImagePath.length()));
            netImageBeanList.add(netImageBean);
        }
        // The list is empty when neither file exists.
        enterParkRequest.setCar_path(netImageBeanList);
    }

    private void showConfirmDialog() {
        confirmDialog = new DialogHelper() {
            @Override
            public void onDialogButtonClick(View view, DialogInterface dialog, int which) {
                // Clicks that isRapidClick rejects are ignored; otherwise the entry is submitted
                // and the dialog closed.
                if (!EnterActivity.this.isRapidClick()) {
                    tryEnter();
                    confirmDialog.dismiss();
                }
            }

            @Override
            public void initDialogView(View dialogView) {
                TextView textView = (TextView) dialogView.findViewById(R.id.dialog_operation_text);
                printCheckBox = (CheckBox) dialogView.findViewById(R.id.dialog_is_print);
                SharedPreferences sharedPreferences = PreferenceUtil.getDefaultPreferences();
                // Printing defaults to on when the preference has never been set.
                boolean isPrint = sharedPreferences.getBoolean("is_print", true);
                printCheckBox.setChecked(isPrint);
                StringBuffer text = buildConfirmText();
                String car_amount = enterParkRequest.getCar_amount();
                // With a positive prepay the print box is hidden, because that path opens the
                // payment page instead of printing.
                if (!TextUtils.isEmpty(car_amount)) {
                    if (Double.valueOf(car_amount) > 0) {
                        printCheckBox.setVisibility(View.GONE);
                    }
                }
                textView.setText(text);
            }
        }.createCustomDialog(R.layout.dialog_show_info,
                getString(R.string.confirm_enter_park), this, false);
    }

    private boolean hasLocalRecord(String carNo) {
        // Any record that findByCarNo returns counts as the car being already parked.
        return enterRecordDao.findByCarNo(carNo) != null;
    }

    private void tryEnter() {
        // Online, the entry is posted with is_force 0. Offline, account type 1 only gets a toast.
        // Other accounts store the entry locally unless a local record for the plate exists, in
        // which case the exit prompt is shown.
        if (NetworkUtils.isConnected()) {
            postEnter(0);
        } else {
            if (operator.getAccountType() == 1) {
                ToastUtils.showShort(R.string.network_disconnect);
            } else {
                if (hasLocalRecord(enterRecord.getCarNo())) {
                    warnCarExists(enterRecord.getCarNo());
                } else {
                    onEnterSavedLocally(R.string.enter_success);
                }
            }
        }
    }

    private void onEnterSavedLocally(int messageRes) {
        // Stores the record with upload status 1 and lowers the free count. A prepay above zero
        // then opens payment; otherwise the local record is printed. The screen closes in both
        // cases.
        updateRecord(enterRecord, false);
        ToastUtils.showLong(messageRes);
        if (Double.valueOf(enterParkRequest.getCar_amount()) > 0) {
            openPayPage();
        } else {
            printRecord(enterRecord);
        }
        finish();
    }

    private void postEnter(int isForce) {
        // Posts a clone with car_amount forced to "0", so the prepay is not part of the entry
        // request. The original keeps the amount for the payment page.
        NetEnterParkBean clone = enterParkRequest.clone();
        clone.setCar_amount("0");
        // 0 on the first try. 1 after the operator accepts a server alert or list in onOpen.
        clone.setIs_force(isForce);
        String json = JsonUtils.toJson(clone);
        LogUtils.i(json);
        String paramJson = ParkApi.buildCarInParams(json);
        String encrypt = ParkApi.encryptWithToken(paramJson);
        socketClient.fetchPayments(ParkApi.buildSignedHeadersForAction(paramJson), ParkApi.buildFormBody(encrypt));
        // The progress dialog cannot be cancelled; onOpen and onMessage dismiss it.
        showProgress(R.string.checking_in, false);
    }

    private void updateRecord(ParkRecord carInfo, boolean isUploaded) {
        // isUploaded true stores status 0, and false stores 1.
        carInfo.setUploadStatue(isUploaded ? 0 : 1);
        enterRecordDao.insertCarInfo(carInfo);
        // Takes one free space but never goes below zero: 3 becomes 2, and 0 stays 0.
        parkZone.setFreeParkSpace(parkZone.getFreeParkSpace() - 1 >= 0 ? parkZone.getFreeParkSpace() - 1 : 0);
        parkZoneDao.updateParkZone(parkZone);
    }


    private StringBuffer buildConfirmText() {
        StringBuffer sb = new StringBuffer();
        String zoneName = parkZone.getParkZoneName();
        sb.append(enterParkRequest.getCarno())
                .append("\n")
                .append(getString(R.string.enter_time__))
                .append(DateTimeUtils.formatChineseDateTime(System.currentTimeMillis()))
                .append("\n")
                .append(getString(R.string.parkZone_))
                .append(zoneName)
                .append("\n");
        if (selectedParkSpace != null) {
            sb.append(getString(R.string.park_space_)).append(selectedParkSpace.getName()).append("\n");
        }
        // With no car-type JSON, the id sent in the request is mapped to a name by
        // ActivityUtils.getCarTypeName.
        if (carTypes == null) {
            sb.append(getString(R.string.car_type_))
                    .append(ActivityUtils.getCarTypeName(Integer.valueOf(enterParkRequest.getCar_type())))
                    .append("\n");
        } else {
            // Radio ids are set from each car type's id in loadCarTypes, so the checked id is
            // matched against the type ids; with no match the name is left empty.
            String carTypeName = "";
            for (CarType type : carTypes) {
                if (type.getId() == carTypeGroup.getCheckedRadioButtonId()) {
                    carTypeName = type.getCarTypeName();
                }
            }
            sb.append(getString(R.string.car_type_)).append(carTypeName)
                    .append("\n");
        }
        String car_amount = enterParkRequest.getCar_amount();
        // The prepay line appears only for amounts above zero: "0" is left out, and "5" is shown
        // followed by the currency text.
        if (!TextUtils.isEmpty(car_amount)) {
            if (Double.valueOf(car_amount) > 0) {
                sb.append(getString(R.string.pre_pay_)).append(car_amount).append(getString(R.string.yuan)).append("\n");
            }
        }
        return sb;
    }

    @OnClick(R.id.activity_enter_select_pos)
    public void selectParkZone() {
        // Choosing a space needs a network connection. Request code 17 is matched in
        // onActivityResult.
        if (NetworkUtils.isConnected()) {
            Intent intent = new Intent(EnterActivity.this, ChooseParkSpaceActivity.class);
            intent.putExtra("choose_space", (Serializable) parkSpaces);
            intent.putExtra("space_page_count", spacePageCount);
            startActivityForResult(intent, 17);
        } else {
            ToastUtils.showShort(R.string.offline_mode_disable_choose_space);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 17:
                // The chosen space comes under "parkSpaceData". Null data or a missing extra keeps
                // the previous selection.
                if (data != null) {
                    NetParkSpaceBean newParkZone = (NetParkSpaceBean) data.getSerializableExtra("parkSpaceData");
                    if (newParkZone != null) {
                        selectedParkSpace = newParkZone;
                        refreshSelectedSpace();
                    }
                }
                break;

                default: break;
        }
    }

    @Override
    public void onWidgetClick(View view) {
        
    }

    private boolean hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns true when the input method is active, and also clears focus from the amount
        // field in that case.
        if (imm != null && imm.isActive()) {
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            editText.clearFocus();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the popup keyboard hidden deletes both image files, and an open confirm dialog
        // is dismissed. The default key handling still runs afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (keyboard == null || !keyboard.isShown()) {
                ImageFileUtils.deleteFile(imagePath);
                ImageFileUtils.deleteFile(originImagePath);
            }
            if (isDialogShowing()) {
                confirmDialog.dismiss();
            }
        } else if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_F1)) {
            if (isDialogShowing()) {
                tryEnter();
            } else {
                confirmEnter();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean isDialogShowing() {
        return confirmDialog != null && confirmDialog.isShowing();
    }

    @Override
    public void onOpen(JsonObject json) {
        LogUtils.i(json.toString());
        // A state of "true" means success. result is Base64 RSA ciphertext, decrypted with the
        // cached private key into a NetEnterResponse whose id and ticket are copied into the
        // request.
        if (json.get("state").getAsString().equals("true")) {
            String enterResultString = json.get("result").getAsString();
            NetEnterResponse netEnterResponse = null;
            if (!TextUtils.isEmpty(enterResultString)) {
                String result = RsaUtil.decryptFromBase64(enterResultString, KeyCache.getInstance().getPrivateKey());
                LogUtils.i(result);
                netEnterResponse = JsonUtils.fromJson(result, NetEnterResponse.class);
                if (netEnterResponse != null) {
                    enterParkRequest.setId(netEnterResponse.getId());
                    enterParkRequest.setTicketBean(netEnterResponse.getTicket());
                }
            }
            ToastUtils.showShort(R.string.enter_success);
            if(ttsEnabled) {
                ttsManager.speak(NumberFormatUtil.spaceBetweenChars(inputView.getNumber())+getString(R.string.enter_success));
            }
            // The server id replaces the local one, so the stored record carries the server's
            // identity, and it is saved with upload status 0.
            enterRecord.setCarInfoUUID(enterParkRequest.getId());
            updateRecord(enterRecord, true);
            String car_amount = enterParkRequest.getCar_amount();
            // With no prepay, the server ticket is printed, but only if a response was decoded.
            if (!TextUtils.isEmpty(car_amount) && Double.valueOf(car_amount) > 0) {
                openPayPage();
            } else {
                if (netEnterResponse != null) {
                    printRecord(netEnterResponse.getTicket());
                }
            }
            finish();
        } else {
            // On failure, a result that is not an object carries a plain error, shown from
            // error.message or as a generic text. An object result is a Pursue: alert text opens a
            // continue/cancel dialog, and a non-empty data list opens a ListDialog. Both re-post
            // with is_force 1.
            try {
                if (json.get("result").isJsonNull() || !json.get("result").isJsonObject()) {
                    String errorMsg = json.get("error").getAsJsonObject().get("message").getAsString();
                    ToastUtils.showShort(TextUtils.isEmpty(errorMsg) ? getString(R.string.enter_failure) : errorMsg);
                } else {
                    Pursue pu = JsonUtils.fromJson(json.get("result").getAsJsonObject().toString(), Pursue.class);
                    if (pu != null) {
                        if (!TextUtils.isEmpty(pu.getAlert())) {
                            new AlertDialog.Builder(EnterActivity.this)
                                    .setTitle(R.string.alert)
                                    .setCancelable(false)
                                    .setMessage(pu.getAlert())
                                    .setPositiveButton(R.string.continue_enter,
                                            (dialog, which) -> {
                                                postEnter(1);
                                            })
                                    .setNegativeButton(R.string.cancel,
                                            (dialog, which) -> {
                                                dialog.dismiss();
                                            })
                                    .show();
                        } else if (pu.getData() != null && pu.getData().size() > 0) {
                            new ListDialog(EnterActivity.this, pu.getData())
                                    .setOnButtonClickListener(view -> {
                                                postEnter(1);
                                            })
                                    .showPopupWindow();
                        }

                    }
                }
            } catch (Exception e) {
                // Missing keys or a malformed reply throw here; the exception is only logged.
                LogUtils.i(e);
            }
        }
        // Runs on both paths. On success the activity has already been asked to finish.
        dismissProgress();
    }

    @Override
    public void onNotify(String msg) {
        // Sets the shared error count to 100, then uses the offline fallback: account type 1 gets
        // a toast, and other accounts store the entry without the local duplicate check.
        AppState.errorCount = 100;
        if (operator.getAccountType() == 1) {
            ToastUtils.showShort(R.string.network_disconnect);
        } else {
            onEnterSavedLocally(R.string.weak_network_local_save_local);
        }
    }

    @Override
    public void onMessage(String err) {
        // Only dismisses the progress dialog. The entry is neither stored nor retried here.
        dismissProgress();

    }

    @Override
    protected void onDestroy() {
        if (socketClient != null) {
            socketClient.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onCancel(JsonObject json) {
        String errorMsg = json.get("state").getAsString();
        // Clears the flag so that the next complete plate edit can send the correction upload
        // again.
        enterSubmitted=false;
    }

    public void openPayPage() {
        Intent intent = new Intent(this, PayActivity.class);
        // Passes both the local record and the request, so the payment page receives the entry in
        // both forms.
        intent.putExtra("enter_pay_offline", enterRecord);
        intent.putExtra("enter_pay_online", enterParkRequest);
        startActivity(intent);
    }

    private <T> void printRecord(T record) {
        // Every path here starts from a submit while the confirm dialog exists, so printCheckBox
        // is already assigned. The record is a ParkRecord when stored offline and a server ticket
        // when online.
        if (printCheckBox.isChecked()) {
            PrintManager.getInstance().printRecord(record);
        }
    }

    private void updateEnterButton() {
        // Used on init and on every edit, so the enter button follows isPlateValid.
        String carNo = inputView.getNumber();
        enterBtn.setEnabled(isPlateValid(carNo));
    }
}
