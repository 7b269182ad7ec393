/*
 * Shows parking records in three tabs picked from a spinner: entered cars, abnormal records and
 * charge records. When online it loads them page by page from the server, and when offline it
 * reads them from the local repository. Every list change goes through showRecords, which appends
 * the new rows to loadedRecords and rebuilds the adapter. The refresh, load-more, search and
 * date-filter handlers share the paging state (currentPage, maxPage, loadingMore) and the
 * query-mode flags (defaultQuery, searchingByText, filteringByDate). Online requests are encrypted
 * and passed to the presenter: onStep1 parses a record page, onStep2 completes a mark-exit and
 * onStep3 completes a plate rename. Rename and mark-exit keep the chosen record in fields until
 * that reply arrives.
 */
package com.mivevio.parkcharge.ui.frg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.base.BaseFragment;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.bean.MessageEvent;
import com.mivevio.parkcharge.bean.NetRecord;
import com.mivevio.parkcharge.bean.NetUpdatePlate;
import com.mivevio.parkcharge.db.entity.ParkRecord;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.db.adapter.EnterRecordAdapter;
import com.mivevio.parkcharge.db.adapter.AbnormalRecordAdapter;
import com.mivevio.parkcharge.db.adapter.ChargeRecordAdapter;
import com.mivevio.parkcharge.db.dao.CarInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkZoneRepository;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.presenter.BasicActionPresenter;
import com.mivevio.parkcharge.ui.activities.AppointmentListActivity;
import com.mivevio.parkcharge.ui.view.OrderCallbackThreeB;
import com.mivevio.parkcharge.ui.widget.DatePickerDialog;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.RsaUtil;
import com.mivevio.parkcharge.utils.DateTimeUtils;
import com.mivevio.parkcharge.utils.JsonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RecordFragment extends BaseFragment implements OrderCallbackThreeB {
    /**
     * Rows currently bound to the adapter; showRecords rebuilds it as loadedRecords plus the new
     * page.
     */
    private List<ParkRecord> records;
    /**
     * Rows from earlier pages that the next page is appended to; every new query clears it so
     * results start fresh.
     */
    private List<ParkRecord> loadedRecords;
    private BasicActionPresenter presenter;
    private CarInfoRepository recordDao;
    /**
     * Spinner position (0, 1 or 2); it picks the adapter, the column titles and the local
     * repository query.
     */
    private int filterType = 0;
    private int currentPage = 1;
    private String startTime;
    private String endTime;

    private boolean searchingByText = false;
    private boolean filteringByDate = false;

    private String searchKeyword;

    @BindView(R.id.record_list)
    ListView mListView;

    @BindView(R.id.record_text1)
    TextView textField1;
    @BindView(R.id.record_text2)
    TextView textField2;
    @BindView(R.id.record_text3)
    TextView textField3;
    @BindView(R.id.search_view_edit)
    EditText searchText;
    @BindView(R.id.search_view_delete)
    ImageView clearBtn;
    @BindView(R.id.default_toolbar_title)
    TextView title;
    @BindView(R.id.empty_tip)
    LinearLayout emptyTip;
    @BindView(R.id.search_view_filter)
    ImageView filter;
    @BindView(R.id.default_toolbar_right_text)
    TextView moreText;
    @BindView(R.id.default_spinner)
    AppCompatSpinner spinner;
    @BindView(R.id.record_refresh)
    SmartRefreshLayout refreshLayout;

    /**
     * Server query type derived from filterType: 1 for entered, 3 for abnormal, 2 for charge
     * records.
     */
    private int queryType = 1;
    /**
     * Only one of defaultQuery, searchingByText and filteringByDate is meant to be true; load-more
     * uses it to repeat the last query with the next page.
     */
    private boolean defaultQuery = true;

    private boolean loadingMore = false;

    /**
     * Stays empty unless the user's account level is 1, and requestRecords clears it for query
     * types 1 and 3 anyway.
     */
    private String operatorUuid = "";
    private UserInfo operator;

    private String recordType;

    /**
     * Page count computed from the last server reply; load-more stops once currentPage reaches it.
     */
    private int maxPage;

    private String newPlate;
    /**
     * Static, so another screen can ask this fragment to reload on its next onResume.
     */
    public static boolean needsRefresh = false;

    /**
     * selectedRecord, newPlate and exitMark hold the pending rename or exit for onStep2/onStep3,
     * so a second action before the reply overwrites them.
     */
    private ParkRecord selectedRecord;
    private String exitMark;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_record;
    }

    @Override
    public void initData(Bundle bundle) {
        records = new ArrayList<>();
        loadedRecords = new ArrayList<>();
        presenter = new BasicActionPresenter(this);
        operator = new UserRepository().getCurrentUser();
        // Only level-1 accounts send their own uuid as the operator filter.
        if (operator.getAccountLevel() == 1) {
            operatorUuid = operator.getUuid();
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState, View rootView) {
        recordDao = new CarInfoRepository();
        searchText.addTextChangedListener(new SearchTextWatcher());
        clearBtn.setOnClickListener(view -> searchText.setText(""));

        moreText.setText(R.string.appoint_list);
        moreText.setVisibility(View.VISIBLE);
        title.setVisibility(View.GONE);
        initSpinner();

        setupListeners();
    }

    private void setupListeners() {
        moreText.setOnClickListener(v -> ActivityUtils.startActivityWithBundle(((Activity) getActivity()), AppointmentListActivity.class, null, null));

        filter.setOnClickListener(v -> {
            DatePickerDialog dialog = new DatePickerDialog(getContext());
            dialog.showPopupWindow();

            dialog.setOnDateSelectedListener((startCa, endCal) -> {
                // Covers whole days, from midnight of the start date to 23:59:59 of the end date;
                // getMonth() gets 1 added and no field is zero-padded.
                startTime = startCa.getYear() + "-" + (startCa.getMonth() + 1) + "-" + startCa.getDay() + " 00:00:00";
                endTime = endCal.getYear() + "-" + (endCal.getMonth() + 1) + "-" + endCal.getDay() + " 23:59:59";

                // Online the date range becomes the active query mode so load-more can page
                // through it; offline the local rows are filtered directly.
                if (NetworkUtils.isConnected()) {
                    defaultQuery = false;
                    searchingByText = false;
                    filteringByDate = true;
                    requestRecords(queryType, "", startTime, endTime, "1", operatorUuid);
                } else {
                    filterLocalByDate(queryType, DateTimeUtils.parseDateTime(startTime), DateTimeUtils.parseDateTime(endTime));
                }
                // Runs after either branch, so in the offline case it also drops the rows
                // showRecords just saved, and the next result starts from an empty list.
                loadedRecords.clear();
            });
        });

        // A pull-to-refresh returns to page 1. Online, it sends the current search box text as the
        // key and searches by text when that text is not empty.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            loadedRecords.clear();
            currentPage = 1;
            defaultQuery = true;
            searchingByText = false;
            filteringByDate = false;

            if (NetworkUtils.isConnected()) {
                String serachKey = searchText.getText().toString();
                searchKeyword = serachKey;
                defaultQuery = TextUtils.isEmpty(serachKey);
                searchingByText = !defaultQuery;
                requestRecords(queryType, serachKey, "", "", "" + currentPage, operatorUuid);
            } else {
                // Offline the refresh reloads local page 1 of the current tab.
                if (!loadLocalPage()) {
                    ToastUtils.showShort(R.string.no_more_data);
                    refreshLayout.finishRefresh(500, true);
                }

                refreshLayout.finishRefresh(500, true);
            }

        });
        refreshLayout.setOnLoadMoreListener(layout -> {

            if (NetworkUtils.isConnected()) {
                // Example: with maxPage 3, pages 2 and 3 are requested; at currentPage 3 load-more
                // is switched off and any running indicator is closed.
                if (currentPage < maxPage) {
                    if (!layout.isEnableLoadMore()) {
                        layout.setEnableLoadMore(true);
                    }
                    if (defaultQuery) {
                        requestRecords(queryType, "", "", "", "" + (currentPage + 1), operatorUuid);
                    } else if (searchingByText) {
                        requestRecords(queryType, searchKeyword, "", "", "" + (currentPage + 1), operatorUuid);
                    } else if (filteringByDate) {
                        requestRecords(queryType, "", startTime, endTime, "" + (currentPage + 1), operatorUuid);
                    }

                    // Set after the request so the page's showRecords call scrolls to where the
                    // previous page ended; finishRefreshing clears it.
                    loadingMore = true;
                } else {
                    if (layout.isEnableLoadMore()) {
                        if (layout.getState() == RefreshState.Loading) {
                            layout.finishLoadMore();
                        }
                        layout.setEnableLoadMore(false);
                    }
                }
            } else {
                // Advanced before the query because loadLocalPage reads currentPage, and rolled
                // back when that page is empty so the next try asks for the same page again.
                currentPage++;
                if (loadLocalPage()) {
                    ToastUtils.showShort(R.string.loading_offline_data);
                    refreshLayout.finishLoadMore(500, true, false);
                } else {
                    currentPage--;
                    ToastUtils.showShort(R.string.no_more_data);
                    // The third argument marks that there is no more data, so the footer stops
                    // offering load-more.
                    refreshLayout.finishLoadMore(500, true, true);
                }
            }

        });
    }

    /**
     * Closes whichever indicator is active; loadingMore is reset only for load-more, after
     * showRecords has already used it for scrolling.
     */
    private void finishRefreshing(boolean success) {
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(success);
        } else if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore(success);
            loadingMore = false;
        }
    }

    /**
     * Replaces the list adapter for the current tab. localRecords is this page's rows; when it is
     * null, the tab's default repository query fills it. The result also replaces
     * loadedRecords.
     */
    private void showRecords(List<ParkRecord> localRecords) {
        textField1.setText(R.string.car_NO);
        int preSize = records.size();

        records.clear();

        // Earlier pages come first, so a second page of 30 rows after 30 kept rows gives 60 rows.
        records.addAll(loadedRecords);

        switch (filterType) {
            case 0:
                if (localRecords == null) {
                    records.addAll(recordDao.listActiveCars());
                } else {
                    records.addAll(localRecords);
                }
                // Saving the combined list here lets the next page append to everything shown so
                // far.
                loadedRecords = new ArrayList<>(records);
                emptyTip.setVisibility(records.size() == 0 ? View.VISIBLE : View.GONE);
                EnterRecordAdapter recordAdapter = new EnterRecordAdapter(records);
                // Only the entered-records adapter gets rename and mark-exit actions; the other
                // two tabs are read-only.
                recordAdapter.setOperationListener(new EnterRecordAdapter.OperationListener() {
                    @Override
                    public void onRename(ParkRecord record, String newPlate) {
                        renamePlate(record, newPlate);
                    }

                    @Override
                    public void onMarkLeft(ParkRecord record, EnterRecordAdapter.LeaveMark mark) {
                        markExit(record, mark.getPlate(), mark.getBlackList(), mark.getPursue());
                    }
                });
                mListView.setAdapter(recordAdapter);
                textField2.setText(R.string.enter_time);
                textField3.setText(R.string.operation);
                break;
            case 1:
                if (localRecords == null) {
                    records.addAll(recordDao.listArchivedCarsSince(DateTimeUtils.todayStartMillis()));
                } else {
                    records.addAll(localRecords);
                }
                loadedRecords = new ArrayList<>(records);
                emptyTip.setVisibility(records.size() == 0 ? View.VISIBLE : View.GONE);
                AbnormalRecordAdapter abnormalAdapter = new AbnormalRecordAdapter(records);
                mListView.setAdapter(abnormalAdapter);

                textField2.setText(R.string.enter_time);
                textField3.setText(R.string.mark_time);
                break;
            case 2:
                if (localRecords == null) {
                    records.addAll(recordDao.listExitedCarsSince(DateTimeUtils.todayStartMillis()));
                } else {
                    records.addAll(localRecords);
                }
                loadedRecords = new ArrayList<>(records);
                emptyTip.setVisibility(records.size() == 0 ? View.VISIBLE : View.GONE);
                ChargeRecordAdapter chargeAdapter = new ChargeRecordAdapter(records);
                mListView.setAdapter(chargeAdapter);
                textField2.setText(R.string.park_last);
                textField3.setText(R.string.amount);
                break;
        }


        // after loading another page, scroll back to where the previous page ended
        if (loadingMore && records.size() > 0) {
            if (records.size() > 0) {
                // Example: with 60 rows the selection is index 29, the last row of the first page;
                // with 30 rows 30-31 is not above 0, so it falls back to index 29.
                mListView.setSelection(records.size() - 30 - 1 > 0 ? records.size() - 30 - 1 : records.size() - 1);

            }
        }

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the old pages first so the automatic refresh rebuilds the list from page 1.
        if (needsRefresh) {
            loadedRecords.clear();
            refreshLayout.autoRefresh();
        }
    }

    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String key = s.toString();
            clearBtn.setVisibility(key.length() > 0 ? View.VISIBLE : View.GONE);

            // Each edit online sends a page-1 search with the whole text and switches to text
            // mode; an empty text is still sent as a text search with an empty key.
            if (NetworkUtils.isConnected()) {
                loadedRecords.clear();
                requestRecords(queryType, key, "", "", "1", operatorUuid);
                searchKeyword = key;
                defaultQuery = false;
                searchingByText = true;
                filteringByDate = false;
            } else {
                // Offline searches query the local repository for the current tab instead.
                searchLocal(key, queryType);
            }

        }
    }

    private void initSpinner() {
        spinner.setVisibility(View.VISIBLE);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.record_data, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.drop_down_text);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new SpinnerItemListener());


    }


    class SpinnerItemListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            RecordFragment.this.filterType = position;
            // Maps spinner positions to server query types: 0 to 1, 1 to 3, 2 to 2.
            RecordFragment.this.queryType = RecordFragment.this.filterType == 0 ? 1 :
                    RecordFragment.this.filterType == 1 ? 3 : 2;
            loadedRecords.clear();
            // Changing tabs discards the old tab's pages and reloads through the refresh listener.
            refreshLayout.autoRefresh();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    private void requestRecords(int queryType, String key, String starTime, String endTime,
                                String page, String operatorId) {

        // The operator filter is kept only for charge records (type 2); entered and abnormal
        // queries always send an empty operator id.
        switch (queryType) {

            case 1:
                operatorId = "";
                recordType = "enter_record";
                break;
            case 2:
                recordType = "charge_record";
                break;
            case 3:
                operatorId = "";
                recordType = "abnormal_record";
                break;
        }

        // The page size is fixed at "30", the same as the local page size in loadLocalPage and the
        // 30 used for scrolling in showRecords.
        String infoQuery = ParkApi.buildCarInfoQueryParams(queryType, key, starTime, endTime,
                page, "30", operatorId);

        // The plain query string is used to build the headers, and its encrypted form becomes the
        // form body.
        String encryStr = ParkApi.encryptWithToken(infoQuery);

        presenter.load(ParkApi.buildActionHeaders(infoQuery, recordType),
                ParkApi.buildFormBody(encryStr));
    }

    private void renamePlate(ParkRecord record, String newPlate) {
        this.newPlate = newPlate;
        selectedRecord = record;
        // Online the rename is sent to the server and onStep3 updates the local row after success;
        // offline the local row is changed at once and marked with upload status 1.
        if (NetworkUtils.isConnected()) {
            NetUpdatePlate update = new NetUpdatePlate();
            update.setCarNo(record.getCarNo());
            update.setId(record.getCarInfoUUID());
            update.setPark_zone_id(record.getParkZoneUUID());
            update.setUcarNo(newPlate);
            update.setImages("");


            String updateCarPara = ParkApi.buildUpdateCarNoParams(JsonUtils.toJson(update));

            String encryStr = ParkApi.encryptWithToken(updateCarPara);

            presenter.remove(ParkApi.buildSignedHeadersForAction(updateCarPara),
                    ParkApi.buildFormBody(encryStr));
            showProgress(R.string.renaming_plate, true);
        } else {
            record.setCarNo(newPlate);
            record.setUploadStatue(1);
            recordDao.updateCarInfo(record);
        }

    }

    private void markExit(ParkRecord record, String carNoError, int inWhiteList, int pursue) {
        selectedRecord = record;
        exitMark = carNoError;
        // Online the exit is sent only when a current user was found; onStep2 then updates the
        // local row.
        if (NetworkUtils.isConnected()) {

            if (operator != null) {
                String updateCarPara = ParkApi.buildCarSignOutParams(record.getCarInfoUUID(), record.getCarNo(),
                        operator.getUuid(), carNoError, inWhiteList, pursue);

                String encryStr = ParkApi.encryptWithToken(updateCarPara);

                presenter.save(ParkApi.buildSignedHeadersForAction(updateCarPara),
                        ParkApi.buildFormBody(encryStr));

                showProgress(R.string.operation_exit, true);
            }
        } else {
            // Offline the exit is saved as status 3 with a pending upload, free spaces are
            // adjusted and success is shown without any server reply.
            updateRecordExit(record, false, 3, carNoError);
            resetSyncState(1);
            ToastUtils.showShort(R.string.mark_left_success);
        }

    }

    /**
     * A null record is ignored. uploaded=false sets upload status 1 so the row is sent later. It
     * then reloads the first local page, which re-renders the list.
     */
    private void updateRecordExit(ParkRecord record, boolean uploaded, int status, String carNoError) {
        if (null == record) {
            return;
        }
        record.setExitTime(System.currentTimeMillis());
        record.setStatue(status);
        // Uses the operator loaded in initData.
        record.setExitOperatorUUID(operator.getUuid());
        record.setExitMark(carNoError);
        record.setUploadStatue(uploaded ? 0 : 1);
        recordDao.updateIfExists(record);
        // Resets to local page 1 with no earlier rows, so the reload shows only the first 30 local
        // rows.
        currentPage = 1;
        loadedRecords.clear();
        loadLocalPage();
    }

    /**
     * Creates a repository and passes the action code straight to adjustFreeSpaces; both exit
     * paths pass 1.
     */
    private void resetSyncState(int action) {
        ParkZoneRepository zoneDao = new ParkZoneRepository();
        zoneDao.adjustFreeSpaces(action);
    }


    @Override
    public void onStep1(JsonObject object) {
        // The state field is compared as the string "true"; the result field is Base64 RSA data
        // decrypted with the cached private key.
        if ("true".equals(object.get("state").getAsString())) {
            String recordStr = RsaUtil.decryptFromBase64(object.get("result").getAsString(), KeyCache.getInstance().getPrivateKey());
            LogUtils.i(recordStr);

            if (!TextUtils.isEmpty(recordStr)) {
                // An empty decrypted body skips parsing, but the refresh indicator is still closed
                // as successful.
                parseRecordPage(recordStr);
            }

            // Called after parseRecordPage, so loadingMore is still set while showRecords scrolls.
            finishRefreshing(true);
        } else {
            // On failure the result is decrypted only for logging and the list is left unchanged.
            LogUtils.i(RsaUtil.decryptFromBase64(object.get("result").getAsString(), KeyCache.getInstance().getPrivateKey()));
            finishRefreshing(false);
        }
    }

    private void parseRecordPage(String recordStr) {
        NetRecord netRecord = JsonUtils.fromJson(recordStr, NetRecord.class);

        if (netRecord != null) {
            // The server's page index becomes currentPage, and page 1 drops the earlier pages so a
            // refresh does not append to them.
            currentPage = Integer.valueOf(netRecord.getPageIndex());
            if (currentPage == 1) {
                loadedRecords.clear();
            }
            // Example: total 61 with page size 30 gives 61/30 = 2.03, which rounds up to maxPage
            // 3, so load-more is enabled on pages 1 and 2.
            int totalCount = Integer.valueOf(netRecord.getTotal());
            int perPageCount = Integer.valueOf(netRecord.getPageSize());
            // page count, rounded up
            maxPage = new BigDecimal(totalCount).divide(new BigDecimal(perPageCount), 0, 0).intValue();
            LogUtils.i("currentPage-->" + currentPage + ", totalCount-->" + totalCount + ", maxPage-->" + maxPage + ", ");
            if (maxPage > currentPage) {
                refreshLayout.setEnableLoadMore(true);
            }

            showRecords(netRecord.getCarInfo());
        }
    }

    @Override
    public void onStep2(JsonObject object) {
        if ("true".equals(object.get("state").getAsString())) {
            ToastUtils.showShort(R.string.mark_left_success);
            // The server accepted the exit, so the local row is saved with uploaded=true and is
            // not sent again.
            updateRecordExit(selectedRecord, true, 3, exitMark);
            resetSyncState(1);
            refreshLayout.autoRefresh();
        } else {
            ToastUtils.showShort(R.string.mark_left_failure);
        }
        dismissProgress();
    }

    @Override
    public void onStep3(JsonObject object) {
        if ("true".equals(object.get("state").getAsString())) {
            ToastUtils.showShort(R.string.rename_success);
            // Writes the new plate locally only when a record and a non-empty plate were kept by
            // renamePlate.
            if (null != selectedRecord && !TextUtils.isEmpty(newPlate)) {
                selectedRecord.setCarNo(newPlate);
                recordDao.updateIfExists(selectedRecord);
            }
            refreshLayout.autoRefresh();
        } else {
            ToastUtils.showShort(R.string.rename_failure);
        }
        dismissProgress();
    }

    @Override
    public void onMessage(String message) {
        // Any error message closes the active indicator as failed and hides the progress dialog.
        finishRefreshing(false);
        dismissProgress();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Refreshes when the fragment is shown again only if it has no rows yet.
            if (records.size() == 0) {
                refreshLayout.autoRefresh();
            }
        }
    }

    private void searchLocal(String key, int searchType) {
        // Unknown search types leave the list empty, and showRecords then shows the empty tip.
        loadedRecords.clear();
        List<ParkRecord> localRecords = new ArrayList<>();

        switch (searchType) {
            case 1:
                localRecords = recordDao.searchActiveCars(key);
                break;
            case 2:
                localRecords = recordDao.searchExitedCars(key);
                break;
            case 3:
                localRecords = recordDao.searchArchivedCars(key);
                break;
        }
        showRecords(localRecords);
    }

    private void filterLocalByDate(int queryType, long start, long end) {
        // Uses the same type mapping as searchLocal: 1 active, 2 exited, 3 archived records, with
        // start and end in milliseconds.
        loadedRecords.clear();
        List<ParkRecord> localRecords = new ArrayList<>();

        switch (queryType) {
            case 1:
                localRecords = recordDao.listActiveCarsBetween(start, end);
                break;
            case 2:
                localRecords = recordDao.listExitedCarsInRange(start, end);
                break;
            case 3:
                localRecords = recordDao.listArchivedCarsBetween(start, end);
                break;
        }
        showRecords(localRecords);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaches the fragment from the presenter so later replies are not delivered to it.
            presenter.detachView();
        }

    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        switch (event.getMsgCode()) {
            // NETWORK_CONNECTED triggers a full refresh, and NETWORK_DISCONNECTED reloads the first
            // local page without going to the network.
            case MessageEvent.NETWORK_CONNECTED:
                refreshLayout.autoRefresh();
                break;
            case MessageEvent.NETWORK_DISCONNECTED:
                currentPage = 1;
                loadedRecords.clear();
                loadLocalPage();
                break;
        }
    }

    /**
     * Reads local page currentPage of 30 rows for the current tab; the local list shadows the
     * records field.
     */
    private boolean loadLocalPage() {
        List<ParkRecord> records = new ArrayList<>();

        switch (filterType) {
            case 0:
                records = recordDao.listActiveCarsPage(currentPage, 30);
                break;
            case 1:
                records = recordDao.listArchivedCarsPage(currentPage, 30);
                break;
            case 2:
                records = recordDao.listExitedCarsPage(currentPage, 30);
                break;
        }

        LogUtils.i(records);

        // showRecords appends this page to loadedRecords, so a page that comes back empty still
        // re-renders the earlier pages.
        showRecords(records);

        // The return value reflects only this page, so the load-more handler can undo its page
        // increment when the page is empty.
        return records.size() > 0;
    }

    @Override
    public void attachContext(Context context) {

    }
}
