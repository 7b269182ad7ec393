/*
 * Lets the user choose the Bluetooth device that the shared PrintManager connects to, showing
 * paired devices and devices found by a scan in two ListViews. Scan results, connection status and
 * adapter on/off changes arrive as EventBus MessageEvents on the main thread. PrintManager also
 * reports through the PrintStatusListener callbacks this activity registers. Both paths update the
 * chosen DeviceItem and refresh the lists. On success they store the item under "bound_device" and
 * close the screen. While a connection attempt runs, both lists are disabled so no second device
 * can be tapped.
 */
package com.mivevio.parkcharge.ui.activities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.bean.DeviceItem;
import com.mivevio.parkcharge.bean.MessageEvent;
import com.mivevio.parkcharge.component.print.BluetoothHelper;
import com.mivevio.parkcharge.component.print.PrintManager;
import com.mivevio.parkcharge.db.adapter.BluetoothDeviceAdapter;
import com.mivevio.parkcharge.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BluetoothSelectorActivity extends BaseActivity implements PrintManager.PrintStatusListener{


    @BindView(R.id.activity_bluetooth_paired_list)
    ListView boundedList;
    @BindView(R.id.activity_bluetooth_search_list)
    ListView searchList;

    @BindView(R.id.default_toolbar)
    Toolbar toolbar;
    @BindView(R.id.default_toolbar_left)
    ImageView toolbarBack;
    @BindView(R.id.default_toolbar_title)
    TextView toolbarTile;
    @BindView(R.id.default_toolbar_right_text)
    TextView toolbarRight;

    /**
     * Both lists are only cleared and refilled in place, never replaced, and every refresh calls
     * notifyDataSetChanged on the adapter built over the matching list in initData.
     */
    private List<DeviceItem> boundedDevices=  new ArrayList<>();
    private List<DeviceItem>  searchedDevices=  new ArrayList<>();

    private BluetoothDeviceAdapter searchAdapter;
    private BluetoothDeviceAdapter boundedAdapter;

    private PrintManager printManager;
    private BluetoothHelper bluetoothHelper;
    /**
     * The item whose connection is in progress; it stays null until a row is tapped, and every
     * status handler below checks for null before touching it.
     */
    private DeviceItem selectedDevice;

    /**
     * Builds the two adapters and registers as PrintManager's status listener, which onDestroy
     * removes again; if Bluetooth is off it asks to enable it, and the later STATE_ON event then
     * starts the scan.
     */
    @Override
    public void initData(Bundle bundle) {
        searchAdapter = new BluetoothDeviceAdapter(searchedDevices);
        boundedAdapter = new BluetoothDeviceAdapter(boundedDevices);

        printManager = PrintManager.getInstance();
        printManager.setStatusListener(this);
        bluetoothHelper = new BluetoothHelper(this);
        if (!bluetoothHelper.isEnabled()){
            bluetoothHelper.requestEnable();
        }
    }

    private void setupToolbar(){
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(v -> onBackPressed());
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbarTile.setText(R.string.bluetooth_print_set);

        toolbarRight.setVisibility(View.VISIBLE);
        toolbarRight.setText(R.string.search_bluetooth);
        // The right-hand toolbar text reruns the whole state check, which restarts the scan and
        // reloads both lists.
        toolbarRight.setOnClickListener(v -> checkBluetoothState());
    }

    /**
     * Attaches the adapters before the first state check so the initial reload has lists to
     * refresh.
     */
    @Override
    public void initViews(Bundle savedInstanceState, View contentView) {
        setupToolbar();
        boundedList.setAdapter(boundedAdapter);
        searchList.setAdapter(searchAdapter);

        checkBluetoothState();
        setupItemListeners();
    }


    /**
     * A tap on either list starts a connection to that item's address and marks it 2, the same
     * value the connecting status sets. Both lists stay disabled until a failure re-enables them
     * or a success closes the screen.
     */
    private void setupItemListeners() {
        searchList.setOnItemClickListener((parent, view, position, id) -> {
            selectedDevice = searchedDevices.get(position);
            printManager.connectBltDevice(selectedDevice.getDeviceAddr());
            selectedDevice.setDeviceStatus(2);
            refreshSearchList();
            searchList.setEnabled(false);
            boundedList.setEnabled(false);
        });

        boundedList.setOnItemClickListener((parent, view, position, id) -> {
            selectedDevice = boundedDevices.get(position);
            printManager.connectBltDevice(selectedDevice.getDeviceAddr());
            selectedDevice.setDeviceStatus(2);
            refreshBoundedList();
            searchList.setEnabled(false);
            boundedList.setEnabled(false);

        });
    }

    @Override
    public void onWidgetClick(View view) {

    }

    /**
     * Rebuilds the paired list from the adapter's bonded set, each entry starting at status 3 like
     * a freshly found device.
     */
    private void loadBoundedDevices(){
        boundedDevices.clear();
        Set<BluetoothDevice> pairedDevices = bluetoothHelper.getBondedDevices();
        List<DeviceItem> devices = new ArrayList<>();
        for (BluetoothDevice device : pairedDevices) {
            DeviceItem item = new DeviceItem(device.getName(), device.getAddress(), 3);
            devices.add(item);
        }
        boundedDevices.addAll(devices);
        // The refresh is posted 200 ms later on the list view instead of running at once.
        boundedList.postDelayed(this::refreshBoundedList, 200);
    }

    /**
     * Three outcomes: no Bluetooth shows a toast and finishes; Bluetooth off asks to enable it,
     * and the scan then starts on STATE_ON; Bluetooth on starts the scan right away. In every case
     * the search results are emptied and the paired list reloaded. The method always returns true.
     */
    private boolean checkBluetoothState(){
        if (!bluetoothHelper.isAvailable()) {
            ToastUtils.showShort(R.string.bluetooth_not_support);
            finish();
        } else if (!bluetoothHelper.isEnabled()) {
            bluetoothHelper.requestEnable();
        } else {
            bluetoothHelper.startScan();
        }
        searchedDevices.clear();
        searchAdapter.notifyDataSetChanged();
        loadBoundedDevices();
        return true;
    }


    /**
     * EventBus delivers on the main thread, so the list and view changes below run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent event) {
        switch (event.getMsgCode()){
            // BLUETOOTH_DEVICE_FOUND carries one discovered BluetoothDevice; no duplicate check is made, so a
            // device reported twice appears twice.
            case MessageEvent.BLUETOOTH_DEVICE_FOUND:
                BluetoothDevice device = (BluetoothDevice) event.getEventObj();
                DeviceItem item = new DeviceItem(device.getName(),device.getAddress(),3);
                LogUtils.i(device.getName()+":"+device.getAddress());
                searchedDevices.add(item);
                refreshSearchList();
                break;

            case MessageEvent.BLUETOOTH_CONN_STATUS:
                // BLUETOOTH_CONN_STATUS carries the connection status as an Integer: 0 or 1 is failure, 2
                // connecting, 3 connected.
                int status = (int) event.getEventObj();
                switch (status) {
                    // Either failure code puts the item back to 3 and re-enables both lists so
                    // another device can be tried.
                    case 0:
                    case 1:
                        if (selectedDevice != null) {
                            selectedDevice.setDeviceStatus(3);
                            ToastUtils.showShort(R.string.connect_failure);
                            refreshBoundedList();
                            refreshSearchList();
                            searchList.setEnabled(true);
                            boundedList.setEnabled(true);
                        }
                        break;
                    case 2:
                        if (selectedDevice!=null){
                            selectedDevice.setDeviceStatus(2);
                        }
                        break;
                    // Status 3 marks the item 1 and saves it. The screen then finishes even when
                    // no item was selected.
                    case 3:
                        if (selectedDevice!=null) {
                            selectedDevice.setDeviceStatus(1);
                            ToastUtils.showLong(R.string.connect_success);
                            //连接成功保存对象
                            PreferenceUtil.putObject("bound_device", selectedDevice);
                        }
                        finish();
                        break;
                }
                break;
            // The event object is the adapter state as an int, compared with the BluetoothAdapter
            // STATE_ constants.
            case MessageEvent.ACTION_STATE_CHANGED:
                int state = (int) event.getEventObj();
                switch (state){
                    // Turning on reruns the state check, which now takes the scanning branch.
                    case BluetoothAdapter.STATE_ON:
                        checkBluetoothState();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        LogUtils.i("BluetoothAdapter.STATE_TURNING_ON---");
                        break;
                    // A running scan is stopped as the adapter turns off.
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        if (bluetoothHelper.isScanning())
                            bluetoothHelper.stopScan();
                        ToastUtils.showShort(R.string.bluetooth_off_alert);
                        break;
                    // Once off, both lists are emptied and shrunk to match.
                    case BluetoothAdapter.STATE_OFF:
                        boundedDevices.clear();
                        searchedDevices.clear();
                        refreshSearchList();
                        refreshBoundedList();
                        break;
                }
                break;

        }
    }

    /**
     * 设置ListView的高度
     */
    public void setListViewHeight(ListView listView) {
        if (listView == null){
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Sums every row's measured height plus the dividers and sets that as the list's height,
        // so all rows show without the list scrolling itself. Example: 3 rows of 120 px with 2 px
        // dividers give 360 + 2 × 2 = 364.
        int totalHeight = 0;
        View itemView = null;
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(
                listView.getWidth(), View.MeasureSpec.AT_MOST);
        // Each row is measured against the list's current width as an upper bound. A height spec
        // of 0 is MeasureSpec.UNSPECIFIED, so each row reports its natural height. One row view is
        // passed back as convertView for every position.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // listAdapter.getCount()返回数据项的数目
            itemView = listAdapter.getView(i, itemView, listView);
            if (i == 0) {
                // 只为第一个子项设置布局参数
                itemView.setLayoutParams(new ViewGroup.LayoutParams(widthSpec,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // 计算子项View 的宽高
            itemView.measure(widthSpec, 0);
            // 计算所有子项的高度
            totalHeight += itemView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
    //刷新搜索设备
    private void refreshSearchList(){
        // The list's height is set explicitly, so it is measured again after each data change or
        // new rows would stay hidden.
        if (searchAdapter !=null){
            searchAdapter.notifyDataSetChanged();
            setListViewHeight(searchList);
        }
    }


    //刷新绑定设备
    private void refreshBoundedList(){
        if (boundedAdapter!=null){
            boundedAdapter.notifyDataSetChanged();
            setListViewHeight(boundedList);
        }
    }

    @Override
    protected void onDestroy() {
        // PrintManager is a shared instance, so the listener is cleared here to stop it from
        // calling back into a destroyed activity.
        bluetoothHelper.stopScan();
        printManager.setStatusListener(null);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bluetooth_selector;
    }

    @Override
    public void attachContext(Context context) {

    }

    /**
     * Same outcome as the status 3 event: mark the item 1, store it under "bound_device", then
     * finish whether or not an item was selected.
     */
    @Override
    public void onConnected() {
        if (selectedDevice != null) {
            ToastUtils.showLong(R.string.connect_success);
            //连接成功保存对象
            PreferenceUtil.putObject("bound_device", selectedDevice);
            selectedDevice.setDeviceStatus(1);
            refreshBoundedList();
            refreshSearchList();
            searchList.setEnabled(true);
            boundedList.setEnabled(true);
        }
        finish();
    }

    /**
     * Resets the item to 3 and re-enables both lists. Each list is null-checked before use.
     */
    @Override
    public void onConnectFailed() {
        if (selectedDevice != null) {
            selectedDevice.setDeviceStatus(3);
        }
        refreshBoundedList();
        refreshSearchList();
        if (searchList!=null)
            searchList.setEnabled(true);
        if (boundedList!=null)
            boundedList.setEnabled(true);
    }

    @Override
    public void onOpened() {
        LogUtils.i("blt open");
    }

    @Override
    public void onMessage(String text) {

    }
    @Override
    public void onDisabled() {

    }


}
