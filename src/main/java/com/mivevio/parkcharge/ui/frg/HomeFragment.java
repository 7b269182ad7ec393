/*
 * Main screen showing the in-use park zone's free and total spaces, the latest notifications, and
 * the entry and exit actions. Data arrives by two paths. Online, refreshData asks BillPresenter
 * for the zone list; the encrypted reply comes back in onTimeout, which replaces parkZones, syncs
 * ParkZoneRepository and picks the in-use zone. Offline, loadParkZones reads the same repository.
 * Both paths end in updateParkSpace, which redraws CircleView and the toolbar title.
 * freeParkSpace, totalParkSpace and accountType then decide in onEnterClick whether a vehicle may
 * be entered.
 */
package com.mivevio.parkcharge.ui.frg;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.bean.MessageEvent;
import com.mivevio.parkcharge.bean.NetParkZone;
import com.mivevio.parkcharge.db.dao.NotificationRepository;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkZoneRepository;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.CarInfo;
import com.mivevio.parkcharge.db.entity.ParkInfo;
import com.mivevio.parkcharge.db.entity.ParkZoneInfo;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.presenter.BillPresenter;
import com.mivevio.parkcharge.ui.activities.EnterActivity;
import com.mivevio.parkcharge.ui.activities.ExitActivity;
import com.mivevio.parkcharge.ui.activities.ManageParkSpaceActivity;
import com.mivevio.parkcharge.ui.activities.ManageParkZoneActivity;
import com.mivevio.parkcharge.ui.activities.MessageCenterActivity;
import com.mivevio.parkcharge.ui.activities.PlateRecogniseActivity;
import com.mivevio.parkcharge.ui.view.TimeoutListener;
import com.mivevio.parkcharge.ui.widget.CircleView;
import com.mivevio.parkcharge.ui.widget.ParkZonePopup;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.DateTimeUtils;
import com.mivevio.parkcharge.utils.DialogHelper;
import com.mivevio.parkcharge.utils.JsonUtils;
import com.mivevio.parkcharge.utils.PreferenceUtil;
import com.mivevio.parkcharge.utils.RsaUtil;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class HomeFragment extends com.mivevio.parkcharge.base.BaseFragment implements TimeoutListener {
    @BindView(R.id.fragment_home_circle_view)
    CircleView circleView;
    @BindView(R.id.fragment_home_enter)
    LinearLayout enterPark;
    @BindView(R.id.fragment_home_exit)
    LinearLayout exitPark;
    @BindView(R.id.default_toolbar_title)
    TextView toolbarTile;
    @BindView(R.id.default_center)
    LinearLayout toolbarCenter;
    @BindView(R.id.default_center_icon)
    ImageView switchBtn;
    @BindView(R.id.no_net_alert_bar)
    RelativeLayout messageBar;
    @BindView(R.id.message_left_icon)
    ImageView messageLeftIcon;
    @BindView(R.id.message_right_icon)
    ImageView messageRightIcon;
    @BindView(R.id.marquee_text_message)
    TextView messageTextView;

    @BindView(R.id.home_notification_center)
    RelativeLayout messageCenter;
    @BindView(R.id.home_notification_icon)
    ImageView messageStatus;
    @BindView(R.id.home_notification_arrow)
    ImageView msgArrow;
    @BindView(R.id.home_notification_msg1)
    TextView msg1;
    @BindView(R.id.home_notification_msg2)
    TextView msg2;
    @BindView(R.id.home_notification_timestamp)
    TextView timestamp1;
    @BindView(R.id.home_notification_timestamp2)
    TextView timestamp2;
    @BindView(R.id.home_notification_msg1_layout)
    LinearLayout msg1Layout;
    @BindView(R.id.home_notification_msg2_layout)
    LinearLayout msg2Layout;

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms; refreshData compares elapsed time against it before
     * storing a new query_time.
     */
    private final long oneDayMillis = 24 * 60 * 60 * 1000;
    private boolean noNetAlertShown;
    private List<ParkZoneInfo> parkZones;
    private ParkZoneInfo currentParkZone;
    private ParkZoneRepository parkZoneDao;
    private ParkInfoRepository configDao;
    private NotificationRepository messageDao;
    private UserInfo account;
    /**
     * Both stay 0 until some zone is in use, and a total of 0 makes onEnterClick treat the park as
     * not set up.
     */
    private int freeParkSpace = 0, totalParkSpace = 0;
    /**
     * Keeps 1 when there is no current user; 1 selects the stricter checks in onEnterClick.
     */
    private int accountType = 1;
    /**
     * Set back to false when a request fails (onMessage); onEnterClick reads it for the
     * sync-in-progress toast.
     */
    private boolean spaceSyncing = false;
    /**
     * Loaded from the query_time preference in initData and rewritten by refreshData at most once
     * per day.
     */
    private long lastQueryTime;
    private BillPresenter presenter;
    private Badge badgeView;
    private List<String> messageList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void attachContext(Context context) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        parkZoneDao = new ParkZoneRepository();
        messageDao = new NotificationRepository();
        parkZones = new ArrayList<>();
        account = new UserRepository().getCurrentUser();
        if (account != null)
            accountType = account.getAccountType();
        lastQueryTime = PreferenceUtil.getLong2("query_time", 0L);
    }

    @Override
    public void initViews(Bundle savedInstanceState, View v) {
        initToolbar();
        presenter = new BillPresenter(this);
        configDao = new ParkInfoRepository();
        messageStatus.setImageResource(R.drawable.ic_notification);
        setClickListeners();
        // Fills the circle and title from local data before any network reply arrives.
        loadParkZones();
        // Creates badgeView, which refreshMessages dereferences.
        isRapidClick();
    }

    @Override
    protected void onHandleEvent(MessageEvent event) {
        // NETWORK_CONNECTED hides the no-network bar, NETWORK_DISCONNECTED shows it and
        // ACTION_RECEIVE_PUSH_MESSAGE reloads notifications; other codes are
        // ignored.
        switch (event.getMsgCode()) {
            case MessageEvent.NETWORK_CONNECTED:
                messageBar.setVisibility(View.GONE);
                noNetAlertShown = false;
                break;
            case MessageEvent.NETWORK_DISCONNECTED:
                messageBar.setVisibility(View.VISIBLE);
                break;

            case MessageEvent.ACTION_RECEIVE_PUSH_MESSAGE:
                refreshMessages();
                break;
        }
    }

    private void isRapidClick() {
        badgeView = new QBadgeView(getContext()).bindTarget(msgArrow).setBadgeNumber(0).setBadgeGravity(Gravity.START | Gravity.CENTER_VERTICAL).setShowShadow(false);
    }

    /**
     * Maps two key codes onto the same actions as the enter and exit buttons. Code 131 still goes
     * through onEnterClick's space checks, while 132 opens the exit page directly. Other codes are
     * only logged.
     */
    public void onKeyEvent(int code, KeyEvent event) {
        LogUtils.i(code);
        if (code == 131) {
            onEnterClick();
        } else if (code == 132) {
            openExitPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onHiddenChanged both reload, covering return through the lifecycle and
        // through show/hide transactions.
        refreshData();
    }

    @Override
    public void onWidgetClick(View v) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void setClickListeners() {
        circleView.setOnClickListener(v -> {
            // Reads the in-use zone fresh from the repository rather than using currentParkZone;
            // when none is set, the tap does nothing.
            ParkZoneInfo inUseParkZone = parkZoneDao.getInUseParkZone();
            if (inUseParkZone != null) {
                ActivityUtils.startActivityWithSerializable(getActivity(), ManageParkSpaceActivity.class,
                        "actionParkZoneInfo", inUseParkZone);
            }
        });
        enterPark.setOnClickListener(v -> onEnterClick());

        exitPark.setOnClickListener(v -> openExitPage());

        messageCenter.setOnClickListener(v -> ActivityUtils.startActivity(getActivity(), MessageCenterActivity.class));
    }

    private void refreshMessages() {
        // Only indexes 0 and 1 of this list are displayed; the unread list is fetched separately
        // and only its size is used, for the badge.
        List<CarInfo> notifications = messageDao.listNotificationsPage(1, 2);
        List<CarInfo> unreadNotification = messageDao.listUnreadNotifications();
        // With QBadgeView, 0 hides the badge and a negative number draws a plain dot, so any
        // unread notifications show as a dot rather than a count.
        badgeView.setBadgeNumber(-unreadNotification.size());
        // Zero notifications hide the whole panel, one hides the second row, and two or more fill
        // both rows. Each row takes its text from getColor and its relative time from getExitTime.
        if (notifications.size() == 0) {
            messageCenter.setVisibility(View.GONE);
        } else {
            if (notifications.size() == 1) {
                messageCenter.setVisibility(View.VISIBLE);
                msg2Layout.setVisibility(View.GONE);
                CarInfo msg1 = notifications.get(0);
                this.msg1.setText(msg1.getColor());
                timestamp1.setText(DateTimeUtils.formatRelativeTime(msg1.getExitTime()));
            } else {
                messageCenter.setVisibility(View.VISIBLE);
                msg2Layout.setVisibility(View.VISIBLE);
                CarInfo notification1 = notifications.get(0);
                msg1.setText(notification1.getColor());
                timestamp1.setText(DateTimeUtils.formatRelativeTime(notification1.getExitTime()));
                CarInfo notification2 = notifications.get(1);
                msg2.setText(notification2.getColor());
                timestamp2.setText(DateTimeUtils.formatRelativeTime(notification2.getExitTime()));
            }
        }
    }

    private void initToolbar() {
        toolbarCenter.setOnClickListener(v -> showParkZoneSelector());
        switchBtn.setOnClickListener(v -> showParkZoneSelector());
        switchBtn.setImageResource(R.drawable.ic_switch);
    }

    private void updateSwitchButton() {
        // Uses the same threshold as showParkZoneSelector: with fewer than two zones there is
        // nothing to switch to.
        switchBtn.setVisibility(parkZones.size() < 2 ? View.GONE : View.VISIBLE);
    }

    /**
     * A totalParkSpace of 0 means no zone data, so the user is offered ManageParkZoneActivity
     * instead. For account type 1, a park of 50 or more spaces is blocked when full (total 80,
     * free 0 shows park_is_full). A smaller full park only asks for confirmation (total 30, free
     * 0). Entering with free spaces also needs a network connection. Other account types confirm
     * only when free is exactly 0 and never check the network.
     */
    private void onEnterClick() {
        if (this.totalParkSpace != 0) {
            if (accountType == 1) {
                // Checked first, so a large park with one free space while spaceSyncing is set
                // shows the sync toast instead of opening entry.
                if (this.totalParkSpace >= 50 && this.freeParkSpace == 1 && spaceSyncing) {
                    ToastUtils.showShort(R.string.space_data_sync);
                } else if (this.totalParkSpace >= 50 && this.freeParkSpace <= 0) {
                    DialogHelper.showSimpleDialog(R.string.park_is_full, getActivity());
                } else if (this.totalParkSpace < 50 && this.freeParkSpace <= 0) {
                    DialogHelper.showAlertDialogWithNegative(R.string.no_park_space_continue, R.string.ok,
                            (dialogInterface, i) -> openEnterPage(), getContext());
                } else {
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showShort(R.string.network_disconnect);
                        return;
                    }
                    openEnterPage();
                }
            } else {
                if (this.freeParkSpace == 0) {
                    DialogHelper.showAlertDialogWithNegative(R.string.no_park_space_continue, R.string.ok,
                            (dialogInterface, i) -> openEnterPage(), getContext());
                } else {
                    openEnterPage();
                }
            }
        } else {
            DialogHelper.showAlertDialogWithNegative(R.string.no_specify_park_zone, R.string.go,
                    (dialogInterface, i) -> ActivityUtils.startActivityWithBundle((Activity) getActivity(), ManageParkZoneActivity.class, (String) null, (Bundle) null), getContext());
        }
    }

    /**
     * enable_plate_recognise defaults to true, so the recognition screen opens unless the
     * preference is turned off.
     */
    private void openEnterPage() {
        SharedPreferences sharedPreferences = PreferenceUtil.getDefaultPreferences();
        boolean rcEnable = sharedPreferences.getBoolean("enable_plate_recognise", true);
        if (rcEnable) {
            ActivityUtils.startActivityWithExtra(getActivity(), PlateRecogniseActivity.class,
                    "jumpSource", "EnterActivity");
        } else {
            ActivityUtils.startActivity(getActivity(), EnterActivity.class);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshData();
        }
    }

    /**
     * Online, it requests the zone list, whose reply arrives later in onTimeout, and keeps the
     * current values until then. Offline, it reloads zones from the repository. Notifications are
     * refreshed on both paths.
     */
    private void refreshData() {
        if (NetworkUtils.isConnected()) {
            requestParkInfo();
            // The request above goes out on every refresh; this block only records a timestamp.
            // For example, if the last query was 25 hours ago, that exceeds 86,400,000 ms, so the
            // current time is stored.
            if (DateTimeUtils.currentMillis() - lastQueryTime > oneDayMillis) {
                lastQueryTime = DateTimeUtils.currentMillis();
                PreferenceUtil.putLong("query_time", lastQueryTime);
            }
            messageBar.setVisibility(View.GONE);
        } else {
            loadParkZones();
            messageBar.setVisibility(View.VISIBLE);
        }
        refreshMessages();
    }

    private void loadParkZones() {
        parkZones = parkZoneDao.listParkZones();
        currentParkZone = parkZoneDao.getInUseParkZone();
        // With no in-use zone, the previous counts are kept and redrawn; on the first load both
        // are still 0.
        if (currentParkZone != null) {
            freeParkSpace = currentParkZone.getFreeParkSpace();
            totalParkSpace = currentParkZone.getTotalParkSpace();
        }
        updateParkSpace(freeParkSpace, totalParkSpace);
    }

    private void updateParkSpace(int freeParkSpace, int totalParkSpace) {
        updateToolbarTitle();
        circleView.setLeftParkSpace(freeParkSpace);
        circleView.setTotalParkSpace(totalParkSpace);
        circleView.startAnimation();
    }

    private void updateToolbarTitle() {
        updateSwitchButton();
        // One zone shows the park's name; otherwise the title is the current zone's name or the
        // not_setting text. Zero zones also take the else branch.
        if (parkZones.size() == 1) {
            ParkInfoRepository parkInfoDao = new ParkInfoRepository();
            ParkInfo parkInfo = parkInfoDao.getPark();
            if (parkInfo != null) {
                toolbarTile.setText(parkInfo.getParkName());
            }
        } else {
            toolbarTile.setText(currentParkZone == null ? getString(R.string.not_setting) : currentParkZone.getParkZoneName());
        }
    }

    private void selectDefaultParkZone() {
        currentParkZone = parkZoneDao.getInUseParkZone();
        // If no zone is marked in use, the first synced zone is marked and saved, so later
        // getInUseParkZone calls find it.
        if (currentParkZone == null && parkZones.size() > 0) {
            currentParkZone = parkZones.get(0);
            currentParkZone.setInUse(1);
            parkZoneDao.updateParkZone(currentParkZone);
        }
        if (currentParkZone != null) {
            freeParkSpace = currentParkZone.getFreeParkSpace();
            totalParkSpace = currentParkZone.getTotalParkSpace();
            updateParkSpace(freeParkSpace, totalParkSpace);
        }
    }

    private void showParkZoneSelector() {
        if (parkZones.size() < 2) {
            ToastUtils.showShort(R.string.no_park_zone_selector);
        } else {
            ParkZonePopup parkZonePopup = new ParkZonePopup(getContext(), parkZones);
            // refreshData re-reads the in-use zone from parkZoneDao on both of its paths, which
            // replaces the value assigned here.
            parkZonePopup.setOnZoneChangeListener(info -> {
                currentParkZone = info;
                refreshData();
            });
            parkZonePopup.showPopupWindow();
        }
    }

    @Override
    public void onTimeout(JsonObject object) {
        String state = object.get("state").getAsString();
        if (state.equals("true")) {
            JsonElement result = object.get("result");
            String base64String = result.getAsString();
            String data = RsaUtil.decryptFromBase64(base64String, KeyCache.getInstance().getPrivateKey());
            // An empty decryption leaves the zones and title unchanged. An empty zone list keeps
            // the old parkZones but still refreshes the title.
            if (!TextUtils.isEmpty(data)) {
                List<NetParkZone> zones = JsonUtils.fromJsonList(data, NetParkZone[].class);
                if (zones.size() > 0) {
                    // The list is cleared in place before refilling, so syncParkZones receives
                    // only the zones from this reply.
                    parkZones.clear();
                    for (NetParkZone zone : zones) {
                        parkZones.add(zone.getParkZone());
                    }
                    parkZoneDao.syncParkZones(parkZones);
                    selectDefaultParkZone();
                }
                updateToolbarTitle();
            }
            LogUtils.i(data);
        }
    }

    @Override
    public void onMessage(String errorMsg) {
        spaceSyncing = false;
    }

    /**
     * The signed headers are built from the plain parameters while the body carries the
     * token-encrypted form, so both must come from the same requestParams. The reply arrives in
     * onTimeout or onMessage.
     */
    private void requestParkInfo() {
        ParkInfo park = configDao.getPark();
        String uuid = park.getParkUUID();
        String requestParams = ParkApi.buildGetZoneParams(uuid);
        String encryptParams = ParkApi.encryptWithToken(requestParams);
        presenter.fetchBills(ParkApi.buildSignedHeadersForAction(requestParams), ParkApi.buildFormBody(encryptParams));
    }

    private void openExitPage() {
        // Mirrors openEnterPage for the exit flow, with no space or network checks before it.
        SharedPreferences sharedPreferences = PreferenceUtil.getDefaultPreferences();
        boolean rcEnable = sharedPreferences.getBoolean("enable_plate_recognise", true);
        if (rcEnable) {
            ActivityUtils.startActivityWithExtra(getActivity(), PlateRecogniseActivity.class,
                    "jumpSource", "ExitActivity");
        } else {
            ActivityUtils.startActivity(getActivity(), ExitActivity.class);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is created in initViews, so it is null if the views were never set up.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
