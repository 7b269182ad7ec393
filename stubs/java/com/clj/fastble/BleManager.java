// Replaces FastBle 2.3 (BleManager); a small stand-in over Android's Bluetooth LE GATT API.
package com.clj.fastble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BleManager {
    /** Data is sent in packets of at most this many bytes (the default ATT payload). */
    private static final int PACKET_SIZE = 20;
    private static final BleManager INSTANCE = new BleManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> connections = new HashMap<>();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void connect(String mac, BleGattCallback callback) {
        callback.onStartConnect();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            callback.onConnectFail(null, new BleException("Bluetooth is off or the address is invalid: " + mac));
            return;
        }
        BleDevice device = new BleDevice(adapter.getRemoteDevice(mac));
        // The Context comes from Utils, so Utils.init must have run first. No connect timeout or
        // retry applies here, unlike the library's configurable ones: if the system never reports
        // a state change, neither onConnectSuccess nor onConnectFail is called.
        device.getDevice().connectGatt(Utils.getApp(), false, new Connection(device, callback));
    }

    public void write(BleDevice device, String serviceUuid, String writeUuid, byte[] data, BleWriteCallback callback) {
        Connection connection;
        synchronized (connections) {
            connection = connections.get(device.getMac());
        }
        BluetoothGattService service = connection == null ? null : connection.gatt.getService(UUID.fromString(serviceUuid));
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(UUID.fromString(writeUuid));
        if (characteristic == null) {
            callback.onWriteFailure(new BleException("Not connected, or no characteristic " + writeUuid));
            return;
        }
        connection.startWrite(characteristic, data, callback);
    }

    public void disconnect(BleDevice device) {
        Connection connection;
        synchronized (connections) {
            connection = connections.get(device.getMac());
        }
        if (connection != null) {
            connection.activeDisconnect = true;
            connection.gatt.disconnect();
        }
    }

    /** One GATT connection; its system callbacks arrive on a binder thread and are handed to the main thread. */
    private class Connection extends BluetoothGattCallback {
        private final BleDevice device;
        private final BleGattCallback callback;
        private BluetoothGatt gatt;
        private volatile boolean activeDisconnect;
        private BluetoothGattCharacteristic writeTarget;
        private byte[] pending;
        private int sent;
        private BleWriteCallback writeCallback;

        Connection(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
                return;
            }
            if (newState != BluetoothProfile.STATE_DISCONNECTED) {
                return;
            }
            gatt.close();
            boolean wasConnected;
            synchronized (connections) {
                wasConnected = connections.remove(device.getMac()) == this;
            }
            if (wasConnected) {
                main.post(() -> callback.onDisConnected(activeDisconnect, device, gatt, status));
            } else {
                main.post(() -> callback.onConnectFail(device, new BleException("Connection failed, GATT status " + status)));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                gatt.disconnect();
                return;
            }
            this.gatt = gatt;
            synchronized (connections) {
                connections.put(device.getMac(), this);
            }
            main.post(() -> callback.onConnectSuccess(device, gatt, status));
        }

        synchronized void startWrite(BluetoothGattCharacteristic characteristic, byte[] data, BleWriteCallback callback) {
            writeTarget = characteristic;
            pending = data;
            sent = 0;
            writeCallback = callback;
            writeNext();
        }

        private synchronized void writeNext() {
            int end = Math.min(pending.length, sent + PACKET_SIZE);
            writeTarget.setValue(Arrays.copyOfRange(pending, sent, end));
            if (!gatt.writeCharacteristic(writeTarget)) {
                BleWriteCallback failed = writeCallback;
                main.post(() -> failed.onWriteFailure(new BleException("The characteristic refused the write")));
            }
        }

        @Override
        public synchronized void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (writeCallback == null || characteristic != writeTarget) {
                return;
            }
            BleWriteCallback current = writeCallback;
            if (status != BluetoothGatt.GATT_SUCCESS) {
                writeCallback = null;
                main.post(() -> current.onWriteFailure(new BleException("Write failed, GATT status " + status)));
                return;
            }
            int total = (pending.length + PACKET_SIZE - 1) / PACKET_SIZE;
            int index = sent / PACKET_SIZE + 1;
            byte[] packet = Arrays.copyOfRange(pending, sent, Math.min(pending.length, sent + PACKET_SIZE));
            sent += packet.length;
            main.post(() -> current.onWriteSuccess(index, total, packet));
            if (sent < pending.length) {
                writeNext();
            } else {
                writeCallback = null;
            }
        }
    }
}
