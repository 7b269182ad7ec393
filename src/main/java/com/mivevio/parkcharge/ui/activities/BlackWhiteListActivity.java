/*
 * Lists vehicle entries of type 1 or 2, picked with a two-button radio group, with pull-to-refresh
 * and no paging. A refresh and a radio change both go through requestList. It builds parameters
 * from the current user's parent id, the park UUID, an empty plate and the type, then submits them
 * through ReportPresenter. The reply comes back to onSelect, which decrypts the result and
 * replaces the whole list, or to onMessage. Either way, finishRefreshing closes the refresh
 * indicator if one is running.
 */
package com.mivevio.parkcharge.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.blankj.utilcode.util.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.bean.BlackWhiteListBean;
import com.mivevio.parkcharge.db.adapter.BlackWhiteListAdapter;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.ParkInfo;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.presenter.ReportPresenter;
import com.mivevio.parkcharge.ui.view.SelectListener;
import com.mivevio.parkcharge.ui.widget.RecycleViewItemDecoration;
import com.mivevio.parkcharge.utils.JsonUtils;
import com.mivevio.parkcharge.utils.RsaUtil;

import java.util.ArrayList;
import java.util.List;

public class BlackWhiteListActivity extends BaseActivity implements SelectListener {
    private UserRepository blackWhiteRepository;
    private ParkInfoRepository parkInfoRepository;
    private ReportPresenter presenter;
    private List<BlackWhiteListBean> items;
    private BlackWhiteListAdapter adapter;
    @BindView(R.id.activity_black_white_list)
    RecyclerView blackWhiteList;
    @BindView(R.id.activity_black_white_selector)
    RadioGroup blackWhiteSelector;
    @BindView(R.id.activity_black_white_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.activity_black_white_back)
    ImageView back;
    /**
     * 1 when the _black radio button is checked and 2 for _white; it is sent as a string.
     */
    private int currentType = 1;


    /**
     * Looks up the current user and park on every call, so both must be present in their
     * repositories; every caller here passes an empty plate.
     */
    private void requestList(String plate, String type) {
        UserInfo user = blackWhiteRepository.getCurrentUser();
        ParkInfo park = parkInfoRepository.getPark();
        String aesKey = ParkApi.buildCarBlParams(user.getParentId(),park.getParkUUID(),plate,type);
        String singedTime = ParkApi.encryptWithToken(aesKey);
        java.util.Map<String, String> data = ParkApi.buildSignedHeadersForAction(aesKey);
        okhttp3.RequestBody sign = ParkApi.buildFormBody(singedTime);

        presenter.submitReport(data,sign);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        items = new ArrayList<>();
        blackWhiteRepository = new UserRepository();
        parkInfoRepository = new ParkInfoRepository();
        // ReportPresenter delivers replies to this activity through onSelect and onMessage.
        presenter = new ReportPresenter(this);
        // The adapter wraps the same items list that onSelect refills.
        adapter = new BlackWhiteListAdapter(items, this);
    }

    @Override
    public void initViews(Bundle savedInstanceState, View contentView) {
        blackWhiteList.setLayoutManager(new LinearLayoutManager(this));
        blackWhiteList.addItemDecoration(new RecycleViewItemDecoration(this, 0));
        blackWhiteList.setAdapter(adapter);

        // Listeners are set before autoRefresh, so the refresh it starts reaches requestList.
        initListeners();
        refreshLayout.autoRefresh();
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(refresh -> requestList("", currentType + ""));
        // The whole list arrives in one reply, so load-more is turned off.
        refreshLayout.setEnableLoadMore(false);
        blackWhiteSelector.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.activity_black_white_selector_black:
                    currentType = 1;
                    break;
                case R.id.activity_black_white_selector_white:
                    currentType = 2;
                    break;
                default:
                    break;
            }
            // A radio change requests directly without entering the refresh state, so
            // finishRefreshing leaves the layout alone for this reply.
            requestList("", currentType + "");
        });

        back.setOnClickListener(v -> finish());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_black_white_list;
    }

    @Override
    public void onSelect(JsonObject obj) {
        // The state is compared as text, so either a JSON boolean true or the string true passes;
        // an empty result leaves the current list unchanged.
        if ("true".equals(obj.get("state").getAsString())) {
            String data = obj.get("result").getAsString();
            if (!TextUtils.isEmpty(data)){
                String decryptData = RsaUtil.decryptFromBase64(data, KeyCache.getInstance().getPrivateKey());
                LogUtils.i(decryptData);
                List<BlackWhiteListBean> blackWhiteListBeans = JsonUtils.fromJsonList(decryptData, BlackWhiteListBean[].class);
                // The decrypted JSON array replaces the list rather than extending it.
                items.clear();
                items.addAll(blackWhiteListBeans);
                adapter.notifyDataSetChanged();
            }

        }
        // Runs for a false state too, so the indicator closes after any reply.
        finishRefreshing();

    }

    @Override
    public void onMessage(String errorMessage) {
        // The error text is not shown here; only the refresh indicator is closed.
        finishRefreshing();
    }

    private void finishRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Nothing to attach here: initListeners wires every listener, including the back button.
     */
    @Override
    public void attachContext(Context context) {

    }

    @Override
    public void onWidgetClick(View v) {

    }
}
