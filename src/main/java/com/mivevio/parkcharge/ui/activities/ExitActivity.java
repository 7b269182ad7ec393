/*
 * Handles a vehicle leaving the lot. A plate comes from saved state, the launching intent or the
 * popup plate keyboard. It is looked up online through the lookup presenter when the network is
 * up, or in the local record store when it is not. A successful online result is kept in enterInfo
 * and shown as detail rows; confirming then hands it, plus any matching local record, to
 * PayActivity, while offline the local record is marked as exited and sent instead. When the
 * server answers park_car_exist_err, a paged fuzzy search fills a two-column list of candidate
 * cars, and tapping one opens PayActivity with that plate. A confirmed keyboard change made while
 * an entry image exists also sends a plate correction request.
 */
package com.mivevio.parkcharge.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.parkingwang.keyboard.engine.KeyboardEntry;
import com.parkingwang.keyboard.KeyboardInputController.ButtonProxyImpl;
import com.parkingwang.keyboard.OnInputChangedListener;
import com.parkingwang.keyboard.PopupKeyboard;
import com.parkingwang.keyboard.view.InputView;
import com.parkingwang.keyboard.view.OnKeyboardChangedListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.config.DataSettings;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.bean.DetailBean;
import com.mivevio.parkcharge.bean.EnterInfoResponseBean;
import com.mivevio.parkcharge.bean.NetRecord;
import com.mivevio.parkcharge.bean.NetUpdatePlate;
import com.mivevio.parkcharge.db.adapter.PayDetailAdapter;
import com.mivevio.parkcharge.db.adapter.RecommendCarAdapter;
import com.mivevio.parkcharge.db.dao.CarInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkSpaceRepository;
import com.mivevio.parkcharge.db.dao.ParkZoneRepository;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.ParkRecord;
import com.mivevio.parkcharge.db.entity.ParkZoneInfo;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.presenter.CachedFormPresenter;
import com.mivevio.parkcharge.presenter.ParkZonePresenter;
import com.mivevio.parkcharge.presenter.PendingPresenter;
import com.mivevio.parkcharge.ui.view.CancelListener;
import com.mivevio.parkcharge.ui.view.DoneListener;
import com.mivevio.parkcharge.ui.view.OrderCallbackOneB;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.DateTimeUtils;
import com.mivevio.parkcharge.utils.ImageFileUtils;
import com.mivevio.parkcharge.utils.JsonUtils;
import com.mivevio.parkcharge.utils.PreferenceUtil;
import com.mivevio.parkcharge.utils.RsaUtil;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 车辆出场
 */
public class ExitActivity extends BaseActivity implements CancelListener, DoneListener, OrderCallbackOneB {

    /**
     * Enabled only after a successful online lookup and disabled after a failed one; hidden while
     * the candidate list is shown.
     */
    @BindView(R.id.activity_exit_confim)
    Button confirmInfo;
    @BindView(R.id.activity_exit_msg)
    TextView msg;
    @BindView(R.id.activity_exit_checkbox)
    CheckBox checkBox;
    @BindView(R.id.activity_exit_img)
    ImageView img;

    @BindView(R.id.activity_exit_detail)
    ListView carDetailList;
    @BindView(R.id.activity_exit_input_view)
    InputView inputView;
    @BindView(R.id.default_toolbar)
    Toolbar toolbar;
    @BindView(R.id.default_toolbar_left)
    ImageView toolbarBack;
    @BindView(R.id.default_toolbar_title)
    TextView toolbarTile;
    @BindView(R.id.recommend_car_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recommend_car_list)
    RecyclerView recommendList;
    @BindView(R.id.recommend_car_layout)
    ConstraintLayout recommendLayout;
    @BindView(R.id.recommend_car_tip)
    TextView recommendTip;

    private PopupKeyboard keyboard;
    private ParkRecord currentCar;//离线时找出的车
    private CarInfoRepository carDao;//离线时查车
    private PendingPresenter enterApi;//查询车辆
    private CachedFormPresenter recordApi;//查询车辆集
    private ParkZonePresenter plateApi;//改车牌
    private EnterInfoResponseBean enterInfo; //在线查到的入场信息
    private String plate;//入场返回的车牌
    private String imageName;//保存原图片名称
    private String imagePath;//入场原图片路径
    /**
     * Path of the '-origin' companion to imagePath; built only when an image name was restored,
     * and deleted only by the toolbar back button.
     */
    private String originImagePath;
    /**
     * Set once a plate correction is sent so that further confirmed input changes send no other;
     * cleared in onCancel.
     */
    private boolean submitting = false;
    /**
     * Page to request next from the fuzzy search; reset to 1 on refresh and on a fresh search,
     * then taken from the server reply and moved past it when more pages exist.
     */
    private int currentPage = 1;
    /**
     * Page count from the last fuzzy search reply, rounded up.
     */
    private int maxPage;
    /**
     * Backing list shared with recommendAdapter; it is changed in place so notifyDataSetChanged
     * sees each change.
     */
    private List<ParkRecord> recommendCars;
    private RecommendCarAdapter recommendAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        carDao = new CarInfoRepository();
        enterApi = new PendingPresenter(this);
        recordApi = new CachedFormPresenter(this);
        plateApi = new ParkZonePresenter(this);
        if (savedInstanceState != null) {
            // Values restored under these keys are overridden below by either intent extra that is
            // present and non-empty.
            this.plate = savedInstanceState.getString("recRet");
            this.imageName = savedInstanceState.getString("imgName");
        }
        String plate = (String) getIntent().getSerializableExtra("exitWithPlate");
        if (!TextUtils.isEmpty(plate)) {
            this.plate = plate;
        }
        String actionParkZone = getIntent().getStringExtra("actionParkZoneInfo");
        // actionParkZoneInfo is checked last, so when both extras are set its value wins over
        // exitWithPlate.
        if (!TextUtils.isEmpty(actionParkZone)) {
            this.plate = actionParkZone;
        }
        this.recommendCars = new ArrayList<>();
        recommendAdapter = new RecommendCarAdapter(recommendCars, this);
    }

    //在线查询车辆入场信息
    private void queryEnterInfo(String plate) {
        // The plaintext action is used to sign the headers, while only its token-encrypted form
        // goes in the body.
        String action = ParkApi.buildCarOutParams(plate, new ParkInfoRepository().getPark().getParkUUID());
        String encrypt = ParkApi.encryptWithToken(action);
        // Cleared before sending, so confirmExit cannot use a result for an earlier plate while
        // this request is in flight or after it fails.
        enterInfo = null;
        showProgress(R.string.loading, false);
        enterApi.startPending(ParkApi.buildSignedHeadersForAction(action), ParkApi.buildFormBody(encrypt));
        // Cancelling the progress dialog aborts the pending lookup.
        onDialogCancelListener(dialogInterface -> enterApi.cancelRequest());
    }

    //修改车牌号
    private void updatePlate(String rightPlate, ParkZoneInfo parkZoneInfo) {
        NetUpdatePlate car = new NetUpdatePlate();
        // The plate field holds the last looked-up plate and is sent as the old number next to the
        // corrected rightPlate; the id is sent empty.
        car.setCarNo(plate);
        car.setId("");
        car.setPark_zone_id(parkZoneInfo.getParkZoneUUID());
        car.setUcarNo(rightPlate);
        // The entry image at imagePath is attached as URL-encoded Base64; onChanged calls this
        // only after checking that the file exists.
        String base64 = ImageFileUtils.bitmapToUrlEncodedBase64(imagePath);
        car.setImages(base64);
        String result = JsonUtils.toJson(car);
        String action = ParkApi.buildUpdateCarNoParams(result);
        String encryption = ParkApi.encryptWithToken(action);
        plateApi.fetchZones(ParkApi.buildSignedHeadersForAction(action), ParkApi.buildFormBody(encryption));
    }

    @Override
    public void initViews(Bundle savedInstanceState, View view) {
        initToolbar();
        initKeyboard();
        // Two columns of recommended cars, backed by the list created in initData.
        recommendList.setLayoutManager(new GridLayoutManager(this, 2));
        recommendList.setAdapter(recommendAdapter);
        //恢复imageView
        if (!TextUtils.isEmpty(imageName)) {
            // Paths are rebuilt from the restored name, and the origin path is that path with
            // '-origin' appended; for example, name a.jpg gives imageDir/a.jpg and
            // imageDir/a.jpg-origin.
            imagePath = DataSettings.StoragePaths.imageDir + File.separator + imageName;
            originImagePath = imagePath + "-origin";
            // The preview is decoded only if the file is still on disk; otherwise the image view
            // keeps its layout content.
            if (ImageFileUtils.fileExists(imagePath)) {
                Bitmap srcBitmap = BitmapFactory.decodeFile(imagePath);
                img.setImageBitmap(srcBitmap);
            }
        }
        initListeners();
    }

    private void initListeners() {
        recommendAdapter.setOnItemClickListener(positon -> {
            // Tapping a candidate opens PayActivity with that car's plate under exitWithPlate, the
            // same extra initData reads, and closes this screen.
            ActivityUtils.startActivityWithSerializable(this, PayActivity.class, "exitWithPlate", (Serializable) recommendCars.get(positon).getCarNo());
            finish();
        });
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Pull to refresh restarts at page 1 with the fuzzy fragments of the current plate;
            // onStep3 clears the list when page 1 comes back.
            currentPage = 1;
            requestRecords(1, buildFuzzyQuery(plate), "" + currentPage, "enter_record");
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Load more reuses currentPage, which onStep3 has already moved to the next unread
            // page.
            requestRecords(1, buildFuzzyQuery(plate), "" + currentPage, "enter_record");
        });
    }

    private void initToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbarTile.setText(R.string.exit_park_check_out);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(view -> {
            // Leaving through the toolbar deletes both the entry image and its origin copy before
            // closing.
            ImageFileUtils.deleteFile(imagePath);
            ImageFileUtils.deleteFile(originImagePath);
            finish(); //销毁活动,返回
        });
    }

    //初始化键盘
    private void initKeyboard() {
        // The saved frequent plate is only shown as a starting value; unlike a passed-in plate it
        // starts no lookup.
        String lastPlate = PreferenceUtil.getString2("often_plate");
        if (!TextUtils.isEmpty(plate)) {
            inputView.updateNumber(plate);
            boolean networkConnected = NetworkUtils.isConnected();
            // With a plate passed in, the lookup starts at once: online when connected, else from
            // the local store.
            if (networkConnected) {
                queryEnterInfo(plate);
            } else {
                showLocalCar(plate);
            }
        } else if (!TextUtils.isEmpty(lastPlate)) {
            inputView.updateNumber(lastPlate);
        }
        keyboard = new PopupKeyboard(this);
        keyboard.attach(inputView, this);
        // The checkbox mirrors the keyboard's number-type switch through this proxy.
        keyboard.getController().setSwitchVerify(false).bindLockTypeProxy(new ButtonProxyImpl(checkBox) {
            @Override
            public void onNumberTypeChanged(boolean selected) {
                checkBox.setChecked(selected);
            }
        });
        keyboard.getController().addOnInputChangedListener(new OnInputChangedListener() {
            @Override
            public void onChanged(String newPlate, boolean isConfirm) {
                ParkZoneRepository parkZoneDao = new ParkZoneRepository();
                // Uses the zone in use, or the first stored zone if none is marked; with no zones
                // at all no correction is sent.
                ParkZoneInfo parkZoneInfo = parkZoneDao.getInUseParkZone();
                if (parkZoneInfo == null) {
                    List<ParkZoneInfo> parkZoneResults = parkZoneDao.listParkZones();
                    parkZoneInfo = parkZoneResults.size() > 0 ? parkZoneResults.get(0) : null;
                }
                // A correction needs a known original plate, a zone, an existing entry image, a
                // confirmed input and no correction already sent. The flag is set after the call,
                // so only one request goes out until onCancel clears it.
                if (!TextUtils.isEmpty(plate) && parkZoneInfo != null
                        && !TextUtils.isEmpty(imagePath) && ImageFileUtils.fileExists(imagePath)
                        && isConfirm && !submitting) {
                    updatePlate(newPlate, parkZoneInfo);
                    submitting = true;
                }
            }

            @Override
            public void onCompleted(String currentPlate, boolean isConfirm) {
                if (isConfirm) {
                    if (keyboard.isShown()) {
                        keyboard.dismiss(ExitActivity.this);
                    }
                    // The completed plate replaces the field before the lookup, so confirmExit
                    // later compares the input against it.
                    plate = currentPlate;
                    boolean netWorkConnected = NetworkUtils.isConnected();
                    if (netWorkConnected) {
                        queryEnterInfo(plate);
                    } else {
                        showLocalCar(plate);
                    }
                }
            }
        });
        keyboard.getKeyboardView().addKeyboardChangedListener(new OnKeyboardChangedListener() {
            @Override
            public void onConfirmKey() {
                // An incomplete plate only hides the keyboard; a complete one first runs the same
                // checks as the confirm button.
                boolean correctPlate = inputView.isCompleted();
                boolean valid = correctPlate;
                if (valid) {
                    confirmExit();

                    keyboard.dismiss(ExitActivity.this);
                } else {
                    //隐藏键盘
                    keyboard.dismiss(ExitActivity.this);
                }
            }

            @Override
            public void onKeyboardChanged(KeyboardEntry keyType) {

            }

            @Override
            public void onTextKey(String inputString) {

            }

            @Override
            public void onDeleteKey() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open keyboard and leaves the screen only when no keyboard is shown.
        if (keyboard != null && keyboard.isShown()) {
            keyboard.dismiss(ExitActivity.this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exit;
    }

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public void onWidgetClick(View view) {
    }

    @OnClick(R.id.activity_exit_confim)
    public void confirmExit() {
        // Plates shorter than five characters stop here with a toast.
        boolean plateValid = isPlateValid();
        if (!plateValid) return;
        String newPlate = inputView.getNumber();
        // An online exit needs a successful lookup and an input that still equals the looked-up
        // plate; for example, editing one character after the lookup makes this condition fail.
        if (enterInfo != null && newPlate.equals(plate)) {
            // A local record with the server's id is attached as well when one exists, so
            // PayActivity can receive both forms.
            ParkRecord carInfo = carDao.findByUniqueCode(enterInfo.getId());
            Intent intent = new Intent(ExitActivity.this, PayActivity.class);
            intent.putExtra("exitPay_online", enterInfo);
            if (carInfo != null) {
                intent.putExtra("exitPay_offline", carInfo);
            }
            startActivity(intent);
            finish();
        } else {
            // When connected but without a matching online result, only a failure toast is shown;
            // the local path is used only when offline.
            boolean isConnected = NetworkUtils.isConnected();
            if (isConnected) {
                ToastUtils.showShort(R.string.generate_data_failure);
            } else {
                exitOffline(newPlate);
            }
        }
    }

    private boolean isPlateValid() {
        final String plate = inputView.getNumber();
        if (TextUtils.isEmpty(plate) || plate.length() < 5) {
            ToastUtils.showShort(R.string.wrong_car_No);
            return false;
        }
        return true;
    }

    //离线出场
    private void exitOffline(String plate) {
        boolean isFound = showLocalCar(plate);
        if (!isFound) {
            ToastUtils.showShort(R.string.not_found_car);
        } else {
            // showLocalCar has just set currentCar to the found record, so it is non-null here.
            currentCar = markCarExited(currentCar);
            ActivityUtils.startActivityWithSerializable(ExitActivity.this, PayActivity.class, "exitPay_offline", currentCar);
            // The entry image file is deleted once the record is handed to PayActivity.
            ImageFileUtils.deleteFile(imagePath);
            finish();
        }
    }

    private ParkRecord markCarExited(ParkRecord currentCar) {
        // Fields are set on the given object itself and the same object is returned, so currentCar
        // and the PayActivity extra carry this moment's exit time and operator.
        currentCar.setUploadStatue(1);
        currentCar.setExitTime(DateTimeUtils.currentMillis());
        currentCar.setStatue(ParkRecord.LEFT_PARK);
        currentCar.setExitOperatorUUID(new UserRepository().getCurrentUser().getUuid());
        return currentCar;
    }

    private boolean showLocalCar(String plate) {
        // An empty plate returns false without touching the views or currentCar.
        if (!TextUtils.isEmpty(plate)) {
            ParkRecord record = carDao.findByCarNo(plate);
            // currentCar is overwritten even on a miss, so it is null after a failed search.
            currentCar = record;
            if (record != null) {
                msg.setVisibility(View.GONE);
                carDetailList.setVisibility(View.VISIBLE);
                carDetailList.setAdapter(new PayDetailAdapter(buildLocalDetails(record)));
                return true;
            } else {
                carDetailList.setVisibility(View.GONE);
                msg.setVisibility(View.VISIBLE);
                msg.setText(R.string.not_found_car);
            }
        }
        return false;
    }

    /**
     * Rows come in a fixed order: entry time, prepaid amount with the currency suffix, car type,
     * zone, space, and then the entry mark only when one was recorded.
     */
    private List<DetailBean> buildLocalDetails(ParkRecord currentCar) {
        List<DetailBean> details = new ArrayList<>();
        ParkZoneRepository zoneDao = new ParkZoneRepository();
        ParkSpaceRepository spaceDao = new ParkSpaceRepository();
        //入场时间
        long enterTime = currentCar.getEnterTime();
        details.add(new DetailBean(getString(R.string.enter_time), DateTimeUtils.formatChineseDateTime(enterTime)));
        //充值金额
        details.add(new DetailBean(getString(R.string.pre_pay), currentCar.getPrepaidAmount() + getString(R.string.yuan)));
        //车类型
        int carTypeNum = currentCar.getCarType();
        details.add(new DetailBean(getString(R.string.car_type), ActivityUtils.getCarTypeName(carTypeNum)));
        //车场区
        long parkZoneId = currentCar.getParkZoneID();
        String parkZoneName = zoneDao.getParkZoneName(parkZoneId);
        details.add(new DetailBean(getString(R.string.parkZone), parkZoneName));
        //车位
        Long parkSpaceId = currentCar.getParkSpaceID();
        String parkSpaceName = spaceDao.getParkSpaceName(parkSpaceId);
        details.add(new DetailBean(getString(R.string.park_space), parkSpaceName));
        //入场备注
        String enterMark = currentCar.getEnterMark();
        if (!TextUtils.isEmpty(enterMark)) {
            details.add(new DetailBean(R.drawable.ic_mark, getString(R.string.enter_mark_) + enterMark));
        }
        return details;
    }

    /**
     * intime and type must be numeric strings, since they are parsed as a long and an integer; a
     * non-numeric value throws NumberFormatException here.
     */
    private List<DetailBean> buildOnlineDetails(EnterInfoResponseBean enterInfo) {
        List<DetailBean> details = new ArrayList<>();
        //入场时间
        String intime = enterInfo.getIntime();
        details.add(new DetailBean(getString(R.string.enter_time), DateTimeUtils.formatChineseDateTime(Long.parseLong(intime))));
        //充值金额
        String prepay = enterInfo.getAmount();
        details.add(new DetailBean(getString(R.string.pre_pay), prepay));
        //车类型
        String carTypeNum = enterInfo.getType();
        details.add(new DetailBean(getString(R.string.car_type), ActivityUtils.getCarTypeName(Integer.valueOf(carTypeNum))));
        //车场区
        String parkZoneString = enterInfo.getZ_name();
        details.add(new DetailBean(getString(R.string.parkZone), parkZoneString));
        //车位
        String parkSpaceString = enterInfo.getS_name();
        details.add(new DetailBean(getString(R.string.park_space), parkSpaceString));
        //入场备注
        int cardType = enterInfo.getCardType();
        int remainDay = enterInfo.getRemainDay();
        String remark = enterInfo.getRemark();
        if (!TextUtils.isEmpty(remark)) {
            details.add(new DetailBean(getString(R.string.mark), remark));
        }
        // A user type row is added only for a positive card type, and a remaining-days row for
        // every card type except 4, including 0.
        if (cardType > 0) {
            details.add(new DetailBean(getString(R.string.user_type), ActivityUtils.getChargeMethodName(cardType)));
        }
        if (cardType != 4) {
            details.add(new DetailBean(getString(R.string.remain_day), "" + remainDay));
        }
        return details;
    }

    @Override
    public boolean onKeyDown(int vcode, KeyEvent event) {
        // Back deletes the image unless the keyboard is open, then still goes to the default
        // handling. Enter and F1 confirm as the button does.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (keyboard == null || !keyboard.isShown()) {
                ImageFileUtils.deleteFile(imagePath);
            }
        } else if (vcode == KeyEvent.KEYCODE_ENTER || vcode == KeyEvent.KEYCODE_F1) {
            confirmExit();
        }
        return super.onKeyDown(vcode, event);
    }

    //在线查询车辆的结果
    @Override
    public void onDone(JsonObject json) {
        LogUtils.i("result-->" + json.toString());
        // The state field is read as a string and compared with "true".
        String state = json.get("state").getAsString();
        if ("true".equals(state)) {
            // Success switches from the candidate list back to the detail view and re-enables the
            // confirm button before decoding.
            toggleDetailViews(false);
            confirmInfo.setEnabled(true);
            String decryptedData = json.get("result").getAsString();
            // The result field is Base64 ciphertext decrypted with the cached key; a reply that
            // does not parse leaves enterInfo null and the detail list unchanged.
            String clearData = RsaUtil.decryptFromBase64(decryptedData, KeyCache.getInstance().getKey());
            LogUtils.i(clearData);
            enterInfo = JsonUtils.fromJson(clearData, EnterInfoResponseBean.class);
            if (enterInfo != null) {
                msg.setVisibility(View.GONE);
                carDetailList.setVisibility(View.VISIBLE);
                carDetailList.setAdapter(new PayDetailAdapter(buildOnlineDetails(enterInfo)));
            }
        } else {
            // Any failure disables confirming, and only park_car_exist_err goes on to a fuzzy
            // search from page 1 with the current plate.
            confirmInfo.setEnabled(false);
            String errorCode = ActivityUtils.parseError(json).getCode();
            if ("park_car_exist_err".equals(errorCode)) {
                currentPage = 1;
                requestRecords(1, buildFuzzyQuery(plate), "" + currentPage, "enter_record");
            }
        }
        // Runs on both branches, so the dialog opened by queryEnterInfo closes either way.
        dismissProgress();
    }

    //在线模糊查询
    private void requestRecords(int currentPage, String plate, String page, String action) {
        // Page size is fixed at 15; the int argument and the page string are separate parameters,
        // and the callers here always pass 1 for the int.
        String needRequestInfo = ParkApi.buildCarInfoQueryParams(currentPage, plate, "", "", page, "15", "");
        String encryption = ParkApi.encryptWithToken(needRequestInfo);
        recordApi.submitCached(ParkApi.buildActionHeaders(needRequestInfo, action), ParkApi.buildFormBody(encryption));
    }

    //把车牌按连续三个字符切分,以逗号连接
    private String buildFuzzyQuery(String plate) {
        if (TextUtils.isEmpty(plate)) return "";
        StringBuilder buffer = new StringBuilder();
        // For plate ABCDE the loop runs for i = 0, 1 and 2, giving ABC, BCD and CDE joined as
        // ABC,BCD,CDE; a three-character plate gives itself, and two or fewer characters give an
        // empty string because the loop never runs.
        for (int i = 0; i < plate.length() - 2; i++) {
            int endIdx = i + 3;
            if (endIdx > plate.length()) {
                endIdx = plate.length();
            }
            String value = plate.substring(i, endIdx);
            buffer.append(value);
            if (i < plate.length() - 3) {
                buffer.append(",");
            }
        }
        return buffer.toString();
    }

    @Override
    public void onStep3(JsonObject json) {
        String state = json.get("state").getAsString();
        if ("true".equals(state)) {
            String encryptedData = json.get("result").getAsString();
            String clearData = RsaUtil.decryptFromBase64(encryptedData, KeyCache.getInstance().getKey());
            LogUtils.i(clearData);
            NetRecord netRecord = JsonUtils.fromJson(clearData, NetRecord.class);
            if (netRecord != null) {
                //当前页
                currentPage = Integer.valueOf(netRecord.getPageIndex());
                //总记录
                int totalCount = Integer.valueOf(netRecord.getTotal());
                //每页条数
                int pageSize = Integer.valueOf(netRecord.getPageSize());
                // Total divided by page size is rounded up (rounding mode 0 is ROUND_UP), so 31
                // records at 15 per page give 3 pages; a page size of 0 throws
                // ArithmeticException.
                maxPage = new BigDecimal(totalCount).divide(new BigDecimal(pageSize), 0, 0).intValue();
                LogUtils.i("currentPage-->" + currentPage + ", totalCount-->" + totalCount + ", maxPage-->" + maxPage + ", ");
                if (netRecord.getCarInfo().size() > 0) {
                    // A first page replaces the list and switches to candidate mode; later pages
                    // are appended.
                    if (currentPage == 1) {
                        toggleDetailViews(true);
                        recommendCars.clear();
                    }
                    recommendCars.addAll(netRecord.getCarInfo());
                    recommendAdapter.notifyDataSetChanged();
                }
                if (refreshLayout != null) {
                    // When pages remain, currentPage moves one past the page just received so the
                    // next load more fetches it; otherwise load more is turned off.
                    if (maxPage > currentPage) {
                        currentPage += 1;
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
                // Ends whichever refresh or load animation is running as successful, even if the
                // page held no cars.
                finishRefreshing(true);
            } else {
                finishRefreshing(false);
            }

        } else {
            finishRefreshing(false);
        }
    }

    /**
     * true shows only the candidate list, and false shows the detail list, the confirm button and
     * the message; each view is null-checked before use.
     */
    private void toggleDetailViews(boolean visible) {
        if (visible) {
            if (carDetailList != null) {
                carDetailList.setVisibility(View.GONE);
            }
            if (recommendLayout != null) {
                recommendLayout.setVisibility(View.VISIBLE);
            }
            if (confirmInfo != null) {
                confirmInfo.setVisibility(View.GONE);
            }
            if (msg != null) {
                msg.setVisibility(View.GONE);
            }
        } else {
            if (carDetailList != null) {
                carDetailList.setVisibility(View.VISIBLE);
            }
            if (recommendLayout != null) {
                recommendLayout.setVisibility(View.GONE);
            }
            if (confirmInfo != null) {
                confirmInfo.setVisibility(View.VISIBLE);
            }
            if (msg != null) {
                msg.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onMessage(String err) {
        // A transport error closes the progress dialog and fails any running refresh or load.
        dismissProgress();
        finishRefreshing(false);
    }

    private void finishRefreshing(boolean success) {
        // Only the animation now running is ended; in any other state nothing happens.
        if (refreshLayout == null) return;
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(success);
        } else if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore(success);
        }
    }

    @Override
    public void onCancel(JsonObject json) {
        // Clearing submitting lets the next confirmed input change send a plate correction again.
        LogUtils.i(json.toString());
        submitting = false;
    }


    @Override
    protected void onDestroy() {
        // Detaches the lookup presenter before the base class tears the activity down.
        if (enterApi != null) {
            enterApi.detachView();
        }
        super.onDestroy();
    }
}
