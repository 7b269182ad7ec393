/*
 * Lists the staff accounts the server returns for the current user's UUID and lets the user delete
 * a staff entry, open one for editing or open the form for adding one. Loads start in onResume
 * when online and on pull-to-refresh, go through the presenter's query and come back to onStep2;
 * deletion goes through submit and comes back to onStep1. The loaded flag records whether the last
 * load ended well and gates the add button, and selectedStaff carries the entry chosen for
 * deletion from the confirm dialog to the reply.
 */
package com.mivevio.parkcharge.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.bean.RequestUserInfo;
import com.mivevio.parkcharge.config.AppState;
import com.mivevio.parkcharge.db.adapter.ManageStaffAdapter;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.presenter.DualCachedPresenter;
import com.mivevio.parkcharge.ui.view.OrderCallbackTwo;
import com.mivevio.parkcharge.ui.widget.StaffMenuDialog;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.DialogHelper;
import com.mivevio.parkcharge.utils.JsonUtils;
import com.mivevio.parkcharge.utils.RsaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理管理员界面
 */

public class ManageStaffActivity extends BaseActivity implements OrderCallbackTwo {

    @BindView(R.id.default_toolbar)
    Toolbar toolbar;
    @BindView(R.id.default_toolbar_left)
    ImageView toolbarBack;
    @BindView(R.id.default_toolbar_title)
    TextView toolbarTile;
    @BindView(R.id.activity_manage_staff_add)
    RelativeLayout addBtn;
    @BindView(R.id.activity_manage_staff_list)
    ListView staffList;
    @BindView(R.id.activity_manage_staff_refresh)
    RefreshLayout refreshLayout;

    private ManageStaffAdapter adapter;
    private List<UserInfo> staffs;
    /**
     * Set when deletion is chosen in the menu; onStep1 removes this entry from the list and the
     * store.
     */
    private UserInfo selectedStaff;
    private UserInfo editingStaff;
    DualCachedPresenter presenter;
    private UserRepository staffStore;
    private boolean loaded; // 是否已完成加载

    @Override
    public void initData(Bundle args) {
        presenter = new DualCachedPresenter(this);
        // The adapter is built over this same list, so the replies edit it in place and then
        // notify.
        staffs = new ArrayList<>();
        adapter = new ManageStaffAdapter(staffs);
        staffStore = new UserRepository();
    }

    @Override
    public void initViews(Bundle args, View rootView) {
        //1.初始化标题栏
        initToolbar();
        //2.初始化列表
        staffList.setAdapter(adapter);
        //3.绑定事件
        initListeners();
    }

    private void initToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        //显示返回按钮
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(v -> onBackPressed());
        //显示标题
        toolbarTile.setText(R.string.staff_manage);
    }

    private void initListeners() {
        refreshLayout.setEnableLoadMore(false);
        // loadStaff is called even offline; then a toast is shown and the refresh ends as failed
        // after 500 ms.
        refreshLayout.setOnRefreshListener(layout -> {
            loadStaff();
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(R.string.network_disconnect);
                layout.finishRefresh(500, false);
            }
        });

        // Each row's edit control passes its staff entry to a menu offering delete and edit.
        adapter.setOnEditListener((o, pos) -> {
            StaffMenuDialog menu = new StaffMenuDialog<>(this, o);
            menu.showPopupWindow();
            menu.setOnOperationListener(new StaffMenuDialog.OperationListener() {
                @Override
                public void onDelete(Object o) {
                    //显示确认对话框
                    selectedStaff = (UserInfo) o;
                    // Deletion is confirmed first, with the staff's username appended to the tip;
                    // only the OK choice sends the request.
                    DialogHelper.showOkDialogWithMessage(
                            getString(R.string.delete_staff_tips) + selectedStaff.getUsername(),
                            (dialog, which) -> deleteStaff(selectedStaff.getUuid()),
                            ManageStaffActivity.this);
                }

                @Override
                public void onEdit(Object o) {

                    editingStaff = (UserInfo) o;
                    // Opens the staff form with the chosen entry serialized under the edit key,
                    // while addStaff opens the same form with no entry.
                    ActivityUtils.startActivityWithSerializable(
                            ManageStaffActivity.this,
                            StaffInfoActivity.class,
                            AppState.IntentKeys.editStaff,
                            editingStaff);
                }
            });
        });
    }

    private void finishRefreshing(boolean success) {
        if (refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(success);
        }
        // loaded follows each load's outcome even when no pull-to-refresh was running, so a failed
        // load or an error message turns the add button off until the next good load.
        loaded = success;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Offline, loaded keeps its previous value, which is false on first open.
        if (NetworkUtils.isConnected()) {
            loadStaff();
        }
    }

    //加载管理员信息列表
    private void loadStaff() {
        // Needs a current user; its UUID selects whose staff are listed.
        String builder = ParkApi.buildGetUserInfoParams(new UserRepository().getCurrentUser().getUuid());
        String parameters = ParkApi.encryptWithToken(builder);
        presenter.query(ParkApi.buildSignedHeadersForAction(builder),
                ParkApi.buildFormBody(parameters));
    }

    //删除管理员
    private void deleteStaff(String uuid) {
        String builder = ParkApi.buildDeleteUserParams(uuid);
        String parameters = ParkApi.encryptWithToken(builder);
        presenter.submit(ParkApi.buildSignedHeadersForAction(builder),
                ParkApi.buildFormBody(parameters));
    }

    //添加员工
    @OnClick(R.id.activity_manage_staff_add)
    public void addStaff(View v) {
        // Until a load succeeds, the add button only shows a load-failure toast.
        if (!loaded) {
            ToastUtils.showShort(R.string.get_data_failure);
        } else {
            ActivityUtils.startActivity(this, StaffInfoActivity.class);
        }
    }

    /**
     * 删除员工--本地和服务器上
     */
    @Override
    public void onStep1(JsonObject response) {
        // The state is read through toString here, unlike the getAsString() call in the zone screen; the
        // "true" comparison depends on what that returns.
        String prevState = response.get("state").toString();
        if ("true".equals(prevState)) {
            // List.remove matches by equals, so the entry removed is the one equal to
            // selectedStaff.
            staffs.remove(selectedStaff);
            staffStore.deleteUser(selectedStaff);
            adapter.notifyDataSetChanged();
            ToastUtils.showShort(R.string.delete_success);
        } else {
            ToastUtils.showShort(R.string.delete_failure);
        }
    }

    /**
     * 加载员工信息结果
     */
    @Override
    public void onStep2(JsonObject response) {
        LogUtils.i(response.toString());
        String state = response.get("state").toString();
        // A "true" state replaces the list with the decrypted entries; an empty decryption or an
        // empty list keeps the old entries, yet the load still counts as successful.
        if ("true".equals(state)) {
            String encryptRequestUserInfoStr = response.get("result").getAsString();
            String decryptRequestUserInfoStr = RsaUtil.decryptFromBase64(
                    encryptRequestUserInfoStr,
                    KeyCache.getInstance().getPrivateKey());
            if (!TextUtils.isEmpty(decryptRequestUserInfoStr)) {
                List<RequestUserInfo> requestUserInfoList = JsonUtils.fromJsonList(decryptRequestUserInfoStr,
                        RequestUserInfo[].class);
                if (requestUserInfoList != null && requestUserInfoList.size() > 0) {
                    staffs.clear();
                    for (RequestUserInfo userInfo : requestUserInfoList) {
                        // Only the list is updated; the entries are not written to the local store
                        // here.
                        UserInfo info = userInfo.getUserInfo();
                        staffs.add(info);
                    }
                    adapter.notifyDataSetChanged();
                    LogUtils.i(decryptRequestUserInfoStr);
                }
            }

            finishRefreshing(true);
        } else {
            finishRefreshing(false);
        }
    }

    @Override
    public void onMessage(String message) {
        // Any message ends a running refresh as failed and clears loaded.
        finishRefreshing(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_manage_staff;
    }

    @Override
    public void onWidgetClick(View widgetView) {

    }

    @Override
    public void attachContext(Context context) {

    }
}
