/*
 * Shows the park's zones and lets the user add, rename and delete them, keeping a local zone store
 * in step with the server. initData builds the presenter, the repositories and an adapter over the
 * stored zones, and onResume and pull-to-refresh then ask the server for the list. Each action
 * encrypts its parameters, signs headers and calls one presenter method, and the replies arrive in
 * onStep1 (add), onStep2 (rename), onStep3 (list) and onStep4 (delete). Fields carry the zone or
 * position between each request and its reply.
 */
package com.mivevio.parkcharge.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.mivevio.parkcharge.MainActivity;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.bean.NetParkZone;
import com.mivevio.parkcharge.db.adapter.ManageParkZoneAdapter;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkSpaceRepository;
import com.mivevio.parkcharge.db.dao.ParkZoneRepository;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.ParkInfo;
import com.mivevio.parkcharge.db.entity.ParkZoneInfo;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.presenter.QuadActionPresenter;
import com.mivevio.parkcharge.ui.view.OrderCallbackFourB;
import com.mivevio.parkcharge.ui.widget.ParkZoneEditDialog;
import com.mivevio.parkcharge.ui.widget.RecycleViewItemDecoration;
import com.mivevio.parkcharge.ui.widget.StaffMenuDialog;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.DialogHelper;
import com.mivevio.parkcharge.utils.JsonUtils;
import com.mivevio.parkcharge.utils.RsaUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageParkZoneActivity extends BaseActivity implements OrderCallbackFourB {

    @BindView(R.id.default_toolbar)
    Toolbar titleBar;
    @BindView(R.id.default_toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.default_toolbar_right)
    ImageView addZone;
    @BindView(R.id.default_toolbar_left)
    ImageView back;
    @BindView(R.id.add_park_zone_list)
    RecyclerView recyclerView;
    @BindView(R.id.activity_manage_park_zone_refresh)
    RefreshLayout refreshLayout;

    /**
     * Built over the same list object as parkZones, so changes to that list show after
     * notifyDataSetChanged.
     */
    private ManageParkZoneAdapter adapter;
    private List<ParkZoneInfo> parkZones;
    private ParkZoneRepository zoneStore;
    private ParkSpaceRepository parkStore;
    private ParkInfoRepository parkInfoStore;
    private QuadActionPresenter presenter;
    /**
     * Built by addZone and only stored by onStep1 once the server accepts it; null before the
     * first add.
     */
    private ParkZoneInfo newZone;
    /**
     * Set by a long click together with selectedPosition; the rename listener and the delete reply
     * act on these fields, not on the zone handed to the dialogs.
     */
    private ParkZoneInfo selectedZone;
    private int selectedPosition;
    /**
     * Stored record loaded by renameZone and marked uploaded by onStep2 when the server agrees.
     */
    private ParkZoneInfo renamedZone;
    /**
     * Intent extra; the value "first_setting" changes what back does.
     */
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new QuadActionPresenter(this);
        zoneStore = new ParkZoneRepository();
        parkInfoStore = new ParkInfoRepository();
        parkStore = new ParkSpaceRepository();
        flag = getIntent().getStringExtra("flag");
        // A current user must exist here; its account type chooses between the direct edit dialog
        // and the staff menu, and type 1 also hides the add button.
        account = new UserRepository().getCurrentUser();
        accountType = account.getAccountType();
        initAdapter();
    }

    private UserInfo account;
    private int accountType;

    @Override
    protected void onResume() {
        super.onResume();
        // Offline, the screen keeps whatever the local store gave initAdapter.
        if (NetworkUtils.isConnected()) {
            loadZones();
        }
    }

    private void initAdapter() {
        // Stored zones seed the list, so local data shows before any server reply; a null result
        // becomes an empty list so later add and clear calls have a list to work on.
        List<ParkZoneInfo> tempZones = zoneStore.listParkZones();
        if (tempZones != null) {
            this.parkZones = tempZones;
        } else {
            this.parkZones = new ArrayList<>();
        }
        adapter = new ManageParkZoneAdapter(parkZones);
        adapter.setOnItemClickListener(new ManageParkZoneAdapter.ParkZoneItemListener() {

            @Override
            public void onItemClick(View view, int position) {
                // A tap opens the space screen for that zone, passing the zone as a serializable
                // extra under "actionParkZoneInfo".
                ActivityUtils.startActivityWithSerializable(
                        ManageParkZoneActivity.this, ManageParkSpaceActivity.class,
                        "actionParkZoneInfo", parkZones.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                selectedZone = parkZones.get(position);
                selectedPosition = position;
                // Account type 1 goes straight to the edit dialog; any other type gets a menu
                // offering delete and edit of the same zone.
                if (accountType == 1) {
                    showEditDialog(selectedZone);
                } else {
                    StaffMenuDialog menu = new StaffMenuDialog<>(ManageParkZoneActivity.this, selectedZone);
                    menu.setOnOperationListener(new StaffMenuDialog.OperationListener() {
                        @Override
                        public void onDelete(Object o) {
                            deleteZone((ParkZoneInfo) o);
                        }

                        @Override
                        public void onEdit(Object o) {
                            showEditDialog((ParkZoneInfo) o);
                        }
                    });
                    menu.showPopupWindow();
                }
                // Returning true consumes the long click.
                return true;
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState, View contentView) {
        titleBar.setTitle("");
        setSupportActionBar(titleBar);

        addZone.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(getString(R.string.manage_park_zone));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewItemDecoration(this, 0));
        recyclerView.setAdapter(adapter);
        // Only pull-to-refresh is used; loading more is turned off.
        refreshLayout.setEnableLoadMore(false);

        // For account type 1 this overrides the VISIBLE set just above.
        updateAddZoneVisibility();
        bindListeners();
    }

    private void updateAddZoneVisibility() {
        addZone.setVisibility(accountType == 1 ? View.GONE : View.VISIBLE);
    }

    private void bindListeners() {
        back.setOnClickListener(view -> {
            onBackPressed();
        });
        addZone.setOnClickListener(view -> {
            // A null zone gives an empty dialog titled for adding; the entered name and count go
            // to addZone.
            ParkZoneEditDialog dialog = new ParkZoneEditDialog(
                    ManageParkZoneActivity.this, null, R.string.add_park_zone);
            dialog.showPopupWindow();
            dialog.setOnParkZoneUpdateListener((text, number) -> {
                addZone(text, number);
            });
        });
        // loadZones is called even offline; when there is no connection the refresh is also ended
        // as failed after 500 ms.
        refreshLayout.setOnRefreshListener(layout -> {
            loadZones();
            if (!NetworkUtils.isConnected()) {
                layout.finishRefresh(500, false);
            }
        });
    }

    private void finishRefreshing(boolean success){
        // Only a running pull-to-refresh is ended, so replies to the load from onResume leave the
        // layout alone.
        if (refreshLayout!=null && refreshLayout.getState() == RefreshState.Refreshing){
            refreshLayout.finishRefresh(success);
        }
    }

    private void addZone(String name, int count) {
        // The zone is fully built before the request and kept in newZone for onStep1.
        newZone = new ParkZoneInfo();
        newZone.setParkZoneName(name);
        ParkInfo parkInfo = parkInfoStore.getPark();
        if (parkInfo == null) {
            // With no park stored, a default is created and read back, since the request below
            // needs a park.
            parkInfoStore.createDefaultPark();
            parkInfo = parkInfoStore.getPark();
        }
        newZone.setParkId(parkInfo.getParkId());
        newZone.setParkInfo(parkInfo);
        // A random UUID is set first; onStep1 replaces it with the id the server returns, or keeps
        // it if that id cannot be parsed.
        newZone.setParkZoneUUID(UUID.randomUUID().toString());
        // The zone carries these values until the server confirms; onStep1 then sets upload status
        // to 0.
        newZone.setOperationType(2);
        newZone.setUploadStatue(1);
        // A new zone starts with every space free, e.g. count 20 gives 20 total and 20 free.
        newZone.setTotalParkSpace(count);
        newZone.setFreeParkSpace(count);
        List<ParkZoneInfo> zones = zoneStore.listParkZones();
        // the first zone of the park becomes the one in use
        int isInUse = ((zones == null || zones.size() == 0) ? 1 : 0);
        newZone.setInUse(isInUse);
        // Numbers go into the request as strings; the last two values are the same for every zone
        // added here.
        String builder = ParkApi.buildAddParkZoneParams(
                name,
                parkInfo.getParkUUID(),
                isInUse + "", count + "", "车位", "1");
        // The plain parameter string is signed into the headers and its encrypted form becomes the
        // form body, so both come from the same builder.
        String parameters = ParkApi.encryptWithToken(builder);
        presenter.load(ParkApi.buildSignedHeadersForAction(builder), ParkApi.buildFormBody(parameters));
    }

    private void showEditDialog(final ParkZoneInfo parkZone) {
        final ParkZoneEditDialog dialog = new ParkZoneEditDialog(ManageParkZoneActivity.this, parkZone, R.string.edit_park_zone);
        // The dialog is shown after an 800 ms delay on a handler of the current thread. Its
        // listener renames selectedZone and ignores the entered number, so it relies on the long
        // click having set that field.
        new Handler().postDelayed(() -> {
            dialog.showPopupWindow();
            dialog.setOnParkZoneUpdateListener((text, number) -> renameZone(text, selectedZone));
        }, 800);
    }

    private void deleteZone(final ParkZoneInfo parkZone) {
        if (parkZone == null) {
            return;
        }
        // An in-use zone may only be deleted when it is the last one in the list.
        if (parkZone.getInUse() == 1 && parkZones.size() != 1) {
            DialogHelper.showSimpleDialog(R.string.alert_park_zone_in_use, this);
            return;
        }
        // Any occupied space blocks deletion, e.g. 10 total and 7 free is refused, while free
        // equal to total passes.
        if (parkZone.getFreeParkSpace() < parkZone.getTotalParkSpace()) {
            DialogHelper.showSimpleDialog(R.string.alert_park_space_in_use, this);
            return;
        }
        DialogHelper.showOkDialog(R.string.delete_park_zone_tip,
                (dialog, which) -> {
                    // Offline, confirming does nothing. The request names the zone by UUID, while
                    // the local removal in onStep4 uses selectedZone and selectedPosition.
                    if (NetworkUtils.isConnected()) {
                        String builder = ParkApi.buildDeleteZoneParams(parkZone.getParkZoneUUID());
                        String parameters = ParkApi.encryptWithToken(builder);
                        presenter.remove(ParkApi.buildSignedHeadersForAction(builder), ParkApi.buildFormBody(parameters));
                    }
                },
                ManageParkZoneActivity.this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_manage_park_zone;
    }

    @Override
    public void onWidgetClick(View widgetView) {

    }

    @Override
    protected void onDestroy() {
        // Guarded because the presenter is only created in initData.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Bound to the back view by the generated binding; it leads to the same onBackPressed as the
     * listener set in bindListeners.
     */
    @OnClick(R.id.default_toolbar_left)
    public void closeActivity(View view) {
        onBackPressed();
    }

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public void onStep1(JsonObject response) {
        // A null reply is ignored, and a state other than "true" or "false" shows nothing.
        if (response != null) {
            LogUtils.i("add zone-->" + response.toString());
            String parkStateResponse = response.get("state").getAsString();
            if (parkStateResponse.equals("true")) {
                // The result is Base64 text decrypted with the cached private key; an empty
                // decryption counts as unreadable data.
                String encryptBase64Str = response.get("result").getAsString();
                String decryptParkStr = RsaUtil.decryptFromBase64(encryptBase64Str,
                        KeyCache.getInstance().getPrivateKey());
                LogUtils.i(decryptParkStr);
                if (!TextUtils.isEmpty(decryptParkStr)) {
                    // Marked uploaded and given the server's park_zone_id; if the JSON cannot be
                    // read the zone keeps its random UUID but is still stored.
                    newZone.setUploadStatue(0);
                    try {
                        JSONObject parkZoneJo = new JSONObject(decryptParkStr);
                        String parkZoneUUID = parkZoneJo.getString("park_zone_id");
                        newZone.setParkZoneUUID(parkZoneUUID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Stored, appended and scrolled into view, e.g. with three zones already
                    // listed it lands at position 3.
                    zoneStore.insertParkZone(newZone);
                    parkZones.add(newZone);
                    adapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(parkZones.size() - 1);
                    ToastUtils.showShort(R.string.add_success);
                } else {
                    ToastUtils.showShort(R.string.parse_data_failure);
                }
            } else if (parkStateResponse.equals("false")) {
                ToastUtils.showShort(R.string.add_failure);
            }
        }
    }

    @Override
    public void onStep2(JsonObject response) {

        // On failure the stored record keeps the upload status 1 and operation type 1 set by
        // renameZone, and the listed zone keeps its new name.
        if ("true".equals(response.get("state").getAsString())) {
            renamedZone.setUploadStatue(0);
            zoneStore.updateParkZone(renamedZone);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showShort(R.string.rename_failure);
        }

    }

    @Override
    public void onStep3(JsonObject response) {
        if (response != null) {
            String statusStr = response.get("state").getAsString();
            // On "true" the server list replaces the shown one; an empty decryption or an empty
            // list leaves it as it was, yet the refresh still ends as successful.
            if (statusStr.equals("true")) {
                String decryptZoneStr = RsaUtil.decryptFromBase64(
                        response.get("result").getAsString(),
                        KeyCache.getInstance().getPrivateKey());
                if (!TextUtils.isEmpty(decryptZoneStr)) {
                    List<NetParkZone> netParkZones = JsonUtils.fromJsonList(decryptZoneStr, NetParkZone[].class);
                    if (netParkZones.size() > 0) {
                        parkZones.clear();
                        for (NetParkZone netParkZone : netParkZones) {
                            parkZones.add(netParkZone.getParkZone());
                        }
                        // After syncing, the list is read back from the store so it holds stored
                        // records rather than the parsed objects.
                        zoneStore.syncParkZones(parkZones);
                        parkZones.clear();
                        parkZones.addAll(zoneStore.listParkZones());
                        adapter.notifyDataSetChanged();
                    }
                }
                LogUtils.i(decryptZoneStr);
                finishRefreshing(true);
            } else {
                ToastUtils.showShort(R.string.get_data_failure);
                finishRefreshing(false);
            }
        }

    }

    private void loadZones() {
        ParkInfo park = parkInfoStore.getPark();
        // Needs a stored park; without one nothing is requested and a refresh is ended as failed.
        if (park == null) {
            finishRefreshing(false);
            return;
        }
        // Zones are requested by the stored park's UUID.
        String parmBuilder = ParkApi.buildGetZoneParams(park.getParkUUID());
        String parameters = ParkApi.encryptWithToken(parmBuilder);
        presenter.update(ParkApi.buildSignedHeadersForAction(parmBuilder), ParkApi.buildFormBody(parameters));
    }

    private void renameZone(String name, ParkZoneInfo zone) {
        // Works on the stored record found by UUID, which must exist, and saves it as pending
        // (upload status 1, operation type 1) before the request is sent.
        renamedZone = zoneStore.findParkZoneByUuid(zone.getParkZoneUUID());
        renamedZone.setParkZoneName(name);
        renamedZone.setUploadStatue(1);
        renamedZone.setOperationType(1);
        zoneStore.updateParkZone(renamedZone);
        // The in-memory zone takes the new name too, which the list shows at its next
        // notifyDataSetChanged.
        zone.setParkZoneName(name);
        // The zone's current in-use flag is sent unchanged.
        String paramsBuilder =
                ParkApi.buildUpdateZoneParams(zone.getParkZoneUUID(),
                        name, zone.getInUse() + "");
        String parameters = ParkApi.encryptWithToken(paramsBuilder);
        presenter.save(ParkApi.buildSignedHeadersForAction(paramsBuilder), ParkApi.buildFormBody(parameters));
    }

    @Override
    public void onStep4(JsonObject response) {
        LogUtils.i(response.toString());
        if (response != null) {
            // On success the zone leaves the store and the list, then autoRefresh starts a refresh
            // that reloads the list from the server.
            if (response.get("state").getAsString().equals("true")) {
                removeSelectedZone();
                ToastUtils.showShort(R.string.delete_success);
                refreshLayout.autoRefresh();
            } else {
                ToastUtils.showShort(R.string.delete_failure);
            }
        }
    }

    private void removeSelectedZone() {
        zoneStore.deleteParkZone(selectedZone);
        // Removes by index, relying on the list being the same as at the long click.
        parkZones.remove(selectedPosition);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMessage(String message) {
        // Ends any running refresh as failed; the message text is not shown.
        finishRefreshing(false);
    }

    @Override
    public void onBackPressed() {
        // Opened with flag "first_setting", back goes to MainActivity and closes this screen
        // instead of returning to the previous one.
        if ("first_setting".equals(flag)) {
            ActivityUtils.startActivity(this, MainActivity.class);
            finish();
        } else {
            super.onBackPressed();
        }
    }

}
