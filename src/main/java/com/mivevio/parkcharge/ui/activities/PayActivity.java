/*
 * Runs the collection screen for a parking charge. It works out one amount from an online exit
 * record, an offline exit record, a record built from pursue data, or an entry prepayment, shows
 * the breakdown, and settles it by cash, a WeChat QR code or a scanned payment code. initData
 * reads the intent extras and may start a plate lookup whose reply in onDone reruns initViews. The
 * confirm button sends exit records to submitPayment and entry prepayments to the offline, WeChat
 * or card path. The presenter callbacks decrypt replies with the cached private key, update local
 * records, print, speak and finish. Once a QR order exists, PollHandler re-queries its status
 * every five seconds until message 51 is removed.
 */
package com.mivevio.parkcharge.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.bean.BlockCarInfo;
import com.mivevio.parkcharge.bean.ConfirmExitBean;
import com.mivevio.parkcharge.bean.DetailBean;
import com.mivevio.parkcharge.bean.EnterInfoResponseBean;
import com.mivevio.parkcharge.bean.MessageEvent;
import com.mivevio.parkcharge.bean.NetChargeBean;
import com.mivevio.parkcharge.bean.NetEnterParkBean;
import com.mivevio.parkcharge.bean.TicketBean;
import com.mivevio.parkcharge.component.print.PrintManager;
import com.mivevio.parkcharge.component.speech.SpeechManager;
import com.mivevio.parkcharge.config.AppState;
import com.mivevio.parkcharge.db.adapter.PayDetailAdapter;
import com.mivevio.parkcharge.db.dao.CarInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkZoneRepository;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.ParkInfo;
import com.mivevio.parkcharge.db.entity.ParkRecord;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.presenter.PendingPresenter;
import com.mivevio.parkcharge.presenter.SixActionPresenter;
import com.mivevio.parkcharge.ui.frg.RecordFragment;
import com.mivevio.parkcharge.ui.view.DoneListener;
import com.mivevio.parkcharge.ui.view.OrderCallbackFiveB;
import com.mivevio.parkcharge.ui.widget.PayQrDialog;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.ChargeCalculator;
import com.mivevio.parkcharge.utils.ChargeDataParser;
import com.mivevio.parkcharge.utils.DateTimeUtils;
import com.mivevio.parkcharge.utils.DialogHelper;
import com.mivevio.parkcharge.utils.JsonUtils;
import com.mivevio.parkcharge.utils.NumberFormatUtil;
import com.mivevio.parkcharge.utils.PreferenceUtil;
import com.mivevio.parkcharge.utils.RsaUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onDone and onStep2 to onStep6 are the callbacks through which server replies come back. Each of
 * them reads the "state" member as the string "true" for success before doing anything else.
 */
public class PayActivity extends BaseActivity implements DoneListener, OrderCallbackFiveB {
    @BindView(R.id.activity_pay_detail)
    ListView detailList;
    @BindView(R.id.activity_pay_amount)
    TextView mPayAmount;
    @BindView(R.id.default_toolbar_left)
    ImageView back;
    @BindView(R.id.default_toolbar_title)
    TextView title;
    @BindView(R.id.activity_pay_confirm)
    Button confirmPay;
    @BindView(R.id.activity_pay_cash)
    RadioButton cashPay;
    @BindView(R.id.activity_pay_group)
    RadioGroup payGroup;
    @BindView(R.id.activity_pay_tip)
    TextView tip;
    @BindView(R.id.pay_scroll_view)
    ScrollView scrollView;
    @BindView(R.id.activity_pay_wechat)
    RadioButton wechatPay;
    @BindView(R.id.activity_pay_method_layout)
    LinearLayout payMethodLayout;
    @BindView(R.id.activity_pay_print)
    CheckBox isPrint;
    /**
     * The pay type sent to the server and stored on closed records. The WeChat radio sets 5 and
     * the cash radio sets 1. initViews may fix it to 8 or 2 from the card type, and setPayTypeView
     * replaces it whenever connectivity changes.
     */
    private Integer payType = 5;
    //
    private String plateNo;
    /**
     * An online exit record. It comes from the intent or from a plate lookup in onDone, or it is
     * built from pursueData. When it is non-null, it drives the online exit path in initViews,
     * submitPayment and handleScanResult.
     */
    private EnterInfoResponseBean onlineRecord;
    /**
     * A local record of a car leaving. It is charged locally only when onlineRecord is null, and
     * it is closed through markRecordExited.
     */
    private ParkRecord exitOfflineRecord;
    /**
     * An entry prepayment known to the server. Its id goes into the WeChat, card and scan
     * requests.
     */
    private NetEnterParkBean enterOnlineInfo;
    /**
     * A local entry prepayment record. It is used when offline, or when no online entry info
     * exists.
     */
    private ParkRecord enterOfflineRecord;
    /**
     * The time the screen opened. It is used as the exit time when none is recorded, and it is
     * stamped on records closed by markRecordExited.
     */
    private long currentTime;
    //
    private double amount = 0;
    //
    private CarInfoRepository recordRepository;
    private ParkInfo parkInfo;
    private UserInfo operator;
    private SixActionPresenter paymentPresenter;
    private PendingPresenter queryPresenter;
    private SpeechManager voiceBroadcaster;
    private boolean voiceEnabled;
    //
    private String orderId;
    /**
     * The order id from onStep3. Once set, the poller queries it along with orderId.
     */
    private String orderIdBackup;
    /**
     * The QR content from the last order reply. It is reused when the scan screen returns result
     * 17.
     */
    private String payUrl;
    /**
     * When true, an order reply opens a QR dialog and starts polling. When false, the scan screen
     * is opened with request code 16 instead.
     */
    private boolean qrFirst;
    private PayQrDialog payDialog;
    /**
     * The QR dialog opened by onStep4. onStep6 switches it to the success state, or stores a new
     * success dialog here.
     */
    private PayQrDialog wechatDialog;
    //
    private BlockCarInfo pursueData;
    //
    private AtomicBoolean isProcessing = new AtomicBoolean();
    /**
     * Created while the activity is constructed, so the no-argument Handler constructor ties it to
     * the constructing thread's looper.
     */
    private PollHandler pollHandler = new PollHandler(new WeakReference<>(this));

    /**
     * Holds the activity only through a WeakReference, so queued poll messages do not keep it
     * strongly reachable. Message 51 is the only one handled.
     */
    static class PollHandler extends Handler {
        private WeakReference<PayActivity> activity;

        private PollHandler(WeakReference<PayActivity> wr) {
            this.activity = wr;
        }

        @Override
        public void handleMessage(Message msg) {
            // Each message 51 queries orderId, then orderIdBackup if it is set, and then re-posts
            // itself 5000 ms later. Polling therefore continues until removeMessages(51) is
            // called, which happens in onStep6 on success, on QR dialog dismissal, and in
            // onDestroy.
            if (msg.what == 51) {
                activity.get().queryOrderStatus(activity.get().orderId);
                if (!TextUtils.isEmpty(activity.get().orderIdBackup))
                    activity.get().queryOrderStatus(activity.get().orderIdBackup);
                activity.get().pollHandler.sendEmptyMessageDelayed(51, 5000);
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both presenters receive this activity, and their replies arrive through the callback
        // methods below.
        paymentPresenter = new SixActionPresenter(this);
        queryPresenter = new PendingPresenter(this);
        recordRepository = new CarInfoRepository();
        voiceBroadcaster = SpeechManager.getInstance();
        voiceBroadcaster.init();
        // Captured once, so the duration, the offline charge and the closing time all use the same
        // instant.
        currentTime = DateTimeUtils.currentMillis();
        Intent i = getIntent();
        // Park info provides the park UUID for the lookup, the park name for WeChat orders and the
        // stored charge data for offline charging.
        parkInfo = new ParkInfoRepository().getPark();
        // Each extra is read unchecked and may be null. The later branches choose among them.
        plateNo = ((String) i.getSerializableExtra("exitWithPlate"));
        onlineRecord = (EnterInfoResponseBean) i.getSerializableExtra("exitPay_online");
        exitOfflineRecord = (ParkRecord) i.getSerializableExtra("exitPay_offline");
        enterOnlineInfo = (NetEnterParkBean) i.getSerializableExtra("enter_pay_online");
        enterOfflineRecord = (ParkRecord) i.getSerializableExtra("enter_pay_offline");
        //
        voiceEnabled = PreferenceUtil.getBoolean2("tts", false);
        // Pursue data, when present, overrides whichever online record was passed (see below).
        pursueData = ((BlockCarInfo) i.getSerializableExtra("pursue_data"));
        //
        RecordFragment.needsRefresh = false;
        // A plate extra takes precedence. When online, a server lookup starts and onDone later
        // fills onlineRecord and redraws. When offline, the locally stored record for that plate
        // is used. Without a plate, the plate is taken from whichever exit record was passed,
        // online first.
        if (!TextUtils.isEmpty(plateNo)) {
            if (NetworkUtils.isConnected()) {
                requestParkInfo(plateNo);
            } else {
                exitOfflineRecord = recordRepository.findByCarNo(plateNo);
            }
        } else if (onlineRecord != null || exitOfflineRecord != null) {
            plateNo = onlineRecord == null ? exitOfflineRecord.getCarNo() : onlineRecord.getCarNo();
        }
        // The current user's uuid and parentId go into every server request and onto closed
        // records.
        operator = new UserRepository().getCurrentUser();
        //
        if (pursueData != null) {
            // Pursue fields are copied into a new EnterInfoResponseBean as strings, so initViews
            // and submitPayment treat this case as an online exit. confirmInfo then passes manager
            // 1 instead of 0.
            onlineRecord = new EnterInfoResponseBean();
            onlineRecord.setCarNo(pursueData.getCar_no());
            onlineRecord.setCardType(pursueData.getCarType());
            onlineRecord.setAmount(pursueData.getPreAmount() + "");
            onlineRecord.setId(pursueData.getCar_id());
            onlineRecord.setIntime(pursueData.getEnterTime() + "");
            onlineRecord.setMoney(pursueData.getCharge() + "");
            onlineRecord.setOut_time(pursueData.getExitTime() + "");
            onlineRecord.setType(pursueData.getUserType() + "");
            plateNo = pursueData.getCar_no();
        }
        //
        qrFirst = PreferenceUtil.getBoolean2("qr_first", true);
    }

    /**
     * Derives amount and fills the screen. It can run a second time from onDone, with null
     * arguments, which this method does not read. Later branches overwrite amount, so an entry
     * prepayment wins over an online exit amount.
     */
    @Override
    public void initViews(Bundle savedInstanceState, View rootView) {
        back.setVisibility(View.VISIBLE);
        // For example, plate "A123" gives the collection title followed by "(A123)". With no
        // plate, only the collection title is shown.
        title.setText(TextUtils.isEmpty(plateNo) ? getString(R.string.collection) : getString(R.string.collection) + "(" + plateNo + ")");
        PayDetailAdapter adapter = null;
        if (onlineRecord != null) {
            onlineRecord.getMethod();
            // Worked example: money "12.5" with a prepaid amount of "2" gives amount 10.5. Money
            // "3" with "5" prepaid gives -2, which is treated as a refund.
            double amountShouldPay = Double.valueOf(onlineRecord.getMoney());
            // Copies the server's charge onto the local record, so a later local close stores that
            // charge.
            if (exitOfflineRecord != null) exitOfflineRecord.setParkingCharge(amountShouldPay);
            amount = amountShouldPay - Double.valueOf(onlineRecord.getAmount());//amount = amountShouldPay - amount ；
            detailList.setVisibility(View.VISIBLE);
            // Built after amount is set, because the due row adds the prepayment back onto amount.
            List<DetailBean> list = buildOnlineDetails(onlineRecord);
            adapter = new PayDetailAdapter(list);
            detailList.setAdapter(adapter);
            setListViewHeight(detailList);
            //
            int cardType = onlineRecord.getCardType();
            // Card type 2, or card type 3 with nothing due, hides the method picker and fixes
            // payType: 8 for card type 2, 2 for card type 3. setPayTypeView then sees the hidden
            // layout and leaves payType alone.
            if (cardType == 2 || (cardType == 3 && amount == 0)) {
                payMethodLayout.setVisibility(View.GONE);
                //set payType as cash
                payType = 1;
                if (cardType == 2) {
                    payType = 8;
                }
                if (cardType == 3) {
                    payType = 2;
                }
            }
        }

        // An entry prepayment has no breakdown rows, so the list is hidden and only the amount is
        // shown.
        if (enterOnlineInfo != null || enterOfflineRecord != null) {
            // The online entry info gives the amount; an offline entry record alone gives its own.
            amount = enterOnlineInfo != null ? Double.valueOf(enterOnlineInfo.getCar_amount()) : enterOfflineRecord.getPrepaidAmount();
            detailList.setVisibility(View.GONE);
        }

        // This is reached only without an online record, so the charge is computed on the device
        // from the park's stored rules.
        if (onlineRecord == null && exitOfflineRecord != null) {//离线线状态显示详情
            //get exitOfflineRecord data
            NetChargeBean charge = ChargeDataParser.parse(parkInfo.getChargeData());
            // An exit time of 0 means the car is not out yet. The screen-open time is used
            // instead, so the charge covers parking up to now.
            if (exitOfflineRecord.getExitTime() == 0) exitOfflineRecord.setExitTime(currentTime);
            if (charge != null) {
                double amountShouldPay = ChargeCalculator.calculate(charge, exitOfflineRecord.getEnterTime(), exitOfflineRecord.getExitTime(), exitOfflineRecord.getCarType());
                exitOfflineRecord.setParkingCharge(amountShouldPay);
                // For example, a computed charge of 15 with 5 prepaid gives amount 10. A charge of
                // 0 with 5 prepaid gives -5, a refund.
                amount = amountShouldPay - exitOfflineRecord.getPrepaidAmount();//amount = amountShouldPay - amount ；
            }
            buildOfflineDetails(exitOfflineRecord);
            adapter = new PayDetailAdapter(buildOfflineDetails(exitOfflineRecord));
            detailList.setVisibility(View.VISIBLE);
            detailList.setAdapter(adapter);
            setListViewHeight(detailList);
        }
        // set print staff
        isPrint.setChecked(PreferenceUtil.getBoolean2("is_print", true));
        //set pay amount
        mPayAmount.setText(NumberFormatUtil.formatDecimal(amount >= 0 ? amount : -amount));
        // Only the magnitude is shown. For example, -2 displays as 2, with the red refund tip
        // telling the operator that money goes back.
        if (amount < 0) {
            tip.setText(R.string.refund_collect_simple);
            tip.setTextColor(Color.RED);
        }
        // The rows were just attached, so the height is measured again to fit them.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            setListViewHeight(detailList);
        }
        // The connection state picks the available methods. Offline forces cash (1), and online
        // restores the last saved preference, unless the card type fixed the pay type above.
        setPayTypeView(NetworkUtils.isConnected());
        // With nothing due the button reads finish, but confirmInfo still takes the same path as a
        // collection.
        confirmPay.setText(amount == 0 ? R.string.finish : R.string.go_for_collect);
        // Bound after the first setPayTypeView call, so that call's radio changes are not saved as
        // a preference.
        bindPayGroupListener();
    }

    private void bindPayGroupListener() {
        // Every user choice updates payType and saves it as pay_preference, which setPayTypeView
        // restores when the device is online.
        payGroup.setOnCheckedChangeListener((radioGroup, id) -> {
            switch (id) {
                case R.id.activity_pay_wechat:
                    payType = 5;
                    break;
                case R.id.activity_pay_cash:
                    payType = 1;
                    break;
            }
            PreferenceUtil.putInt("pay_preference", payType);
        });
    }

    /**
     * Times are numeric strings parsed with Long.parseLong. An empty out_time means the car is
     * still in, so currentTime closes the duration. Six rows are always added, and up to three
     * more depend on remark and card type.
     */
    private List<DetailBean> buildOnlineDetails(EnterInfoResponseBean bean) {
        List<DetailBean> list = new ArrayList<>();
        long enterTime = Long.parseLong(bean.getIntime());
        long confirmTime;
        if (TextUtils.isEmpty(bean.getOut_time()))
            confirmTime = currentTime;
        else
            confirmTime = Long.parseLong(bean.getOut_time());
        list.add(new DetailBean(getString(R.string.enter_time), DateTimeUtils.formatChineseDateTime(enterTime)));
        list.add(new DetailBean(getString(R.string.exit_time), DateTimeUtils.formatChineseDateTime(confirmTime)));
        list.add(new DetailBean(getString(R.string.park_last), DateTimeUtils.formatDurationWithSeconds(confirmTime - enterTime)));
        list.add(new DetailBean(getString(R.string.car_type), ActivityUtils.getCarTypeName(Integer.parseInt(bean.getType()))));
        list.add(new DetailBean(getString(R.string.pre_pay), bean.getAmount() + getString(R.string.yuan)));
        // This adds the prepayment back to amount to show the full charge, for example 10.5 + 2
        // gives 12.5.
        list.add(new DetailBean(getString(R.string.should_collect), NumberFormatUtil.formatDecimal(amount + Double.valueOf(bean.getAmount())) + getString(R.string.yuan)));
        //only online record has
        int cardType = bean.getCardType();
        int remainDay = bean.getRemainDay();
        String mark = bean.getRemark();
        if (!TextUtils.isEmpty(mark))
            list.add(new DetailBean(getString(R.string.mark), mark));
        // Card types of 0 or below get no user-type row. Every type except 4 shows the remaining
        // days.
        if (cardType > 0)
            list.add(new DetailBean(getString(R.string.user_type), ActivityUtils.getChargeMethodName(cardType)));
        if (cardType != 4)
            list.add(new DetailBean(getString(R.string.remain_day), remainDay + ""));
        return list;
    }

    /**
     * The exit row always shows currentTime. The duration uses the record's own exit time when it
     * is set. The due row shows the stored parking charge, so initViews must set that charge
     * first.
     */
    private List<DetailBean> buildOfflineDetails(ParkRecord record) {
        List<DetailBean> list = new ArrayList<>();
        list.add(new DetailBean(getString(R.string.enter_time), DateTimeUtils.formatChineseDateTime(record.getEnterTime())));
        list.add(new DetailBean(getString(R.string.exit_time), DateTimeUtils.formatChineseDateTime(currentTime)));
        long exitTime = record.getExitTime() > 0 ? record.getExitTime() : currentTime;
        list.add(new DetailBean(getString(R.string.park_last), DateTimeUtils.formatDurationWithSeconds(exitTime - record.getEnterTime())));
        list.add(new DetailBean(getString(R.string.car_type), ActivityUtils.getCarTypeName(record.getCarType())));
        list.add(new DetailBean(getString(R.string.pre_pay), record.getPrepaidAmount() + getString(R.string.yuan)));
        list.add(new DetailBean(getString(R.string.should_collect), NumberFormatUtil.formatDecimal(record.getParkingCharge()) + getString(R.string.yuan)));
        return list;
    }

    /**
     * 确定是否完成支付
     */
    private void submitPayment(int manager) {
        // When online with an online record, a confirm-exit request is sent with amount, payType
        // and manager, and the button stays disabled until a callback. Otherwise an offline exit
        // record is closed locally, printed and the screen finishes. With neither, nothing
        // happens.
        if (onlineRecord != null && NetworkUtils.isConnected()) {
            // Without a recorded out time, the current time is sent, formatted as "yyyy-MM-dd
            // HH:mm:ss".
            String out_time = TextUtils.isEmpty(onlineRecord.getOut_time()) ? DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss") : DateTimeUtils.formatDateTime(Long.parseLong(onlineRecord.getOut_time()), "yyyy-MM-dd HH:mm:ss");
            // Amount is sent as Java's double string, for example "10.5" or "-2.0".
            String json = ParkApi.buildConfirmOutParams(onlineRecord.getId(), onlineRecord.getCarNo(), "" + amount, " ", payType + "", "" + manager, out_time);
            LogUtils.i(json);
            // The body carries the token-encrypted JSON, while the headers are signed from the
            // plain JSON.
            String en = ParkApi.encryptWithToken(json);
            paymentPresenter.load(ParkApi.buildSignedHeadersForAction(json), ParkApi.buildFormBody(en));
            // onStep2, onStep4 and onMessage enable the button again.
            confirmPay.setEnabled(false);
            // A negative amount shows the refunding message instead of order creation.
            if (amount >= 0) {
                showProgress(R.string.creating_order, false);
            } else {
                showProgress(R.string.refunding, false);
            }
        } else {
            if (exitOfflineRecord != null) {
                // Passes false because no server call confirmed this close. The server-confirmed
                // paths in onStep2 and onStep3 pass true.
                markRecordExited(exitOfflineRecord, false);
                printRecord(exitOfflineRecord);
                finish();
            }
        }
    }

    /**
     * Closing a record sets status 2, charge status 1 and the pay type, and stamps the screen-open time as the
     * exit time. The isUpload flag is stored inverted: true gives upload status 0, false gives 1.
     */
    private void markRecordExited(ParkRecord exitOfflineRecord, boolean isUpload) {
        exitOfflineRecord.setStatue(ParkRecord.LEFT_PARK);
        exitOfflineRecord.setExitTime(currentTime);
        exitOfflineRecord.setChargeStatue(1);
        exitOfflineRecord.setPayType(payType);
        // Records which operator closed the record.
        exitOfflineRecord.setExitOperatorUUID(operator.getUuid());
        exitOfflineRecord.setUploadStatue(isUpload ? 0 : 1);
        recordRepository.updateCarInfo(exitOfflineRecord);
        // Each local close adds 1 through adjustFreeSpaces.
        recordPayStatus(true);
    }

    /**
     * 检查停车信息
     *
     * @param plate
     */
    private void requestParkInfo(String plate) {
        // The lookup is keyed by plate and this park's UUID.
        String json = ParkApi.buildCarOutParams(plate, parkInfo.getParkUUID());
        String en = ParkApi.encryptWithToken(json);
        showProgress(R.string.loading, false);
        queryPresenter.startPending(ParkApi.buildSignedHeadersForAction(json), ParkApi.buildFormBody(en));
        // Cancelling the loading dialog cancels the pending lookup. onDone dismisses the dialog
        // otherwise.
        onDialogCancelListener(dialog -> queryPresenter.cancelRequest());
    }

    /**
     * true passes +1 and false passes -1. Only true is used here.
     */
    private void recordPayStatus(boolean isSuccess) {
        new ParkZoneRepository().adjustFreeSpaces(isSuccess ? 1 : -1);
    }

    @OnClick(R.id.activity_pay_confirm)
    public void confirmInfo() {

        //if amount < 0
        if (amount < 0) {
            // A WeChat refund needs the operator to confirm in a dialog before submitting. A cash
            // refund falls through to the normal submit.
            if (payType == 5) {
                DialogHelper.showOkDialog(R.string.refund_tip, (dialog, which) -> {
                    if (onlineRecord != null || exitOfflineRecord != null)
                        submitPayment(pursueData == null ? 0 : 1);
                }, this);
                return;
            }
        }
        // A zero charge cannot go through WeChat. The hint's OK button checks the cash radio, and
        // the group listener then sets payType to 1, so the next press goes through.
        if (amount == 0 && payType == 5) {
            showCashHint(R.string.wechat_not_support_zero);
            return;
        }
        if (onlineRecord != null || exitOfflineRecord != null) {
            //停车完成
            submitPayment(pursueData == null ? 0 : 1);
        } else if (enterOnlineInfo != null || enterOfflineRecord != null) {
            //线上，线下 现金支付
            if (!NetworkUtils.isConnected() || AppState.errorCount == 100 || enterOnlineInfo == null) {
                //线下支付
                if (enterOfflineRecord != null) {
                    // The offline route is taken when disconnected, when AppState.errorCount
                    // equals 100, or when only an offline entry record exists. Without an offline
                    // entry record, nothing happens.
                    finishOfflineCollect(enterOfflineRecord);
                }
            } else if (payType == 5) {
                // A WeChat order is requested, and its reply opens a QR dialog or the scan screen.
                // payType values other than 5 and 1 send nothing.
                requestWechatPay();
            } else if (payType == 1) {
                requestCardPay();
            }
        } else {
            // Reached when no record of any kind was passed or found.
            ToastUtils.showShort(R.string.get_data_failure);
        }
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        switch (event.getMsgCode()) {
            case MessageEvent.NETWORK_CONNECTED:
                setPayTypeView(true);
                break;
            case MessageEvent.NETWORK_DISCONNECTED:
                setPayTypeView(false);
                break;
        }
    }

    /**
     * Stores amount as the prepayment, writes it to the stored row, prints the passed record,
     * flags the record list for refresh, optionally announces the plate, and closes.
     */
    private void finishOfflineCollect(ParkRecord enterOfflineRecord) {
        enterOfflineRecord.setPrepaidAmount(amount);
        ParkRecord resultRecord = updateRecordAfterPay(enterOfflineRecord);
        printRecord(resultRecord);
        ToastUtils.showShort(R.string.collect_success);
        RecordFragment.needsRefresh = true;
        if (voiceEnabled)
            voiceBroadcaster.speak(NumberFormatUtil.spaceBetweenChars(resultRecord.getCarNo()) + getString(R.string.payment_success));
        finish();
    }

    /**
     * Finds the stored row by the record's unique code. It sets the row's prepaid amount to amount
     * and its parking charge to the passed record's prepaid amount, then returns the passed record
     * rather than the stored row. Through finishOfflineCollect both values equal amount, for
     * example 10.5.
     */
    private ParkRecord updateRecordAfterPay(ParkRecord enterOfflineRecord) {
        String uniqueId = enterOfflineRecord.getCarInfoUUID();
        ParkRecord carInfo = recordRepository.findByUniqueCode(uniqueId);
        carInfo.setPrepaidAmount(amount);
        carInfo.setParkingCharge(enterOfflineRecord.getPrepaidAmount());
        recordRepository.updateCarInfo(carInfo);
        return enterOfflineRecord;
    }

    /**
     * The OK button switches the picker to cash.
     */
    private void showCashHint(int textId) {
        DialogHelper.showOkDialog(textId, (dialog, which) -> {
            cashPay.setChecked(true);
        }, this);
    }

    /**
     * Asks for a WeChat order for the entry prepayment, including car type and park name. The
     * progress dialog is cancelable and the button stays disabled until a callback.
     */
    private void requestWechatPay() {
        String json = ParkApi.buildParkingPayParams(operator.getParentId(), amount + "", enterOnlineInfo.getId(), operator.getUuid(), enterOnlineInfo.getCarno(), enterOnlineInfo.getCar_type(), parkInfo.getParkName());
        String en = ParkApi.encryptWithToken(json);
        paymentPresenter.fetchAll(ParkApi.buildSignedHeadersForAction(json), ParkApi.buildFormBody(en));
        showProgress(R.string.get_wechat_info, true);
        confirmPay.setEnabled(false);
    }

    /**
     * Charges the entry prepayment through the card request. The button is left enabled here.
     */
    private void requestCardPay() {
        String json = ParkApi.buildPayOrderParams(operator.getParentId(), amount + "", operator.getUuid(), enterOnlineInfo.getId());
        String en = ParkApi.encryptWithToken(json);
        paymentPresenter.update(ParkApi.buildSignedHeadersForAction(json), ParkApi.buildFormBody(en));
        showProgress(R.string.charging, true);
    }

    /**
     * Called by the poller for both order ids, by the QR dialog's result button, and once directly
     * from onStep3.
     */
    private void queryOrderStatus(String outTradeNo) {
        String json = ParkApi.buildOrderVersionParams(operator.getParentId(), outTradeNo);
        String en = ParkApi.encryptWithToken(json);
        paymentPresenter.delete(ParkApi.buildSignedHeadersForAction(json), ParkApi.buildFormBody(en));
    }

    @OnClick(R.id.default_toolbar_left)
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onStep2(JsonObject resp) {
        LogUtils.i(resp.toString());
        if ("true".equals(resp.get("state").getAsString())) {
            String result = resp.get("result").getAsString();
            if (!TextUtils.isEmpty(result)) {
                String desResult = RsaUtil.decryptFromBase64(result, KeyCache.getInstance().getPrivateKey());
                LogUtils.i(desResult);
                ConfirmExitBean bean = JsonUtils.fromJson(desResult, ConfirmExitBean.class);
                if (bean != null) {
                    orderId = bean.getOrderId();
                    payUrl = bean.getUrl();
                    LogUtils.i(payUrl);
                    if (!TextUtils.isEmpty(payUrl)) {
                        if (qrFirst) {
                            payDialog = showPayDialog(this, payUrl, false, R.string.pay_for_wechat, 0, NumberFormatUtil.formatDecimal(amount));
                            pollHandler.sendEmptyMessage(51);
                        } else {
                            ActivityUtils.startActivityForResultWithExtra(this, ScanActivity.class, 16, AppState.IntentKeys.wechatScanFlag);
                        }
                    } else {
                        if (exitOfflineRecord != null) {
                            markRecordExited(exitOfflineRecord, true);
                        }
                        printRecord(bean.getTicket());
                        ToastUtils.showShort(amount < 0 ? R.string.refund_success1 : R.string.cash_collect_success);
                        if (voiceEnabled) {
                            // Voice depends on the sign of amount. Positive announces payment,
                            // negative formats the refund string with the negative amount (for
                            // example -2.0), and zero announces by card type.
                            if (amount != 0 && amount > 0) {
                                voiceBroadcaster.speak(NumberFormatUtil.spaceBetweenChars(bean.getTicket().getCar_no()) + getString(R.string.payment_success));
                            } else if (amount < 0) {
                                voiceBroadcaster.speak(NumberFormatUtil.spaceBetweenChars(bean.getTicket().getCar_no()) + getString(R.string.refund_success, amount));
                            } else if (onlineRecord != null) {
                                int cardType = onlineRecord.getCardType();
                                int remainDay = onlineRecord.getRemainDay();
                                if (cardType == 2) {
                                    voiceBroadcaster.speak(NumberFormatUtil.spaceBetweenChars(bean.getTicket().getCar_no()) + " , " + getString(R.string.white_user));
                                }
                                if (cardType == 3) {
                                    voiceBroadcaster.speak(NumberFormatUtil.spaceBetweenChars(bean.getTicket().getCar_no()) + " , " + getString(R.string.month_card_user, remainDay));
                                }
                                if (cardType == 4) {
                                    voiceBroadcaster.speak(NumberFormatUtil.spaceBetweenChars(bean.getTicket().getCar_no()) + " , " + getString(R.string.temporary_car_voice));
                                }
                            }
                        }
                        finish();
                    }
                }
            } else {
                ToastUtils.showShort(R.string.parse_data_failure);
            }
            // Set whenever the reply succeeded, even if the result was empty.
            RecordFragment.needsRefresh = true;
        } else {//error happened
            JsonObject error = null;
            // getAsJsonObject throws when "error" is not an object, so the catch leaves error null
            // and only logs.
            try {
                error = resp.getAsJsonObject("error");
            } catch (Exception e) {
                LogUtils.i("error occurred while parse error : " + e);
            }
            if (error != null) {
                // Disables WeChat first, then still shows the server's message.
                if ("no_wxpay".equals(error.get("code").getAsString())) {
                    showNoWxpayTip();
                }
                ToastUtils.showShort(error.get("message").getAsString());
            }
        }
        // Runs after every branch, so the progress dialog is always cleared and the button is
        // always usable again.
        dismissProgress();
        confirmPay.setEnabled(true);
    }

    @Override
    public void onStep3(JsonObject resp) {
        LogUtils.i(resp.toString());
        if ("true".equals(resp.get("state").getAsString())) {
            String result = resp.get("result").getAsString();
            if (!TextUtils.isEmpty(result)) {
                String desResult = RsaUtil.decryptFromBase64(result, KeyCache.getInstance().getPrivateKey());
                LogUtils.i(desResult);
                try {
                    if (!TextUtils.isEmpty(desResult)) {
                        orderIdBackup = new JSONObject(desResult).getString("orderId");
                        queryOrderStatus(orderIdBackup);
                        if (exitOfflineRecord != null) {
                            markRecordExited(exitOfflineRecord, true);
                        }
                        if (enterOfflineRecord != null) {
                            updateRecordAfterPay(enterOfflineRecord);
                        }
                    }
                } catch (JSONException ignored) {
                }
            }
        } else {
            ActivityUtils.extractErrorMessage(resp);
        }
    }

    @Override
    public void onStep4(JsonObject resp) {
        if ("true".equals(resp.get("state").getAsString())) {
            String result = resp.get("result").getAsString();
            if (!TextUtils.isEmpty(result)) {
                String desResult = RsaUtil.decryptFromBase64(result, KeyCache.getInstance().getPrivateKey());
                LogUtils.i(desResult);
                try {
                    JSONObject json = new JSONObject(desResult);
                    orderId = json.getString("orderId");
                    payUrl = json.getString("url");
                    if (qrFirst) {
                        wechatDialog = showPayDialog(this, payUrl, false, R.string.pay_for_wechat, 0, NumberFormatUtil.formatDecimal(amount));
                        pollHandler.sendEmptyMessage(51);
                    } else {
                        ActivityUtils.startActivityForResultWithExtra(this, ScanActivity.class, 16, AppState.IntentKeys.wechatScanFlag);
                    }
                } catch (JSONException e) {
                }
            }
        } else {
            // A no_wxpay code disables WeChat. Other codes toast the server's message, and a reply
            // with no error object toasts the generic failure. Any exception while reading it is
            // only logged.
            try {
                JsonObject error = resp.getAsJsonObject("error");
                if (error != null) {
                    if ("no_wxpay".equals(error.get("code").getAsString())) {
                        showNoWxpayTip();
                    } else ToastUtils.showShort(error.get("message").getAsString());
                } else ToastUtils.showShort(R.string.get_pay_failure);

            } catch (Exception e) {
                LogUtils.i(e);
            }
        }
        dismissProgress();
        confirmPay.setEnabled(true);
    }

    /**
     * Takes the same path as going offline, which greys WeChat, checks cash and sets payType to 1.
     * A later NETWORK_CONNECTED event enables WeChat again.
     */
    private void showNoWxpayTip() {
        DialogHelper.showSimpleDialog(R.string.no_wxpay_tip, this);
        setPayTypeView(false);
    }

    @Override
    public void onStep5(JsonObject resp) {
        if ("true".equals(resp.get("state").getAsString())) {
            if (enterOnlineInfo != null && enterOnlineInfo.getTicketBean() != null) {
                // The amount is written as Java's double string, for example "10.5".
                enterOnlineInfo.getTicketBean().setAmount(amount + "");
            }
            updateRecordAfterPay(enterOfflineRecord);
            printRecord(enterOnlineInfo.getTicketBean());
            ToastUtils.showLong(R.string.payment_success);
            if (voiceEnabled)
                voiceBroadcaster.speak(NumberFormatUtil.spaceBetweenChars(enterOfflineRecord.getCarNo()) + getString(R.string.payment_success) + ", " + getString(R.string.wechat_income, amount));
            dismissProgress();
            finish();
        } else {
            ToastUtils.showLong(R.string.payment_failure);
            dismissProgress();
        }
    }

    @Override
    public void onStep6(JsonObject resp) {
        LogUtils.i(resp);
        if ("true".equals(resp.get("state").getAsString())) {
            // Polling stops first, so no further status queries are sent once payment is
            // confirmed.
            pollHandler.removeMessages(51);
            String result = resp.get("result").getAsString();
            LogUtils.i(result);
            result = RsaUtil.decryptFromBase64(result, KeyCache.getInstance().getPrivateKey());
            LogUtils.i(result);
            // If the WeChat dialog is still open it switches to success. Otherwise a new success
            // dialog is shown with content "0".
            if (wechatDialog != null && wechatDialog.isShowing()) {
                wechatDialog.setSuccessState(true);
            } else
                wechatDialog = showPayDialog(this, null, true, R.string.pay_for_wechat, R.string.wechat_collect_success, "0");
            // From here on, any dismissal of this dialog finishes the activity.
            wechatDialog.setOnDismissListener(new razerdp.basepopup.BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    finish();
                }
            });
            ConfirmExitBean bean = JsonUtils.fromJson(result, ConfirmExitBean.class);
            if (bean != null) {
                TicketBean ticket = bean.getTicket();
                printRecord(ticket);
                // An amount of zero or below shows the refund message.
                ToastUtils.showLong(amount > 0 ? R.string.payment_success : R.string.refund_success_simple);
                if (voiceEnabled)
                    voiceBroadcaster.speak(NumberFormatUtil.spaceBetweenChars(ticket.getCar_no()) + getString(R.string.payment_success) + ", " + getString(R.string.wechat_income, amount));
            } else {
                ToastUtils.showShort(R.string.print_data_getFailure);
            }
            // After 2000 ms the dialog is dismissed, which finishes through the listener above. If
            // the dialog is already gone, finish is called directly. This is posted as a Runnable,
            // so removeMessages(51) does not cancel it.
            pollHandler.postDelayed(() -> {
                if (wechatDialog != null && wechatDialog.isShowing()) {
                    wechatDialog.dismiss();
                } else {
                    finish();
                }
            }, 2000);
        }
    }

    @Override
    public void onMessage(String content) {
        dismissProgress();
        confirmPay.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Stops polling before the presenters are detached, so no status query is queued after
        // teardown.
        pollHandler.removeMessages(51);
        if (paymentPresenter != null) {
            paymentPresenter.detachView();
        }
        if (queryPresenter != null) {
            queryPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 16) {
            if (data != null) {
                String result = data.getStringExtra("qrcode");
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.showShort(R.string.get_data_failure);
                } else {
                    Log.i("tag", "receive content: -->" + result);
                    handleScanResult(result);
                }
            }
        } else if (resultCode == 17) {
            showPayDialog(this, payUrl, false, R.string.pay_for_wechat, 0, NumberFormatUtil.formatDecimal(amount));
            pollHandler.sendEmptyMessage(51);
        }

    }

    /**
     * An online exit record takes precedence and passes 2 as the last argument, while an entry
     * prepayment passes 1. With neither, json stays empty and nothing is sent.
     */
    private void handleScanResult(String result) {
        String json = "";
        if (onlineRecord != null) {
            json = ParkApi.buildCarPayParams(operator.getParentId(), result, "" + amount, onlineRecord.getId(), operator.getUuid(), 2);
        } else if (enterOnlineInfo != null) {
            json = ParkApi.buildCarPayParams(operator.getParentId(), result, "" + amount, enterOnlineInfo.getId(), operator.getUuid(), 1);
        }
        if (!TextUtils.isEmpty(json)) {
            String en = ParkApi.encryptWithToken(json);
            paymentPresenter.query(ParkApi.buildSignedHeadersForAction(json), ParkApi.buildFormBody(en));
        }
    }

    @Override
    public void onBackPressed() {
        if (onlineRecord != null) {
            DialogHelper.showOkDialog(R.string.charge_cancel_tips, (dialog, which) -> PayActivity.super.onBackPressed(), this);
        } else if (enterOnlineInfo != null) {
            DialogHelper.showOkDialog(R.string.charge_cancel_tips2, (dialog, which) -> PayActivity.super.onBackPressed(), this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_F1:
                confirmInfo();
                break;
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dismissal stops polling, and it finishes the activity only when the dialog is in the success
     * state. The result button queries orderId once, and the finish button dismisses the dialog.
     */
    private PayQrDialog showPayDialog(Context context, String imageUrl, boolean isSuccess, int title, int state, String content) {
        PayQrDialog dialog = new PayQrDialog(context, imageUrl, isSuccess, title, state, content);
        dialog.setOnDismissListener(new razerdp.basepopup.BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dialog.isSuccess()) {
                    finish();
                }
                pollHandler.removeMessages(51);
            }
        });
        dialog.setOnClickCallback(v -> {
            switch (v.getId()) {
                case R.id.dialog_get_pay_ret:
                    queryOrderStatus(orderId);
                    break;

                case R.id.dialog_pay_finish:
                    dialog.dismiss();
                    break;

            }
        });
        dialog.showPopupWindow();
        return dialog;
    }

    private void setPayTypeView(boolean isConnected) {
        // A hidden picker means initViews fixed the pay type for the card type; it stays.
        if (payMethodLayout.getVisibility() == View.GONE) return;
        // Online, the saved preference is restored (default 5). For example, a saved 1 checks cash
        // and sets payType to 1. Offline, WeChat is greyed out and disabled, and cash is forced.
        if (isConnected) {
            int payPreference = PreferenceUtil.getInt2("pay_preference", 5);
            wechatPay.setChecked(payPreference == 5);
            cashPay.setChecked(payPreference == 1);
            wechatPay.setTextColor(ContextCompat.getColor(this, R.color.standardTextColor));
            wechatPay.setEnabled(true);
            payType = payPreference;
        } else {
            wechatPay.setEnabled(false);
            wechatPay.setChecked(false);
            cashPay.setChecked(true);
            wechatPay.setTextColor(ContextCompat.getColor(this, R.color.grey));
            payType = 1;
        }
    }

    /**
     * Accepts any printable type. Null content is skipped, and nothing prints unless the box is
     * checked; the box starts from the is_print preference.
     */
    private <T> void printRecord(T printContent) {
        if (printContent != null && isPrint.isChecked()) {
            PrintManager.getInstance().printRecord(printContent);
        }
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public void onDone(JsonObject result) {
        LogUtils.i("result-->" + result.toString());
        if ("true".equals(result.get("state").getAsString())) {
            String retJson = RsaUtil.decryptFromBase64(result.get("result").getAsString(), KeyCache.getInstance().getPrivateKey());
            LogUtils.i(retJson);
            EnterInfoResponseBean responseBean = JsonUtils.fromJson(retJson, EnterInfoResponseBean.class);
            saveChargeRules(responseBean);
            onlineRecord = responseBean;
            // Safe to pass nulls because initViews does not read its arguments.
            initViews(null, null);
        } else {
            String error = ActivityUtils.extractErrorMessage(result);
            DialogHelper.showMessageDialog(error, this, (dialog, which) -> finish(), false);
        }
        dismissProgress();
    }

    private void saveChargeRules(EnterInfoResponseBean responseBean) {
        // Only the first rule in method is stored, as JSON, through ParkInfoRepository. The
        // offline exit path reads this as charge data.
        if (responseBean != null) {
            List<NetChargeBean> method = responseBean.getMethod();
            if (method != null && method.size() > 0) {
                NetChargeBean bean = method.get(0);
                new ParkInfoRepository().updateChargeData(JsonUtils.toJson(bean));
            }
        }
    }

    /**
     * Sets the list's height to the sum of its measured rows, so the list does not need to scroll
     * on its own.
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        int width = listView.getWidth();
        // Measuring at width 0 would give wrong heights, so the work is deferred with post (see
        // the comment below).
        if (width == 0) {
            // Not laid out yet: rows measured now would wrap at every character, so the height is
            // worked out once the list has its width.
            listView.post(() -> {
                if (listView.getWidth() > 0) setListViewHeight(listView);
            });
            return;
        }
        // AT_MOST lets each row wrap within the list's width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // listAdapter.getCount()返回数据项的数目
            view = listAdapter.getView(i, view, listView);
            // Only the first measured view gets layout params, because getView may hand the same
            // view back as the convert view for the next row. The width spec is AT_MOST the list's
            // current width.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(widthSpec, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A height spec of 0 is UNSPECIFIED, so each row reports its full natural height.
            view.measure(widthSpec, 0);
            // 计算子项view 的宽高
            totalHeight += view.getMeasuredHeight();
            // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Worked example: six rows of 40 px with 1 px dividers give 240 + 6 + 1.5 × 40 = 306. This
        // needs at least one row, since the average-row term divides by getCount(). The detail
        // builders here always return six or more rows.
        int h = (int) ((totalHeight + (listView.getDividerHeight() * listAdapter.getCount())) + (1.5 * (totalHeight / listAdapter.getCount())));
        params.height = h;
        listView.setLayoutParams(params);
        // Asks for a new layout so the new height takes effect.
        listView.requestLayout();
    }

}
