/*
 * Shows stored notifications in a pull-to-refresh, paged list and opens a detail screen for a
 * tapped entry. On setup it marks every stored notification read and deletes the ones before a
 * fixed cutoff. It then starts an automatic refresh whose listener loads page 1 into the shared
 * messages list that the adapter displays. Pulling down resets to page 1, while loading more
 * advances pageIndex and appends the next page. Both paths end by stopping whichever indicator is
 * active.
 */
package com.mivevio.parkcharge.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.bean.AppointmentInfo;
import com.mivevio.parkcharge.bean.CarKeyInfo;
import com.mivevio.parkcharge.db.entity.CarInfo;
import com.mivevio.parkcharge.db.adapter.MessageCenterAdapter;
import com.mivevio.parkcharge.db.dao.NotificationRepository;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseActivity {

    @BindView(R.id.message_list)
    RecyclerView messageList;
    @BindView(R.id.default_toolbar_title)
    TextView title;
    @BindView(R.id.default_toolbar_left)
    ImageView back;
    @BindView(R.id.message_refresh)
    SmartRefreshLayout refreshLayout;

    private NotificationRepository messageDao;
    private List<CarInfo> messages;
    private MessageCenterAdapter adapter;
    /**
     * Page numbers start at 1 with 15 rows per page, so after two load-more gestures pageIndex is
     * 3 and the list holds at most 45 entries.
     */
    private int pageSize = 15;
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter is built on this same list instance, so later changes to messages appear
        // after notifyDataSetChanged.
        messages = new ArrayList<>();
        messageDao = new NotificationRepository();
        adapter = new MessageCenterAdapter(this, messages);
    }

    @Override
    public void initViews(Bundle savedInstanceState, View view) {

        initToolbar();
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.setAdapter(adapter);
        adapter.setOnItemClickListener(new MessageCenterAdapter.MessageItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                CarInfo message = messages.get(position);
                // The three getters are read as payload JSON, web link and message type. An empty
                // type opens the record detail screen, "appointment" opens the appointment detail
                // screen, and any other type opens nothing from the payload.
                String parkJsonData = message.getParkZoneName();
                String url = message.getOwnerPhone();
                String msgType = message.getParkSpaceName();
                if (!TextUtils.isEmpty(parkJsonData)) {
                    if (TextUtils.isEmpty(msgType)) {
                        CarKeyInfo carKeyInfo = JsonUtils.fromJson(parkJsonData, CarKeyInfo.class);
                        ActivityUtils.startActivityWithSerializable(MessageCenterActivity.this, RecordDetailActivity.class, "car_key_info", carKeyInfo);
                    } else if ("appointment".equals(msgType)) {
                        AppointmentInfo appointInfo = JsonUtils.fromJson(parkJsonData, AppointmentInfo.class);
                        ActivityUtils.startActivityWithSerializable(MessageCenterActivity.this, AppointmentDetailActivity.class, "appoint_data", appointInfo);
                    }
                }

                // This is checked separately from the payload, so an entry with both a payload and
                // a link opens two screens.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(MessageCenterActivity.this, WebViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            loadMessages();
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            loadMessages();
        });

        // This runs before autoRefresh, so the first page loaded already leaves out the deleted
        // notifications.
        messageDao.markAllRead();
        messageDao.deleteNotificationsBefore(889032704L);
        // The listeners are registered above first, so this refresh reaches loadMessages with
        // pageIndex 1.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onWidgetClick(View view) {

    }

    private void initToolbar() {

        title.setText(getString(R.string.message_center));
        back.setVisibility(View.VISIBLE);

        back.setOnClickListener(v -> finish());
    }

    private void loadMessages() {
        List<CarInfo> m = messageDao.listNotificationsPage(pageIndex, pageSize);
        // Page 1 replaces the list contents and later pages append, so a refresh never duplicates
        // rows already shown.
        if (pageIndex == 1) {
            messages.clear();
            messages.addAll(m);
        } else {
            messages.addAll(m);
        }
        adapter.notifyDataSetChanged();
        finishRefreshing();
    }

    private void finishRefreshing() {
        // Load-more state is tested first, and if neither state is active nothing is stopped.
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        } else if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }
}
