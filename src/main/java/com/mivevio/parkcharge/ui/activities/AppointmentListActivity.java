/*
 * Shows a park's appointments page by page, with a drop-down menu that filters by status and by
 * time range. Every load goes through requestAppointments, which builds the parameters for the
 * stored park and hands them to CardPresenter.submitCard. Loads come from pull-to-refresh,
 * load-more, a filter pick or resuming with needRefresh set. onReady decrypts and parses each
 * reply, then replaces or extends the appointments list that the adapter displays; failures arrive
 * in onMessage. pageIndex and totalPages are shared between the load-more listener and these
 * callbacks. initViews must run before attachContext, because the listeners use the refresh layout
 * and adapter that initViews creates.
 */
package com.mivevio.parkcharge.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.yyydjk.library.DropDownMenu;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.bean.AppointmentInfo;
import com.mivevio.parkcharge.bean.AppointmentListBean;
import com.mivevio.parkcharge.db.adapter.AppointListAdapter;
import com.mivevio.parkcharge.db.adapter.DropDownAdapter;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.entity.ParkInfo;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.presenter.CardPresenter;
import com.mivevio.parkcharge.ui.view.ReadyListener;
import com.mivevio.parkcharge.ui.widget.RecycleViewItemDecoration;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.DateTimeUtils;
import com.mivevio.parkcharge.utils.JsonUtils;
import com.mivevio.parkcharge.utils.RsaUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Paged appointment list with status and time filters. Every request goes to the presenter, and
 * the replies come back through onReady or onMessage.
 */
public class AppointmentListActivity extends BaseActivity implements ReadyListener {
    /**
     * Static, so it outlives this instance; when it is true, onResume reloads the list.
     */
    protected static boolean needRefresh = false;
    /**
     * Also static, so the chosen status filter carries over to later instances of this screen; -1
     * means no status filter.
     */
    private static int selectedStatus = -1;
    /**
     * Sent with every request and used as the divisor when totalPages is derived.
     */
    private final int pageSize = 20;
    /**
     * Index 0 is the no-filter entry; the status listener sends index n as status n - 1, so index
     * 4 becomes status 3.
     */
    private final String[] statusItems = {"全部", "等待确认", "确认中", "已确认", "预约失败"};
    private final String[] timeItems = {"全部", "今天", "昨天", "三天内", "一周"};
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    @BindView(R.id.default_toolbar_left)
    ImageView exitBtn;
    @BindView(R.id.appointment_menu)
    DropDownMenu filterMenu;
    ParkInfo parkInfo;
    private CardPresenter presenter;
    private List<AppointmentInfo> appointments;
    private DropDownAdapter timeAdapter;
    private DropDownAdapter statusAdapter;
    private List<View> menuViews; //下拉菜单子视图
    /**
     * Derived in onReady from the record total; load-more stops once pageIndex would pass it.
     */
    private int totalPages;
    /**
     * Set to 1 on refresh and raised by load-more. onReady overwrites it with the server's index,
     * and onMessage steps it back when a load-more fails.
     */
    private int pageIndex;
    @BindView(R.id.default_toolbar_title)
    TextView title;
    private AppointListAdapter adapter;
    private String[] filterTitles = {"状态", "时间"};
    /**
     * Empty strings mean no time bound; the time listener always sets both ends together.
     */
    private String startTime = "";
    private String endTime = "";
    private int selectedTimeIndex = -1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_appointment_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The park is read once here, and its UUID is sent with every later request.
        parkInfo = new ParkInfoRepository().getPark();
        presenter = new CardPresenter(this);
        appointments = new ArrayList<>();
        statusAdapter = new DropDownAdapter(this, Arrays.asList(statusItems));
        timeAdapter = new DropDownAdapter(this, Arrays.asList(timeItems));
        menuViews = new ArrayList<>();
    }

    /**
     * menuViews is filled in the order of filterTitles, status first and then time, matching the
     * tab titles passed to setDropDownMenu.
     */
    private void initFilterMenu() {

        ListView statusList = new ListView(this);
        statusList.setDividerHeight(0);
        statusList.setAdapter(statusAdapter);
        statusList.setOnItemClickListener((parent, view, position, id) -> {
            statusAdapter.setSelectedPosition(position);
            // Picking the first entry restores the plain tab title instead of showing that entry's
            // text.
            filterMenu.setTabText(position == 0 ? filterTitles[0] : statusItems[position]);
            filterMenu.closeMenu();
            // the first item ("all") maps to -1
            selectedStatus = position - 1;
            // Changing the filter always asks for page 1. onReady then replaces the list because
            // the page index is not above 1.
            requestAppointments(1, pageSize, selectedStatus, startTime, endTime);
        });
        menuViews.add(statusList);
        ListView timeList = new ListView(this);
        timeList.setDividerHeight(0);
        timeList.setAdapter(timeAdapter);
        timeList.setOnItemClickListener((parent, view, position, id) -> {
            timeAdapter.setSelectedPosition(position);
            filterMenu.setTabText(position == 0 ? filterTitles[1] : timeItems[position]);
            filterMenu.closeMenu();
            long day;
            switch (position) {
                // Clears both bounds, so the request carries empty strings for start and end.
                case 0:
                    startTime = "";
                    endTime = "";
                    break;
                // From the start of the current day up to now, both in yyyy-MM-dd HH:mm:ss.
                case 1:
                    endTime = DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss");
                    startTime = DateTimeUtils.formatDateTime(DateTimeUtils.startOfDay(DateTimeUtils.currentMillis()), "yyyy-MM-dd HH:mm:ss");
                    break;
                // The whole day one date back, from its start to its end.
                case 2:
                    day = DateTimeUtils.addCalendarField(Calendar.DATE, -1);
                    startTime = DateTimeUtils.formatDateTime(DateTimeUtils.startOfDay(day), "yyyy-MM-dd HH:mm:ss");
                    endTime = DateTimeUtils.formatDateTime(DateTimeUtils.endOfDay(day), "yyyy-MM-dd HH:mm:ss");
                    break;
                // From the start of the day three dates back up to now; picked on a Friday
                // afternoon, this spans Tuesday 00:00:00 to that afternoon.
                case 3:
                    startTime = DateTimeUtils.formatDateTime(DateTimeUtils.startOfDay(DateTimeUtils.addCalendarField(Calendar.DATE, -3)), "yyyy-MM-dd HH:mm:ss");
                    endTime = DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss");
                    break;
                // One week back through WEEK_OF_MONTH, again from that day's start until now.
                case 4:
                    startTime = DateTimeUtils.formatDateTime(DateTimeUtils.startOfDay(DateTimeUtils.addCalendarField(Calendar.WEEK_OF_MONTH, -1)), "yyyy-MM-dd HH:mm:ss");
                    endTime = DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss");
                    break;
                default:
                    break;
            }
            // Records the chosen time range; the status filter stays as it was.
            selectedTimeIndex = position;
            // Uses the current selectedStatus, so the two filters combine in one request.
            requestAppointments(1, pageSize, selectedStatus, startTime, endTime);
        });
        menuViews.add(timeList);

        // The refresh layout is passed as the menu's content view, so initRefreshList must have
        // created it before this runs.
        filterMenu.setDropDownMenu(Arrays.asList(filterTitles), menuViews, refreshLayout);
    }

    /**
     * Builds the refresh layout and list in code rather than from the layout file; the adapter
     * must already exist because it is attached here.
     */
    private void initRefreshList() {
        refreshLayout = new SmartRefreshLayout(this);
        refreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecycleViewItemDecoration(this, 0));
        refreshLayout.addView(recyclerView);
        // autoRefresh puts the layout into the refreshing state, which lets finishRefreshing close
        // it when the reply arrives.
        refreshLayout.autoRefresh();
    }

    /**
     * Builds the parameter string from the stored park, the page and the filters, then runs it
     * through ParkApi.encryptWithToken and buildSignedHeadersForAction. It submits the headers and
     * form body through the presenter. The result comes back through onReady or onMessage, not as
     * a return value.
     */
    private void requestAppointments(int pageIndex, int pageSize, int status, String start, String end) {
        String aesKey = ParkApi.buildAppointmentListParams(parkInfo.getParkUUID(), pageIndex, pageSize, status, start, end);
        String signedTime = ParkApi.encryptWithToken(aesKey);
        java.util.Map<String, String> data = ParkApi.buildSignedHeadersForAction(aesKey);
        okhttp3.RequestBody sign = ParkApi.buildFormBody(signedTime);

        presenter.submitCard(data,sign);
    }

    @Override
    public void initViews(Bundle savedInstanceState, View contentView) {
        title.setText(R.string.appoint_list);
        exitBtn.setVisibility(View.VISIBLE);
        exitBtn.setOnClickListener(this);

        // The adapter wraps the same appointments list that onReady changes, so calling
        // notifyDataSetChanged there is enough to redraw.
        adapter = new AppointListAdapter(appointments, this);
        // Order matters: the refresh list needs the adapter, and the filter menu needs the refresh
        // layout.
        initRefreshList();
        initFilterMenu();
    }

    @Override
    protected void onResume() {
        // autoRefresh triggers the refresh listener, so resuming reloads page 1 with the current
        // filters.
        if (needRefresh) {
            refreshLayout.autoRefresh();
        }
        super.onResume();
    }

    @Override
    public void attachContext(Context context) {
        refreshLayout.setOnRefreshListener(refresh -> {
            // Pull-to-refresh always restarts at page 1 and keeps both filters.
            pageIndex = 1;
            requestAppointments(pageIndex, pageSize, selectedStatus, startTime, endTime);
        });

        refreshLayout.setOnLoadMoreListener(loadMore -> {
            // pageIndex is raised before the check. With totalPages 3 and pageIndex 3 it becomes
            // 4, so no request is sent and the footer closes with a no-more-data toast.
            pageIndex++;
            if (pageIndex <= totalPages) {
                requestAppointments(pageIndex, pageSize, selectedStatus, startTime, endTime);
            } else {
                loadMore.finishLoadMore();
                ToastUtils.showShort(R.string.no_more_data);
            }
        });

        adapter.setOnItemClickListener((position, view) -> {
            // Opens the detail screen with the tapped AppointmentInfo passed as a Serializable
            // extra under appoint_data.
            ActivityUtils.startActivityWithSerializable(this, AppointmentDetailActivity.class, "appoint_data", appointments.get(position));
        });
    }

    /**
     * A true state means result holds Base64 data, decrypted with the cached private key into
     * AppointmentListBean JSON. A false state shows a failure toast, and a null reply is ignored.
     */
    @Override
    public void onReady(JsonObject obj) {
        if (obj != null) {
            if (obj.get("state").getAsBoolean()) {
                String data = obj.get("result").getAsString();
                String decryptedData = RsaUtil.decryptFromBase64(data, KeyCache.getInstance().getPrivateKey());
                LogUtils.i(decryptedData);
                if (!TextUtils.isEmpty(decryptedData)) {
                    AppointmentListBean appointmentList = JsonUtils.fromJson(decryptedData, AppointmentListBean.class);
                    if (appointmentList != null) {
                        // The server's page index replaces the local one, which is how a filter
                        // pick that asked for page 1 resets pageIndex.
                        pageIndex = appointmentList.getIndex();
                        // total is the record count, rounded up to whole pages
                        totalPages = new BigDecimal(appointmentList.getTotal()).divide(new BigDecimal(pageSize), RoundingMode.UP).intValue();
                        // Pages after the first are appended to what is shown; page 1 or lower
                        // replaces the whole list.
                        if (pageIndex > 1) {
                            appointments.addAll(appointmentList.getList());
                            adapter.notifyDataSetChanged();
                        } else {
                            appointments.clear();
                            appointments.addAll(appointmentList.getList());
                            adapter.notifyDataSetChanged();
                        }

                    }
                    // This is checked even when the bean failed to parse, so an empty list still
                    // shows the no-data toast.
                    if (appointments.size() == 0) {
                        ToastUtils.showShort(R.string.no_more_data);
                    }
                }
                // Also reached when decryption yields nothing, so the indicator still closes as a
                // success.
                finishRefreshing(true);

            } else {
                ToastUtils.showShort(R.string.get_record_failure);
                finishRefreshing(false);
            }

        }
    }

    @Override
    public void onMessage(String errorMessage) {
        ToastUtils.showShort(errorMessage);
        // Undoes the load-more increment so that the next load-more asks for the same page again.
        // For example, with page 2 shown, load-more tries 3, and a failure puts it back to 2.
        if (refreshLayout.getState() == RefreshState.Loading) {
            pageIndex--;
        }

        finishRefreshing(false);
    }

    /**
     * Closes only the indicator that is actually running; a request started from a filter pick
     * leaves the layout idle, so nothing is closed for it.
     */
    private void finishRefreshing(boolean success) {
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(success);
        } else if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore(success);
        }
    }

    @Override
    public void onWidgetClick(View v) {
        // Only the toolbar back icon, registered in initViews, is handled here; it closes the
        // screen.
        switch (v.getId()) {
            case R.id.default_toolbar_left: {
                finish();
            }
            break;
        }
    }
}
